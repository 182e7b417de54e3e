/*
 * Binds the widget_camera_set_value layout: a ConstraintLayout root, also exposed as container,
 * and a NumberPicker from the com.shawnlin.numberpicker library. inflate builds the layout
 * detached and adds it to a parent only when asked. bind then casts the root and looks up the
 * picker.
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
import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;

public final class WidgetCameraSetValueBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final NumberPicker numberPicker;

    private WidgetCameraSetValueBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ConstraintLayout container,
                                        @NonNull NumberPicker numberPicker) {
        this.rootView = rootView;
        this.container = container;
        this.numberPicker = numberPicker;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetCameraSetValueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetCameraSetValueBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing false makes inflate return the ConstraintLayout root itself, unattached,
        // whatever parent is.
        View root = inflater.inflate(R.layout.widget_camera_set_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCameraSetValueBinding bind(@NonNull View rootView) {
        // Here the root is cast before the child lookup, so a root that is not a ConstraintLayout
        // fails with ClassCastException even when number_picker is present.
        ConstraintLayout container = (ConstraintLayout) rootView;

        NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, R.id.number_picker);
        // A missing picker throws an NPE whose message holds the ID's resource name, so no binding
        // is built with a null picker.
        if (numberPicker == null) {
            String missingId = rootView.getResources().getResourceName(R.id.number_picker);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new WidgetCameraSetValueBinding((ConstraintLayout) rootView, container,
                numberPicker);
    }
}
