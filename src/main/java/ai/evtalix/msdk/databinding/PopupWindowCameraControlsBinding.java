/*
 * Gives typed access to the camera mode widget and the options frame of the
 * popup_window_camera_controls layout. inflate creates the tree and passes its root to bind, which
 * finds both children in order and throws with the first absent id. The root must be a
 * ConstraintLayout.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.camera_selectors.camera_type.CameraModeWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupWindowCameraControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraModeWidget cameraModeWidget;

  @NonNull
  public final FrameLayout optionsWidget;

  private PopupWindowCameraControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraModeWidget cameraModeWidget, @NonNull FrameLayout optionsWidget) {
    this.rootView = rootView;
    this.cameraModeWidget = cameraModeWidget;
    this.optionsWidget = optionsWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowCameraControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless overload: the root is inflated detached and never added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowCameraControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so the view is added at most once, by the addView
    // below, and only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.popup_window_camera_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowCameraControlsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.camera_mode_widget;
      // This child is checked first, so if both children are absent the error names
      // camera_mode_widget and options_widget is never looked up.
      CameraModeWidget cameraModeWidget = ViewBindings.findChildViewById(rootView, id);
      if (cameraModeWidget == null) {
        break missingId;
      }

      id = R.id.options_widget;
      FrameLayout optionsWidget = ViewBindings.findChildViewById(rootView, id);
      if (optionsWidget == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here after both lookups succeed.
      return new PopupWindowCameraControlsBinding((ConstraintLayout) rootView, cameraModeWidget,
          optionsWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
