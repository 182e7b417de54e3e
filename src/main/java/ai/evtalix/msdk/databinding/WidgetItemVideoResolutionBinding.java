/*
 * Binds widget_item_video_resolution: a LinearLayout root, exposed again as
 * widgetItemResolutionContainer, with two required TextViews, widget_item_resolution_fps_text and
 * widget_item_resolution_text. inflate builds the tree and hands its root to bind. bind casts the
 * root, then looks up the fps text before the resolution text, and returns the binding only when
 * both are found.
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

public final class WidgetItemVideoResolutionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView and getRoot. bind sets it by casting the root, not by an id lookup.
     */
    @NonNull
    public final LinearLayout widgetItemResolutionContainer;

    @NonNull
    public final TextView widgetItemResolutionFpsText;

    @NonNull
    public final TextView widgetItemResolutionText;

    private WidgetItemVideoResolutionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout widgetItemResolutionContainer,
            @NonNull TextView widgetItemResolutionFpsText,
            @NonNull TextView widgetItemResolutionText) {
        this.rootView = rootView;
        this.widgetItemResolutionContainer = widgetItemResolutionContainer;
        this.widgetItemResolutionFpsText = widgetItemResolutionFpsText;
        this.widgetItemResolutionText = widgetItemResolutionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetItemVideoResolutionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetItemVideoResolutionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed for layout params only. The manual addView needs a non-null parent
        // when attachToParent is true.
        View view = inflater.inflate(R.layout.widget_item_video_resolution, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetItemVideoResolutionBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup. A root of another type throws ClassCastException
        // whether the two texts exist or not.
        LinearLayout widgetItemResolutionContainer = (LinearLayout) rootView;

        int id;
        missingId: {
            // The fps text is checked first. With both texts absent, id stays at
            // R.id.widget_item_resolution_fps_text and the error names it.
            id = R.id.widget_item_resolution_fps_text;
            TextView widgetItemResolutionFpsText = ViewBindings.findChildViewById(rootView, id);
            if (widgetItemResolutionFpsText == null) {
                break missingId;
            }

            id = R.id.widget_item_resolution_text;
            TextView widgetItemResolutionText = ViewBindings.findChildViewById(rootView, id);
            // Finding the second text returns at once. If it is null, the break below leaves id at
            // R.id.widget_item_resolution_text.
            if (widgetItemResolutionText != null) {
                return new WidgetItemVideoResolutionBinding((LinearLayout) rootView, widgetItemResolutionContainer,
                        widgetItemResolutionFpsText, widgetItemResolutionText);
            }
            break missingId;
        }
        // Only a break reaches this point. The message names the id of the text view whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
