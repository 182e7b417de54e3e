/*
 * Binds the camera_stream_widget layout to typed references for its FrameLayout root and three
 * children. inflate always inflates without attaching, attaches by hand when asked, then calls
 * bind. bind looks up each required child by id and throws with the resource name of the first one
 * it cannot find.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.vision_direction.VisionAssistanceDirectionView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for camera_stream_widget. cameraFeedHolder receives the stream view at index 0, below the
 * overlay and the vision assistance view.
 */
public final class CameraStreamWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout cameraFeedHolder;

  @NonNull
  public final View overlay;

  @NonNull
  public final VisionAssistanceDirectionView visionAssistance;

  private CameraStreamWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout cameraFeedHolder, @NonNull View overlay,
      @NonNull VisionAssistanceDirectionView visionAssistance) {
    this.rootView = rootView;
    this.cameraFeedHolder = cameraFeedHolder;
    this.overlay = overlay;
    this.visionAssistance = visionAssistance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStreamWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStreamWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the inflater build layout parameters from it,
    // while the call returns the inflated root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.camera_stream_widget, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStreamWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, and the code after the block reports it.
    missingId: {
      id = R.id.camera_feed_holder;
      ConstraintLayout cameraFeedHolder = ViewBindings.findChildViewById(rootView, id);
      if (cameraFeedHolder == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.vision_assistance;
      VisionAssistanceDirectionView visionAssistance = ViewBindings.findChildViewById(rootView, id);
      if (visionAssistance == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root throws
      // ClassCastException.
      return new CameraStreamWidgetBinding((FrameLayout) rootView, cameraFeedHolder, overlay,
          visionAssistance);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing overlay
    // produces a message ending in its id entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
