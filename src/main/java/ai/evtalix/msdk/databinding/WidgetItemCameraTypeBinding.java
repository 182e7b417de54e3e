/*
 * Binds widget_item_camera_type: a LinearLayout root with one required TextView whose id is
 * widget_item_camera_type, exposed as widgetItemCameraType. inflate creates the tree and passes
 * the root to bind, which returns the binding or throws naming the missing id.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetItemCameraTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView widgetItemCameraType;

    private WidgetItemCameraTypeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView widgetItemCameraType) {
        this.rootView = rootView;
        this.widgetItemCameraType = widgetItemCameraType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetItemCameraTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetItemCameraTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params. When attachToParent is true, it must be
        // non-null, because addView is called on it.
        View view = inflater.inflate(R.layout.widget_item_camera_type, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetItemCameraTypeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The TextView's id has the same name as the layout resource. Since this is the only
            // lookup, the error path can only ever name this id.
            id = R.id.widget_item_camera_type;
            TextView widgetItemCameraType = ViewBindings.findChildViewById(rootView, id);
            if (widgetItemCameraType != null) {
                // The root is cast to LinearLayout only once the text view has been found. A root
                // of another type then throws ClassCastException.
                return new WidgetItemCameraTypeBinding((LinearLayout) rootView, widgetItemCameraType);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
