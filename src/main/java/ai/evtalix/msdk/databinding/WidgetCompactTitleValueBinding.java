/*
 * Binds the widget_compact_title_value layout, a ConstraintLayout root with two TextViews, a title
 * and a value. inflate builds the root detached, adds it to a parent only when asked, and binds
 * it. bind finds both TextViews or throws naming the first missing ID.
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

public final class WidgetCompactTitleValueBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    private WidgetCompactTitleValueBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull TextView titleText, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetCompactTitleValueBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false), so no parent layout params are applied and the
        // view is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetCompactTitleValueBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Passing false returns the ConstraintLayout root itself, so bind receives the layout's
        // own root.
        View root = inflater.inflate(R.layout.widget_compact_title_value, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCompactTitleValueBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so a break leaves the failed ID here for the message.
        int id;
        missingId:
        {
            // title_text is checked first, so if both are absent the error names title_text.
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // The cast happens only after both lookups succeed; a root that is not a
            // ConstraintLayout then throws ClassCastException.
            return new WidgetCompactTitleValueBinding((ConstraintLayout) rootView, titleText,
                    valueText);
        }

        // Only reached through a break, so id is the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
