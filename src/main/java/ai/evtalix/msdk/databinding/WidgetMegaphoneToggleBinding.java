/*
 * Binds the widget_megaphone_toggle layout: a ConstraintLayout root with one ImageView,
 * megaphoneToggle. toggleRootView is not looked up; it is the root itself, so it and getRoot
 * return the same object. If the image is absent, bind throws a NullPointerException naming its
 * id.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetMegaphoneToggleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView megaphoneToggle;

  @NonNull
  public final ConstraintLayout toggleRootView;

  private WidgetMegaphoneToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView megaphoneToggle, @NonNull ConstraintLayout toggleRootView) {
    this.rootView = rootView;
    this.megaphoneToggle = megaphoneToggle;
    this.toggleRootView = toggleRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMegaphoneToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMegaphoneToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; the addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.widget_megaphone_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMegaphoneToggleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so megaphoneToggle is the only id the error message can name.
      id = R.id.megaphoneToggle;
      ImageView megaphoneToggle = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneToggle == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root of the wrong type still passes the id check and
      // then fails here with ClassCastException.
      ConstraintLayout toggleRootView = (ConstraintLayout) rootView;

      return new WidgetMegaphoneToggleBinding((ConstraintLayout) rootView, megaphoneToggle,
          toggleRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
