/*
 * Binds the widget_exposure_auto layout. Its LinearLayout root is exposed twice, through getRoot
 * and through the layout field, and it holds one required TextView child. inflate creates the tree
 * and hands its root to bind, which throws when the text view is absent.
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

public final class WidgetExposureAutoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView textView;

    private WidgetExposureAutoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetExposureAutoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetExposureAutoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to build layout params. When attachToParent is true, the view is
        // attached below, so parent must be non-null in that case.
        View view = inflater.inflate(R.layout.widget_exposure_auto, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetExposureAutoBinding bind(@NonNull View rootView) {
        // The root itself fills the layout field, so it needs no lookup. A root of any other type
        // throws ClassCastException here, before the child is checked.
        LinearLayout layout = (LinearLayout) rootView;

        int id;
        // With a single child, the block returns on success. Otherwise it falls through to the
        // throw, where id still holds R.id.textView.
        missingId: {
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                return new WidgetExposureAutoBinding((LinearLayout) rootView, layout, textView);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
