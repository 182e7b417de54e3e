/*
 * Binds fragment_dji_laser_module's FrameLayout root to its one LaserModuleWidget child, and
 * throws with the resource name if laser_module_widget is not found.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.laser_module.LaserModuleWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_dji_laser_module, which holds only the laser module widget.
 */
public final class FragmentDjiLaserModuleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * If the view with this id is not a LaserModuleWidget, bind throws ClassCastException at the
   * assignment.
   */
  @NonNull
  public final LaserModuleWidget laserModuleWidget;

  private FragmentDjiLaserModuleBinding(@NonNull FrameLayout rootView,
      @NonNull LaserModuleWidget laserModuleWidget) {
    this.rootView = rootView;
    this.laserModuleWidget = laserModuleWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDjiLaserModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDjiLaserModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that bind gets the new root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dji_laser_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDjiLaserModuleBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a failure always reports laser_module_widget.
    missingId: {
      id = R.id.laser_module_widget;
      LaserModuleWidget laserModuleWidget = ViewBindings.findChildViewById(rootView, id);
      if (laserModuleWidget == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDjiLaserModuleBinding((FrameLayout) rootView, laserModuleWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
