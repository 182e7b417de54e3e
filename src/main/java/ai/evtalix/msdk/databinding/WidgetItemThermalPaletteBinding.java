/*
 * Binds widget_item_thermal_palette: a ConstraintLayout root, also exposed as
 * thermalPaletteFormatContainer, and one required TextView, paletteText. inflate builds the tree
 * and passes the root to bind, which resolves paletteText and returns the binding, or throws
 * naming the id it could not find.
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

public final class WidgetItemThermalPaletteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView paletteText;

    /**
     * Holds the root view itself, the same object getRoot returns. It is filled by a cast in bind.
     */
    @NonNull
    public final ConstraintLayout thermalPaletteFormatContainer;

    private WidgetItemThermalPaletteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView paletteText,
            @NonNull ConstraintLayout thermalPaletteFormatContainer) {
        this.rootView = rootView;
        this.paletteText = paletteText;
        this.thermalPaletteFormatContainer = thermalPaletteFormatContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetItemThermalPaletteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetItemThermalPaletteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives layout params only. If attachToParent is true, it must be non-null for
        // the addView call.
        View view = inflater.inflate(R.layout.widget_item_thermal_palette, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetItemThermalPaletteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.paletteText;
            TextView paletteText = ViewBindings.findChildViewById(rootView, id);
            // The cast happens only after paletteText is found. A missing text view wins over a
            // wrong root type and produces the missing-id error.
            if (paletteText != null) {
                ConstraintLayout thermalPaletteFormatContainer = (ConstraintLayout) rootView;

                return new WidgetItemThermalPaletteBinding((ConstraintLayout) rootView, paletteText,
                        thermalPaletteFormatContainer);
            }
            break missingId;
        }
        // getResourceName turns R.id.paletteText into a string of the form package:id/paletteText.
        // It looks the id up through rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
