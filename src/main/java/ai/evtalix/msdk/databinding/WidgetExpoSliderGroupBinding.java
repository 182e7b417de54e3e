/*
 * Binds the views of the widget_expo_slider_group layout to typed fields. inflate builds the view
 * tree from that layout and passes its root to bind. bind looks up three required children by id
 * and builds the binding only when each one is found. The root must be a ConstraintLayout, because
 * bind casts it. Callers get that same root from getRoot to add or show it, and reach the reset
 * container, the reset button and the slider group through the public fields.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class WidgetExpoSliderGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout resetSliderContainer;

    @NonNull
    public final MaterialButton resetSliderSettingsButton;

    @NonNull
    public final LinearLayout sliderLayoutGroup;

    /**
     * Private, so the only caller is bind, which has checked every view for null before it gets
     * here.
     */
    private WidgetExpoSliderGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout resetSliderContainer,
            @NonNull MaterialButton resetSliderSettingsButton,
            @NonNull LinearLayout sliderLayoutGroup) {
        this.rootView = rootView;
        this.resetSliderContainer = resetSliderContainer;
        this.resetSliderSettingsButton = resetSliderSettingsButton;
        this.sliderLayoutGroup = sliderLayoutGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetExpoSliderGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetExpoSliderGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with a false attach flag so the inflater can build layout params
        // from it without attaching the view. Attaching is done by hand below. If attachToParent
        // is true, parent must not be null, since addView is called on it.
        View view = inflater.inflate(R.layout.widget_expo_slider_group, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetExpoSliderGroupBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup that was running when a break leaves the block, so the
        // error after the block names the first view that was not found. For example, if the
        // container exists but the button does not, id is R.id.resetSliderSettingsButton when the
        // break happens.
        int id;
        missingId: {
            id = R.id.resetSliderContainer;
            ConstraintLayout resetSliderContainer = ViewBindings.findChildViewById(rootView, id);
            if (resetSliderContainer == null) {
                break missingId;
            }

            id = R.id.resetSliderSettingsButton;
            MaterialButton resetSliderSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (resetSliderSettingsButton == null) {
                break missingId;
            }

            id = R.id.sliderLayoutGroup;
            LinearLayout sliderLayoutGroup = ViewBindings.findChildViewById(rootView, id);
            if (sliderLayoutGroup == null) {
                break missingId;
            }

            return new WidgetExpoSliderGroupBinding((ConstraintLayout) rootView, resetSliderContainer,
                    resetSliderSettingsButton, sliderLayoutGroup);
        }
        // Reached only through a break. getResourceName turns the int id into a readable name of
        // the form package:id/entry for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
