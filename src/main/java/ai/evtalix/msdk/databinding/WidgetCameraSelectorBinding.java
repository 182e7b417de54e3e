/*
 * Binds the widget_camera_selector layout: a ConstraintLayout root and one ImageView child found
 * by ID. inflate creates the root detached and adds it to a parent only when asked. bind checks
 * for the child first, then casts the root twice, once for the root field and once for
 * cameraModeLayout.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetCameraSelectorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView cameraModeButton;

    /**
     * This refers to the same object as rootView, not a separate child.
     */
    @NonNull
    public final ConstraintLayout cameraModeLayout;

    private WidgetCameraSelectorBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageView cameraModeButton,
                                        @NonNull ConstraintLayout cameraModeLayout) {
        this.rootView = rootView;
        this.cameraModeButton = cameraModeButton;
        this.cameraModeLayout = cameraModeLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetCameraSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetCameraSelectorBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflated with attach set to false, so root is the ConstraintLayout; it joins parent only
        // through the explicit addView.
        View root = inflater.inflate(R.layout.widget_camera_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCameraSelectorBinding bind(@NonNull View rootView) {
        ImageView cameraModeButton = ViewBindings.findChildViewById(rootView, R.id.camera_mode_button);
        // The child check runs before any cast, so a root of the wrong type that also lacks this
        // child reports the missing ID, not a ClassCastException.
        if (cameraModeButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.camera_mode_button);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if rootView is not a ConstraintLayout.
        ConstraintLayout cameraModeLayout = (ConstraintLayout) rootView;

        return new WidgetCameraSelectorBinding((ConstraintLayout) rootView, cameraModeButton,
                cameraModeLayout);
    }
}
