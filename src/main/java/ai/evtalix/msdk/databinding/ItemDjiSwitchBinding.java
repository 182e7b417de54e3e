/*
 * Provides typed handles on the item_dji_switch layout: title and description TextViews plus a
 * SwitcherCell, all inside a ConstraintLayout root. inflate creates the row and bind finds the
 * three children by id before building the holder. The holder keeps final references, so pointing
 * it at a different view tree means calling bind again.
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

import dji.v5.ux.core.base.SwitcherCell;

public final class ItemDjiSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final SwitcherCell djiSwitch;

  @NonNull
  public final TextView title;

  private ItemDjiSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull SwitcherCell djiSwitch, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.djiSwitch = djiSwitch;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDjiSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDjiSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added by hand only if requested. That keeps
    // the value passed to bind equal to the layout's root, and it requires a non-null parent when
    // attaching.
    View root = inflater.inflate(R.layout.item_dji_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDjiSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run description, djiSwitch, title. When more than one is missing, the earliest is
    // reported; for example, description is named when both description and title are absent.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.djiSwitch;
      SwitcherCell djiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (djiSwitch == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws a ClassCastException.
      return new ItemDjiSwitchBinding((ConstraintLayout) rootView, description, djiSwitch, title);
    }
    // Resolves the id of the failed lookup to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
