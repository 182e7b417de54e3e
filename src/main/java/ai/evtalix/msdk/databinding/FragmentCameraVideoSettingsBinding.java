/*
 * Binds the fragment_camera_video_settings layout: a container, a scroll view and two key-value
 * rows wrapped in ItemDjiKeyValueBinding. Both inflate overloads end in bind, which looks up the
 * four children in field order and builds the instance only if every one is found. Otherwise it
 * throws a NullPointerException with the resource name of the first missing id.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCameraVideoSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ItemDjiKeyValueBinding saveVideo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ItemDjiKeyValueBinding videoFormat;

  /**
   * Private; reached only from bind after every lookup has succeeded.
   */
  private FragmentCameraVideoSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull ItemDjiKeyValueBinding saveVideo,
      @NonNull ScrollView scrollView, @NonNull ItemDjiKeyValueBinding videoFormat) {
    this.rootView = rootView;
    this.container = container;
    this.saveVideo = saveVideo;
    this.scrollView = scrollView;
    this.videoFormat = videoFormat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false; when attachToParent is true the root is added below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_camera_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With save_video absent, container is found, id holds R.id.save_video, and scroll_view and
   * video_format are never looked up, so only save_video is named.
   */
  @NonNull
  public static FragmentCameraVideoSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Only this row's nested binding is stored; the View itself is kept just long enough to wrap
      // it.
      View saveVideo;
      id = R.id.save_video;
      saveVideo = ViewBindings.findChildViewById(rootView, id);
      if (saveVideo == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_saveVideo = ItemDjiKeyValueBinding.bind(saveVideo);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      View videoFormat;
      id = R.id.video_format;
      videoFormat = ViewBindings.findChildViewById(rootView, id);
      if (videoFormat == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_videoFormat = ItemDjiKeyValueBinding.bind(videoFormat);

      // The root is cast to ConstraintLayout only after all four children are found.
      return new FragmentCameraVideoSettingsBinding((ConstraintLayout) rootView, container,
          binding_saveVideo, scrollView, binding_videoFormat);
    }
    // Converts the stored id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
