/*
 * Binds widget_item_image_format: a ConstraintLayout root, also exposed as
 * imageItemFormatContainer, and one required TextView, formatText. inflate creates the tree, and
 * bind resolves formatText, then returns the binding or throws naming the missing id.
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

public final class WidgetItemImageFormatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView formatText;

    /**
     * Same object as rootView and getRoot. It comes from the cast root, not from a lookup.
     */
    @NonNull
    public final ConstraintLayout imageItemFormatContainer;

    private WidgetItemImageFormatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView formatText,
            @NonNull ConstraintLayout imageItemFormatContainer) {
        this.rootView = rootView;
        this.formatText = formatText;
        this.imageItemFormatContainer = imageItemFormatContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetItemImageFormatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetItemImageFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used for layout params only. The addView below needs it to be non-null
        // whenever attachToParent is true.
        View view = inflater.inflate(R.layout.widget_item_image_format, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetItemImageFormatBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.formatText;
            TextView formatText = ViewBindings.findChildViewById(rootView, id);
            // The root is cast only after formatText is found. A missing text view therefore
            // reports its id even when the root has the wrong type.
            if (formatText != null) {
                ConstraintLayout imageItemFormatContainer = (ConstraintLayout) rootView;

                return new WidgetItemImageFormatBinding((ConstraintLayout) rootView, formatText,
                        imageItemFormatContainer);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
