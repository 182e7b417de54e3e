/*
 * Binds the item_dji_position_spinner_item layout, whose root is itself a CheckedTextView with no
 * children to look up. inflate creates that view and bind wraps it. The same object is exposed
 * through both getRoot and text1.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemDjiPositionSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private ItemDjiPositionSpinnerItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDjiPositionSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDjiPositionSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dji_position_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDjiPositionSpinnerItemBinding bind(@NonNull View rootView) {
    // This explicit check takes the place of id lookups. Without it, a null would pass through the
    // casts and end up in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root cast to CheckedTextView, not a child that was found. A root of any other
    // type throws a ClassCastException here.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new ItemDjiPositionSpinnerItemBinding((CheckedTextView) rootView, text1);
  }
}
