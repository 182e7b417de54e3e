/*
 * Binds the widget_camera_controls layout, a LinearLayout root holding three camera widgets: a
 * capture widget, an exposure settings indicator from the dji.v5.ux library, and a mode selector.
 * Callers either call inflate, which builds the layout detached and adds it to a parent only when
 * asked, or call bind on an existing root. bind looks up the three children in a fixed order
 * inside a labelled block. Any miss breaks out to a single throw that names the missing ID, so a
 * returned binding always has all three fields set.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.camera_capture.CameraCaptureWidget;
import ai.evtalix.msdk.ui.dji.camera_selectors.CameraSelectorWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.cameracore.widget.cameracontrols.exposuresettingsindicator.ExposureSettingsIndicatorWidget;

public final class WidgetCameraControlsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CameraCaptureWidget widgetCameraControlCameraCapture;

    @NonNull
    public final ExposureSettingsIndicatorWidget widgetCameraControlCameraExposureSettings;

    @NonNull
    public final CameraSelectorWidget widgetCameraControlModeSwitch;

    private WidgetCameraControlsBinding(@NonNull LinearLayout rootView,
                                        @NonNull CameraCaptureWidget widgetCameraControlCameraCapture,
                                        @NonNull ExposureSettingsIndicatorWidget widgetCameraControlCameraExposureSettings,
                                        @NonNull CameraSelectorWidget widgetCameraControlModeSwitch) {
        this.rootView = rootView;
        this.widgetCameraControlCameraCapture = widgetCameraControlCameraCapture;
        this.widgetCameraControlCameraExposureSettings = widgetCameraControlCameraExposureSettings;
        this.widgetCameraControlModeSwitch = widgetCameraControlModeSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetCameraControlsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent layout params are applied and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetCameraControlsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing false means the inflater returns the LinearLayout itself without attaching it;
        // joining parent happens only through the addView below.
        View root = inflater.inflate(R.layout.widget_camera_controls, parent, false);
        // A true attachToParent with a null parent fails in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCameraControlsBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so after a break it holds the ID that the error names.
        int id;
        missingId:
        {
            // The order matters only for the message: if both the capture widget and the mode
            // switch are absent, the capture widget ID is reported.
            id = R.id.widget_camera_control_camera_capture;
            CameraCaptureWidget widgetCameraControlCameraCapture = ViewBindings.findChildViewById(rootView, id);
            if (widgetCameraControlCameraCapture == null) {
                break missingId;
            }

            id = R.id.widget_camera_control_camera_exposure_settings;
            ExposureSettingsIndicatorWidget widgetCameraControlCameraExposureSettings = ViewBindings.findChildViewById(rootView, id);
            if (widgetCameraControlCameraExposureSettings == null) {
                break missingId;
            }

            id = R.id.widget_camera_control_mode_switch;
            CameraSelectorWidget widgetCameraControlModeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (widgetCameraControlModeSwitch == null) {
                break missingId;
            }

            // Reached only if all three lookups succeed; the cast requires rootView to be a
            // LinearLayout.
            return new WidgetCameraControlsBinding((LinearLayout) rootView,
                    widgetCameraControlCameraCapture, widgetCameraControlCameraExposureSettings,
                    widgetCameraControlModeSwitch);
        }

        // Only reached through a break, and every path here passed through an assignment to id, so
        // it always names the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
