/*
 * Wraps the widget_item_camera_type_option layout. The binding holds no child views, only the
 * ConstraintLayout root that getRoot returns. inflate builds the tree, and bind wraps its root
 * without any id lookup.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WidgetItemCameraTypeOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private WidgetItemCameraTypeOptionBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetItemCameraTypeOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetItemCameraTypeOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. attachToParent true requires a non-null parent
        // for addView.
        View view = inflater.inflate(R.layout.widget_item_camera_type_option, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetItemCameraTypeOptionBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check is what keeps a null root out of the binding.
        // The exception message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a ConstraintLayout throws ClassCastException here.
        return new WidgetItemCameraTypeOptionBinding((ConstraintLayout) rootView);
    }
}
