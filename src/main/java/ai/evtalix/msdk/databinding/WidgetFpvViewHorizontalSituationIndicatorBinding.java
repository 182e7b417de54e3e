/*
 * Binds the widget_fpv_view_horizontal_situation_indicator layout. Its RelativeLayout root holds a
 * Space anchor, a dropdown ImageView and four views typed to the ux library's hsi classes:
 * AttitudeDisplayWidget, GimbalPitchBarWidget, SpeedDisplayWidget and HSIView. inflate produces
 * the tree, and bind resolves the six children in a fixed order, so a layout missing several of
 * them reports only the first. The returned binding keeps direct references to each view, so
 * callers can set up the displays without further id lookups.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.core.ui.hsi.HSIView;
import dji.v5.ux.core.widget.hsi.AttitudeDisplayWidget;
import dji.v5.ux.core.widget.hsi.GimbalPitchBarWidget;
import dji.v5.ux.core.widget.hsi.SpeedDisplayWidget;

public final class WidgetFpvViewHorizontalSituationIndicatorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Space anchor;

    @NonNull
    public final ImageView dropdownImageView;

    @NonNull
    public final AttitudeDisplayWidget pfdHsiAttitudeDisplay;

    @NonNull
    public final GimbalPitchBarWidget pfdHsiGimbalPitchDisplay;

    @NonNull
    public final SpeedDisplayWidget pfdHsiSpeedDisplay;

    @NonNull
    public final HSIView pfdHsiView;

    /**
     * Each argument has already been checked for null by bind; the constructor only stores it.
     */
    private WidgetFpvViewHorizontalSituationIndicatorBinding(@NonNull RelativeLayout rootView,
            @NonNull Space anchor,
            @NonNull ImageView dropdownImageView,
            @NonNull AttitudeDisplayWidget pfdHsiAttitudeDisplay,
            @NonNull GimbalPitchBarWidget pfdHsiGimbalPitchDisplay,
            @NonNull SpeedDisplayWidget pfdHsiSpeedDisplay,
            @NonNull HSIView pfdHsiView) {
        this.rootView = rootView;
        this.anchor = anchor;
        this.dropdownImageView = dropdownImageView;
        this.pfdHsiAttitudeDisplay = pfdHsiAttitudeDisplay;
        this.pfdHsiGimbalPitchDisplay = pfdHsiGimbalPitchDisplay;
        this.pfdHsiSpeedDisplay = pfdHsiSpeedDisplay;
        this.pfdHsiView = pfdHsiView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetFpvViewHorizontalSituationIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetFpvViewHorizontalSituationIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params at this point. When attachToParent is true,
        // addView attaches the view, and that call needs a non-null parent.
        View view = inflater.inflate(R.layout.widget_fpv_view_horizontal_situation_indicator, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetFpvViewHorizontalSituationIndicatorBinding bind(@NonNull View rootView) {
        // Lookups run in this order: anchor, dropdownImageView, the three pfd_hsi displays, then
        // pfd_hsi_view. id is rewritten before each lookup. So if anchor exists but
        // dropdownImageView does not, the block is left with id equal to R.id.dropdownImageView,
        // and the error names that id.
        int id;
        missingId: {
            id = R.id.anchor;
            Space anchor = ViewBindings.findChildViewById(rootView, id);
            if (anchor == null) {
                break missingId;
            }

            id = R.id.dropdownImageView;
            ImageView dropdownImageView = ViewBindings.findChildViewById(rootView, id);
            if (dropdownImageView == null) {
                break missingId;
            }

            id = R.id.pfd_hsi_attitude_display;
            // findChildViewById is generic, so its result is cast to the declared type on
            // assignment. If the view under this id has another class, this line throws
            // ClassCastException instead of taking the missing-id path.
            AttitudeDisplayWidget pfdHsiAttitudeDisplay = ViewBindings.findChildViewById(rootView, id);
            if (pfdHsiAttitudeDisplay == null) {
                break missingId;
            }

            id = R.id.pfd_hsi_gimbal_pitch_display;
            GimbalPitchBarWidget pfdHsiGimbalPitchDisplay = ViewBindings.findChildViewById(rootView, id);
            if (pfdHsiGimbalPitchDisplay == null) {
                break missingId;
            }

            id = R.id.pfd_hsi_speed_display;
            SpeedDisplayWidget pfdHsiSpeedDisplay = ViewBindings.findChildViewById(rootView, id);
            if (pfdHsiSpeedDisplay == null) {
                break missingId;
            }

            id = R.id.pfd_hsi_view;
            HSIView pfdHsiView = ViewBindings.findChildViewById(rootView, id);
            if (pfdHsiView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all six children have been found.
            return new WidgetFpvViewHorizontalSituationIndicatorBinding((RelativeLayout) rootView, anchor,
                    dropdownImageView, pfdHsiAttitudeDisplay, pfdHsiGimbalPitchDisplay, pfdHsiSpeedDisplay,
                    pfdHsiView);
        }
        // Only a break from the block above reaches this point. The message carries the resource
        // name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
