/*
 * Binds fragment_dji_image_format's FrameLayout root to its one ImageFormatWidget child, and
 * throws with the resource name if image_format_widget is not found.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.image_format.ImageFormatWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_dji_image_format, which holds only the image format widget.
 */
public final class FragmentDjiImageFormatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * If the view with this id is not an ImageFormatWidget, bind throws ClassCastException at the
   * assignment.
   */
  @NonNull
  public final ImageFormatWidget imageFormatWidget;

  private FragmentDjiImageFormatBinding(@NonNull FrameLayout rootView,
      @NonNull ImageFormatWidget imageFormatWidget) {
    this.rootView = rootView;
    this.imageFormatWidget = imageFormatWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDjiImageFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDjiImageFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that bind gets the new root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dji_image_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDjiImageFormatBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a failure always reports image_format_widget.
    missingId: {
      id = R.id.image_format_widget;
      ImageFormatWidget imageFormatWidget = ViewBindings.findChildViewById(rootView, id);
      if (imageFormatWidget == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDjiImageFormatBinding((FrameLayout) rootView, imageFormatWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
