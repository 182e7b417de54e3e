/*
 * Binds the fragment_camera_settings layout, which holds a title, a title container, image views,
 * an actions container and a FragmentContainerView, into final fields. No child is wrapped in a
 * nested binding; bind looks up each of the eight children by id and receives it as its declared
 * widget type. Instances come only from inflate or bind, and bind either returns one with every
 * field set or throws a NullPointerException naming the first missing id.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCameraSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final ImageView common;

  /**
   * Held like any other child; this class only references it and does not add or manage fragments
   * inside it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView title;

  /**
   * A ConstraintLayout found by id below the root, distinct from rootView, which is the layout's
   * top view.
   */
  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final ImageView video;

  /**
   * Private; bind calls it only once all eight lookups have returned non-null views.
   */
  private FragmentCameraSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsContainer, @NonNull ImageView backButton,
      @NonNull ImageView camera, @NonNull ImageView common,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull TextView title,
      @NonNull ConstraintLayout titleContainer, @NonNull ImageView video) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.backButton = backButton;
    this.camera = camera;
    this.common = common;
    this.fragmentContainerView = fragmentContainerView;
    this.title = title;
    this.titleContainer = titleContainer;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-based layout params; the three-argument
   * form supplies them when a parent is known.
   */
  @NonNull
  public static FragmentCameraSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that attaching stays under attachToParent; a true flag with a
    // null parent would reach addView on null.
    View root = inflater.inflate(R.layout.fragment_camera_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in field order and stops at the first gap; if title and video were both
   * missing, the five children before title are found, id holds R.id.title, and only title is
   * named.
   */
  @NonNull
  public static FragmentCameraSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.actions_container;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.common;
      ImageView common = ViewBindings.findChildViewById(rootView, id);
      if (common == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      // The result is received directly as FragmentContainerView; a view with this id of another
      // type would throw ClassCastException here rather than be reported as missing.
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all children are found, so a missing
      // child is reported first.
      return new FragmentCameraSettingsBinding((ConstraintLayout) rootView, actionsContainer,
          backButton, camera, common, fragmentContainerView, title, titleContainer, video);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
