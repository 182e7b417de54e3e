/*
 * Binds the widget_ir_zoom layout: a ConstraintLayout root holding two required TextViews, irTitle
 * and irZoomValue. The root appears twice, through getRoot and through the irZoomRootLayout field,
 * and both hold the same object. inflate creates the tree, and bind resolves irTitle, then the
 * root, then irZoomValue.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetIrZoomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView irTitle;

    /**
     * Same object as rootView. bind sets it from the cast root, not from an id lookup.
     */
    @NonNull
    public final ConstraintLayout irZoomRootLayout;

    @NonNull
    public final TextView irZoomValue;

    private WidgetIrZoomBinding(@NonNull ConstraintLayout rootView, @NonNull TextView irTitle,
            @NonNull ConstraintLayout irZoomRootLayout,
            @NonNull TextView irZoomValue) {
        this.rootView = rootView;
        this.irTitle = irTitle;
        this.irZoomRootLayout = irZoomRootLayout;
        this.irZoomValue = irZoomValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetIrZoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetIrZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives layout params only. The view is attached by the addView below, which
        // needs a non-null parent when the flag is true.
        View view = inflater.inflate(R.layout.widget_ir_zoom, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetIrZoomBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.irTitle;
            TextView irTitle = ViewBindings.findChildViewById(rootView, id);
            if (irTitle == null) {
                break missingId;
            }

            // The cast sits between the two lookups. A root that is not a ConstraintLayout throws
            // ClassCastException only after irTitle has been found; if irTitle is missing, the
            // missing-id error comes first.
            ConstraintLayout irZoomRootLayout = (ConstraintLayout) rootView;

            id = R.id.irZoomValue;
            TextView irZoomValue = ViewBindings.findChildViewById(rootView, id);
            // Success returns straight away. Otherwise the break leaves id at R.id.irZoomValue for
            // the message.
            if (irZoomValue != null) {
                return new WidgetIrZoomBinding((ConstraintLayout) rootView, irTitle, irZoomRootLayout, irZoomValue);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
