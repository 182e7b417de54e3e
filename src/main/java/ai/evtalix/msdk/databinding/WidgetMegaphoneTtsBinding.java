/*
 * Provides typed access to the ten child views of the widget_megaphone_tts layout under a
 * ConstraintLayout root: three TextViews, three nested ConstraintLayouts, a MaterialButton, a
 * Slider, a TextInputEditText and a TextInputLayout. Both inflate overloads inflate the layout and
 * pass its root to bind, which is also the entry point for a view inflated elsewhere. bind looks
 * each child up by id in field order and builds the instance only when all ten are present;
 * otherwise it throws a NullPointerException naming the first id not found. The fields are final,
 * so one instance stays tied to one view tree.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class WidgetMegaphoneTtsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout offlineLayout;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final ConstraintLayout speakingRateLayout;

  @NonNull
  public final Slider speakingRateSlider;

  @NonNull
  public final TextView speakingSpeedText;

  @NonNull
  public final TextInputEditText speechInput;

  @NonNull
  public final TextInputLayout speechInputLayout;

  @NonNull
  public final TextView ttsTitle;

  /**
   * Private; instances come only from bind, after every view has been found.
   */
  private WidgetMegaphoneTtsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView counterText, @NonNull ConstraintLayout mainLayout,
      @NonNull ConstraintLayout offlineLayout, @NonNull MaterialButton sendButton,
      @NonNull ConstraintLayout speakingRateLayout, @NonNull Slider speakingRateSlider,
      @NonNull TextView speakingSpeedText, @NonNull TextInputEditText speechInput,
      @NonNull TextInputLayout speechInputLayout, @NonNull TextView ttsTitle) {
    this.rootView = rootView;
    this.counterText = counterText;
    this.mainLayout = mainLayout;
    this.offlineLayout = offlineLayout;
    this.sendButton = sendButton;
    this.speakingRateLayout = speakingRateLayout;
    this.speakingRateSlider = speakingRateSlider;
    this.speakingSpeedText = speakingSpeedText;
    this.speechInput = speechInput;
    this.speechInputLayout = speechInputLayout;
    this.ttsTitle = ttsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMegaphoneTtsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMegaphoneTtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards makes inflate return the
    // layout root rather than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.widget_megaphone_tts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMegaphoneTtsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.counterText;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      // mainLayout, offlineLayout and speakingRateLayout are all typed ConstraintLayout; an
      // element of another type under one of these ids fails the assignment with
      // ClassCastException.
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.offlineLayout;
      ConstraintLayout offlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (offlineLayout == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.speakingRateLayout;
      ConstraintLayout speakingRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (speakingRateLayout == null) {
        break missingId;
      }

      id = R.id.speakingRateSlider;
      // The Material Slider here, like the other Material component fields, must match the type of
      // its layout element, or the implicit cast on assignment throws.
      Slider speakingRateSlider = ViewBindings.findChildViewById(rootView, id);
      if (speakingRateSlider == null) {
        break missingId;
      }

      id = R.id.speakingSpeedText;
      TextView speakingSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (speakingSpeedText == null) {
        break missingId;
      }

      id = R.id.speechInput;
      // speechInput and speechInputLayout are each looked up by their own id, so the binding does
      // not depend on how they are nested in the layout.
      TextInputEditText speechInput = ViewBindings.findChildViewById(rootView, id);
      if (speechInput == null) {
        break missingId;
      }

      id = R.id.speechInputLayout;
      TextInputLayout speechInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (speechInputLayout == null) {
        break missingId;
      }

      id = R.id.ttsTitle;
      TextView ttsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ttsTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root must also be a ConstraintLayout for
      // the cast to pass.
      return new WidgetMegaphoneTtsBinding((ConstraintLayout) rootView, counterText, mainLayout,
          offlineLayout, sendButton, speakingRateLayout, speakingRateSlider, speakingSpeedText,
          speechInput, speechInputLayout, ttsTitle);
    }
    // If sendButton and ttsTitle were both absent, the lookups would stop at sendButton, so id and
    // the message would name only sendButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
