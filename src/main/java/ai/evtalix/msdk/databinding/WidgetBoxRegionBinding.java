/*
 * Binds the widget_box_region layout, a FrameLayout root with one required child view, touchArea.
 * inflate creates the root detached and adds it to a parent only when asked. bind looks up the
 * child and casts the root.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetBoxRegionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * It is typed only as View, so callers need a cast to use any subtype methods.
     */
    @NonNull
    public final View touchArea;

    private WidgetBoxRegionBinding(@NonNull FrameLayout rootView, @NonNull View touchArea) {
        this.rootView = rootView;
        this.touchArea = touchArea;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetBoxRegionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetBoxRegionBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing false stops the inflater from attaching, so root is the FrameLayout itself, and
        // the addView below is the only place it joins parent.
        View root = inflater.inflate(R.layout.widget_box_region, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetBoxRegionBinding bind(@NonNull View rootView) {
        View touchArea = ViewBindings.findChildViewById(rootView, R.id.touchArea);
        // A missing touchArea throws an NPE whose message carries the ID's resource name, rather
        // than returning a binding with a null field.
        if (touchArea == null) {
            String missingId = rootView.getResources().getResourceName(R.id.touchArea);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if bind is called on a view that is not a
        // FrameLayout.
        return new WidgetBoxRegionBinding((FrameLayout) rootView, touchArea);
    }
}
