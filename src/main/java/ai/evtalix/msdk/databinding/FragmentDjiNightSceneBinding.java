/*
 * Wraps the night scene layout, whose root is a FrameLayout, together with its single
 * NightModeWidget child in one object. Both inflate overloads funnel into bind, and callers can
 * also pass an already inflated view to bind directly. bind throws rather than return a binding
 * with a null widget.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.night_mode.NightModeWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_dji_night_scene, which holds only the night mode widget.
 */
public final class FragmentDjiNightSceneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NightModeWidget nightModeWidget;

  private FragmentDjiNightSceneBinding(@NonNull FrameLayout rootView,
      @NonNull NightModeWidget nightModeWidget) {
    this.rootView = rootView;
    this.nightModeWidget = nightModeWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDjiNightSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDjiNightSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root layout params
    // from the parent without adding it. Attaching is done by hand below, so a true attachToParent
    // needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dji_night_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDjiNightSceneBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and leaves id holding the view that was not
    // found, so the message below can name it.
    missingId: {
      id = R.id.night_mode_widget;
      NightModeWidget nightModeWidget = ViewBindings.findChildViewById(rootView, id);
      if (nightModeWidget == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new FragmentDjiNightSceneBinding((FrameLayout) rootView, nightModeWidget);
    }
    // getResourceName turns the missing id into its full package:type/entry resource name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
