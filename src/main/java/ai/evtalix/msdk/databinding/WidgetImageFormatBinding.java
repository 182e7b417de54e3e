/*
 * Binds the widget_image_format layout, a LinearLayout root that wraps one required RecyclerView,
 * imageFormatRecycler. inflate builds the tree and optionally attaches it. bind resolves the
 * recycler and returns the binding, or throws when the recycler is absent.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetImageFormatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The recycler is handed out as found. Nothing in this class sets its adapter or layout
     * manager.
     */
    @NonNull
    public final RecyclerView imageFormatRecycler;

    private WidgetImageFormatBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView imageFormatRecycler) {
        this.rootView = rootView;
        this.imageFormatRecycler = imageFormatRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetImageFormatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetImageFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. When attachToParent is true, it must be non-null
        // for the addView call below.
        View view = inflater.inflate(R.layout.widget_image_format, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetImageFormatBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageFormatRecycler;
            RecyclerView imageFormatRecycler = ViewBindings.findChildViewById(rootView, id);
            // A recycler that is found returns at once. The break below runs only when the lookup
            // returned null, and it leads to the error naming imageFormatRecycler.
            if (imageFormatRecycler != null) {
                return new WidgetImageFormatBinding((LinearLayout) rootView, imageFormatRecycler);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
