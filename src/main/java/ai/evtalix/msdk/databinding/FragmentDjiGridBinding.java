/*
 * Binds fragment_dji_grid's LinearLayout root to its three TextView choices, looked up by id in
 * the order diagonals, lines, none.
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

/**
 * Binding for fragment_dji_grid: the three grid choices. Their ids are also matched by
 * GridFragment's click listener, so they must stay none, lines and diagonals.
 */
public final class FragmentDjiGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields follow the lookup order, so the first missing id in that order is the one reported.
   */
  @NonNull
  public final TextView diagonals;

  @NonNull
  public final TextView lines;

  @NonNull
  public final TextView none;

  private FragmentDjiGridBinding(@NonNull LinearLayout rootView, @NonNull TextView diagonals,
      @NonNull TextView lines, @NonNull TextView none) {
    this.rootView = rootView;
    this.diagonals = diagonals;
    this.lines = lines;
    this.none = none;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDjiGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDjiGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives this layout's root; when attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_dji_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDjiGridBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves its id in id and breaks out to the error path after the block.
    missingId: {
      id = R.id.diagonals;
      TextView diagonals = ViewBindings.findChildViewById(rootView, id);
      if (diagonals == null) {
        break missingId;
      }

      id = R.id.lines;
      TextView lines = ViewBindings.findChildViewById(rootView, id);
      if (lines == null) {
        break missingId;
      }

      id = R.id.none;
      TextView none = ViewBindings.findChildViewById(rootView, id);
      if (none == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentDjiGridBinding((LinearLayout) rootView, diagonals, lines, none);
    }
    // For example, a layout without lines gives a message with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
