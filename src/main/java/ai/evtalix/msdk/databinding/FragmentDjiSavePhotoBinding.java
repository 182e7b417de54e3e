/*
 * Wraps the save photo layout, whose root is a FrameLayout, together with its SdcardWidget child.
 * Both inflate overloads end in bind, which looks the widget up under the root and throws rather
 * than build a binding that lacks it.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.sdcard.SdcardWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the save-photo layout root and its SD card widget, the twin of FragmentDjiSaveVideoBinding.
 */
public final class FragmentDjiSavePhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SdcardWidget savePhotoSdcardWidget;

  private FragmentDjiSavePhotoBinding(@NonNull FrameLayout rootView,
      @NonNull SdcardWidget savePhotoSdcardWidget) {
    this.rootView = rootView;
    this.savePhotoSdcardWidget = savePhotoSdcardWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDjiSavePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDjiSavePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching happens by
    // hand below. A true attachToParent with a null parent therefore fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_dji_save_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDjiSavePhotoBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block bypasses the return, with id left on the lookup that came
    // back null.
    missingId: {
      id = R.id.save_photo_sdcard_widget;
      SdcardWidget savePhotoSdcardWidget = ViewBindings.findChildViewById(rootView, id);
      if (savePhotoSdcardWidget == null) {
        break missingId;
      }

      // Throws ClassCastException when the supplied root view is not a FrameLayout.
      return new FragmentDjiSavePhotoBinding((FrameLayout) rootView, savePhotoSdcardWidget);
    }
    // Converts the numeric id into its package:type/entry resource name so the exception says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
