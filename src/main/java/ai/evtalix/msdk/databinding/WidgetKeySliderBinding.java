/*
 * Holds typed references to the views of the widget_key_slider layout: a Slider, its min, max and
 * title TextViews, an EditText and a ConstraintLayout, all under a DividerConstraintLayout root.
 * Callers either use one of the two inflate overloads or hand an already inflated view to bind,
 * and both paths end in bind. bind resolves every child by id and builds the instance only when
 * all of them are found. The fields are final, so one binding stays tied to one view tree.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import dji.v5.ux.core.base.DividerConstraintLayout;

public final class WidgetKeySliderBinding implements ViewBinding {
  @NonNull
  private final DividerConstraintLayout rootView;

  @NonNull
  public final Slider keySlider;

  @NonNull
  public final TextView keySliderMax;

  @NonNull
  public final TextView keySliderMin;

  @NonNull
  public final TextView keySliderTitle;

  @NonNull
  public final EditText sliderEditText;

  @NonNull
  public final ConstraintLayout sliderLayout;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists.
   */
  private WidgetKeySliderBinding(@NonNull DividerConstraintLayout rootView,
      @NonNull Slider keySlider, @NonNull TextView keySliderMax, @NonNull TextView keySliderMin,
      @NonNull TextView keySliderTitle, @NonNull EditText sliderEditText,
      @NonNull ConstraintLayout sliderLayout) {
    this.rootView = rootView;
    this.keySlider = keySlider;
    this.keySliderMax = keySliderMax;
    this.keySliderMin = keySliderMin;
    this.keySliderTitle = keySliderTitle;
    this.sliderEditText = sliderEditText;
    this.sliderLayout = sliderLayout;
  }

  @Override
  @NonNull
  public DividerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetKeySliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetKeySliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach, so the
    // parent only supplies layout parameters here and the addView below does the attaching.
    View root = inflater.inflate(R.layout.widget_key_slider, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetKeySliderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view that
    // was not found; lookups run in the listed order, so if both key_slider_max and key_slider_min
    // were absent the message would name key_slider_max.
    missingId: {
      id = R.id.key_slider;
      Slider keySlider = ViewBindings.findChildViewById(rootView, id);
      if (keySlider == null) {
        break missingId;
      }

      id = R.id.key_slider_max;
      TextView keySliderMax = ViewBindings.findChildViewById(rootView, id);
      if (keySliderMax == null) {
        break missingId;
      }

      id = R.id.key_slider_min;
      TextView keySliderMin = ViewBindings.findChildViewById(rootView, id);
      if (keySliderMin == null) {
        break missingId;
      }

      id = R.id.key_slider_title;
      TextView keySliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (keySliderTitle == null) {
        break missingId;
      }

      id = R.id.slider_edit_text;
      EditText sliderEditText = ViewBindings.findChildViewById(rootView, id);
      if (sliderEditText == null) {
        break missingId;
      }

      id = R.id.slider_layout;
      ConstraintLayout sliderLayout = ViewBindings.findChildViewById(rootView, id);
      if (sliderLayout == null) {
        break missingId;
      }

      // A layout whose root is not a DividerConstraintLayout fails this cast with a
      // ClassCastException.
      return new WidgetKeySliderBinding((DividerConstraintLayout) rootView, keySlider,
          keySliderMax, keySliderMin, keySliderTitle, sliderEditText, sliderLayout);
    }
    // getResourceName turns the integer id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
