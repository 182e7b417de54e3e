/*
 * Binds a LinearLayout root to its two TextViews and its RecyclerView, looked up by id. The
 * inflate overloads inflate the layout and hand the root to bind. bind fetches each child in turn,
 * and the first child not found aborts the whole binding with an exception. All three fields are
 * therefore non-null on any binding that is returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout_customize_rc_buttons, included three times by
 * fragment_customize_buttons_fragment. Each include is bound on its own, so title, description and
 * list stay apart per button group.
 */
public final class LayoutCustomizeRcButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private LayoutCustomizeRcButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomizeRcButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomizeRcButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from the parent but is not attached by the inflater. The
    // attachToParent branch adds it by hand, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_customize_rc_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomizeRcButtonsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order description, recycler_view, title, and id is overwritten before
    // each one. When several views are missing, only the first in that order is reported.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Reached only once description was found. A null here breaks out with id already switched
      // to recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a LinearLayout, even
      // when all three children were found.
      return new LayoutCustomizeRcButtonsBinding((LinearLayout) rootView, description, recyclerView,
          title);
    }
    // id still holds whichever lookup failed. getResourceName renders it as package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
