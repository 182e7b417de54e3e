/*
 * Binds the fragment_camera_image_settings layout: one container, one scroll view and three
 * key-value rows, the rows wrapped in ItemDjiKeyValueBinding. inflate inflates the layout and
 * hands its root to bind. bind finds each child by id in field order, wraps the rows, and builds
 * the instance only when all five children are found; otherwise it throws a NullPointerException
 * carrying the missing view's resource name.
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

public final class FragmentCameraImageSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ItemDjiKeyValueBinding imageFormat;

  @NonNull
  public final ItemDjiKeyValueBinding imageRatio;

  @NonNull
  public final ItemDjiKeyValueBinding savePhoto;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private; only bind reaches it, after every child has been checked for null.
   */
  private FragmentCameraImageSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull ItemDjiKeyValueBinding imageFormat,
      @NonNull ItemDjiKeyValueBinding imageRatio, @NonNull ItemDjiKeyValueBinding savePhoto,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.container = container;
    this.imageFormat = imageFormat;
    this.imageRatio = imageRatio;
    this.savePhoto = savePhoto;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no parent-based layout params are built for the root.
   */
  @NonNull
  public static FragmentCameraImageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraImageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here; when attachToParent is true the root is added explicitly,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_camera_image_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is container, image_format, image_ratio, save_photo, scroll_view, and the first
   * missing one is reported; with image_ratio absent, container and image_format are found, id
   * holds R.id.image_ratio, and save_photo is never looked up.
   */
  @NonNull
  public static FragmentCameraImageSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Only the nested binding of this row is kept; the View found here is not stored in a field.
      View imageFormat;
      id = R.id.image_format;
      imageFormat = ViewBindings.findChildViewById(rootView, id);
      if (imageFormat == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_imageFormat = ItemDjiKeyValueBinding.bind(imageFormat);

      View imageRatio;
      id = R.id.image_ratio;
      imageRatio = ViewBindings.findChildViewById(rootView, id);
      if (imageRatio == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_imageRatio = ItemDjiKeyValueBinding.bind(imageRatio);

      View savePhoto;
      id = R.id.save_photo;
      savePhoto = ViewBindings.findChildViewById(rootView, id);
      if (savePhoto == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_savePhoto = ItemDjiKeyValueBinding.bind(savePhoto);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens last, so a missing child is reported before a
      // root of another type would fail the cast.
      return new FragmentCameraImageSettingsBinding((ConstraintLayout) rootView, container,
          binding_imageFormat, binding_imageRatio, binding_savePhoto, scrollView);
    }
    // Converts the stored id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
