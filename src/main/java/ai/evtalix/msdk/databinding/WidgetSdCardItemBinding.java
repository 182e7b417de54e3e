/*
 * Binds a layout whose root view is itself a CheckBox. Because there are no children to look up,
 * bind only checks for null and casts, and the inflate overloads end in that same bind.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for widget_sd_card_item. The root is the check box itself, so checkbox and getRoot() are
 * the same view and nothing can be missing.
 */
public final class WidgetSdCardItemBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkbox;

  private WidgetSdCardItemBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSdCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSdCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from the parent without being attached. Attaching is done by
    // hand, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_sd_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSdCardItemBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for any view that is not a CheckBox. Both fields end up
    // referring to the same object.
    CheckBox checkbox = (CheckBox) rootView;

    return new WidgetSdCardItemBinding((CheckBox) rootView, checkbox);
  }
}
