/*
 * Binds the widget_manual_focus layout, exposing its ConstraintLayout root and a ScrollPicker
 * child. The root appears twice: getRoot returns it and manualFocusLayout holds the same object,
 * so a change made through either reference affects the same container. bind checks only the
 * picker, and if the picker is absent it throws a NullPointerException naming scroll_picker.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.scroll_picker.ScrollPicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetManualFocusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout manualFocusLayout;

  @NonNull
  public final ScrollPicker scrollPicker;

  private WidgetManualFocusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout manualFocusLayout, @NonNull ScrollPicker scrollPicker) {
    this.rootView = rootView;
    this.manualFocusLayout = manualFocusLayout;
    this.scrollPicker = scrollPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetManualFocusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetManualFocusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_manual_focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetManualFocusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // manualFocusLayout is the root itself, so it is cast rather than looked up; a root of any
      // other type throws ClassCastException here, before the picker lookup runs.
      ConstraintLayout manualFocusLayout = (ConstraintLayout) rootView;

      // This is the only lookup that can reach the error path, so id there is scroll_picker.
      id = R.id.scroll_picker;
      ScrollPicker scrollPicker = ViewBindings.findChildViewById(rootView, id);
      if (scrollPicker == null) {
        break missingId;
      }

      return new WidgetManualFocusBinding((ConstraintLayout) rootView, manualFocusLayout,
          scrollPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
