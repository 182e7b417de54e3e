/*
 * Binds the widget_hdm_setting_layout layout: a LinearLayout root with two required
 * DescSpinnerCell children, hdmi_camera_setting and hdmi_setting. inflate creates the tree and
 * calls bind. bind looks up both cells by id and builds the binding only if both exist; otherwise
 * it throws a NullPointerException naming the id that was missing.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.accessory.DescSpinnerCell;

public final class WidgetHdmSettingLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DescSpinnerCell hdmiCameraSetting;

    @NonNull
    public final DescSpinnerCell hdmiSetting;

    private WidgetHdmSettingLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull DescSpinnerCell hdmiCameraSetting,
            @NonNull DescSpinnerCell hdmiSetting) {
        this.rootView = rootView;
        this.hdmiCameraSetting = hdmiCameraSetting;
        this.hdmiSetting = hdmiSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetHdmSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetHdmSettingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is left to the addView below,
        // which requires a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.widget_hdm_setting_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetHdmSettingLayoutBinding bind(@NonNull View rootView) {
        // hdmi_camera_setting is looked up first, so when both cells are absent the message names
        // it rather than hdmi_setting.
        int id;
        missingId: {
            id = R.id.hdmi_camera_setting;
            DescSpinnerCell hdmiCameraSetting = ViewBindings.findChildViewById(rootView, id);
            if (hdmiCameraSetting == null) {
                break missingId;
            }

            id = R.id.hdmi_setting;
            DescSpinnerCell hdmiSetting = ViewBindings.findChildViewById(rootView, id);
            if (hdmiSetting == null) {
                break missingId;
            }

            // The LinearLayout cast comes last. A root of another type therefore passes both child
            // checks before it fails with ClassCastException.
            return new WidgetHdmSettingLayoutBinding((LinearLayout) rootView, hdmiCameraSetting, hdmiSetting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
