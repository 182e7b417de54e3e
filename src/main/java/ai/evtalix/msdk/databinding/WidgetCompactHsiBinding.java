/*
 * Binds the widget_compact_hsi layout, a LinearLayout root with altitude, bearing and speed
 * widgets and a dropdown ImageView. inflate builds the layout detached, adds it to a parent only
 * when asked, and binds it; bind can also be called on an existing root. bind finds the four
 * children in a fixed order inside a labelled block and throws on the first miss, naming it. A
 * returned binding therefore never has a null field.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.compact_hsi.components.altitude.AircraftAltitudeWidget;
import ai.evtalix.msdk.ui.dji.compact_hsi.components.bearing.AircraftBearingWidget;
import ai.evtalix.msdk.ui.dji.compact_hsi.components.speed.AircraftSpeedWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetCompactHsiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AircraftAltitudeWidget aircraftAltitudeWidget;

    @NonNull
    public final AircraftBearingWidget aircraftBearingWidget;

    @NonNull
    public final AircraftSpeedWidget aircraftSpeedWidget;

    @NonNull
    public final ImageView dropdownImageView;

    private WidgetCompactHsiBinding(@NonNull LinearLayout rootView,
                                    @NonNull AircraftAltitudeWidget aircraftAltitudeWidget,
                                    @NonNull AircraftBearingWidget aircraftBearingWidget,
                                    @NonNull AircraftSpeedWidget aircraftSpeedWidget,
                                    @NonNull ImageView dropdownImageView) {
        this.rootView = rootView;
        this.aircraftAltitudeWidget = aircraftAltitudeWidget;
        this.aircraftBearingWidget = aircraftBearingWidget;
        this.aircraftSpeedWidget = aircraftSpeedWidget;
        this.dropdownImageView = dropdownImageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetCompactHsiBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root gets no parent layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetCompactHsiBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing false returns the LinearLayout itself rather than a parent.
        View root = inflater.inflate(R.layout.widget_compact_hsi, parent, false);
        // A true attachToParent with a null parent fails in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCompactHsiBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so the code after the block can report which child
        // was missing.
        int id;
        missingId:
        {
            // The order decides the report: if both the speed widget and the dropdown are missing,
            // only aircraftSpeedWidget is named.
            id = R.id.aircraftAltitudeWidget;
            AircraftAltitudeWidget aircraftAltitudeWidget = ViewBindings.findChildViewById(rootView, id);
            if (aircraftAltitudeWidget == null) {
                break missingId;
            }

            id = R.id.aircraftBearingWidget;
            AircraftBearingWidget aircraftBearingWidget = ViewBindings.findChildViewById(rootView, id);
            if (aircraftBearingWidget == null) {
                break missingId;
            }

            id = R.id.aircraftSpeedWidget;
            AircraftSpeedWidget aircraftSpeedWidget = ViewBindings.findChildViewById(rootView, id);
            if (aircraftSpeedWidget == null) {
                break missingId;
            }

            id = R.id.dropdownImageView;
            ImageView dropdownImageView = ViewBindings.findChildViewById(rootView, id);
            if (dropdownImageView == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the cast requires rootView to be a
            // LinearLayout.
            return new WidgetCompactHsiBinding((LinearLayout) rootView, aircraftAltitudeWidget,
                    aircraftBearingWidget, aircraftSpeedWidget, dropdownImageView);
        }

        // getResourceName gives the full package:type/name string, which concat appends to the
        // fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
