/*
 * Binds the uxsdk_setting_menu_hd_layout layout, whose root is a ScrollView, and exposes one
 * StreamTypeWidget child found by ID. Both inflate overloads inflate the layout detached, add the
 * root to a parent only when asked, and then hand it to bind. bind checks for the child and then
 * casts the root.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.hd_menu.StreamTypeWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UxsdkSettingMenuHdLayoutBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final StreamTypeWidget hmdiOutCamera;

    /**
     * This is the same object as rootView, exposed under its own name.
     */
    @NonNull
    public final ScrollView scrollView;

    private UxsdkSettingMenuHdLayoutBinding(@NonNull ScrollView rootView,
                                            @NonNull StreamTypeWidget hmdiOutCamera,
                                            @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.hmdiOutCamera = hmdiOutCamera;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static UxsdkSettingMenuHdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UxsdkSettingMenuHdLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Passing false stops the inflater from attaching, so root is the inflated ScrollView
        // itself; when a parent is given, it only supplies layout params.
        View root = inflater.inflate(R.layout.uxsdk_setting_menu_hd_layout, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UxsdkSettingMenuHdLayoutBinding bind(@NonNull View rootView) {
        StreamTypeWidget hmdiOutCamera = ViewBindings.findChildViewById(rootView, R.id.hmdi_out_camera);
        if (hmdiOutCamera == null) {
            String missingId = rootView.getResources().getResourceName(R.id.hmdi_out_camera);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast assumes bind was given the layout's root; any other view type throws
        // ClassCastException here, after the child check has already passed.
        ScrollView scrollView = (ScrollView) rootView;

        return new UxsdkSettingMenuHdLayoutBinding((ScrollView) rootView, hmdiOutCamera,
                scrollView);
    }
}
