/*
 * Gives typed access to the widget_megaphone_controls layout: a ConstraintLayout root with four
 * ImageViews (loop, play, stop and volume toggles), a volume SeekBar, and TextViews for status,
 * upload file name and volume value. Callers get an instance from either inflate overload or from
 * bind on a view inflated elsewhere, and every path goes through bind. bind resolves the eight
 * children in a fixed order and stops at the first one it cannot find, so one absent id hides any
 * later ones until it is present. The fields are final and refer to views inside the returned
 * root.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetMegaphoneControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loopToggle;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView stopButton;

  @NonNull
  public final TextView uploadFileName;

  @NonNull
  public final SeekBar volumeSeekbar;

  @NonNull
  public final ImageView volumeToggle;

  @NonNull
  public final TextView volumeValue;

  /**
   * Takes the root and all eight children already resolved; only bind calls it.
   */
  private WidgetMegaphoneControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loopToggle, @NonNull ImageView playButton, @NonNull TextView statusText,
      @NonNull ImageView stopButton, @NonNull TextView uploadFileName,
      @NonNull SeekBar volumeSeekbar, @NonNull ImageView volumeToggle,
      @NonNull TextView volumeValue) {
    this.rootView = rootView;
    this.loopToggle = loopToggle;
    this.playButton = playButton;
    this.statusText = statusText;
    this.stopButton = stopButton;
    this.uploadFileName = uploadFileName;
    this.volumeSeekbar = volumeSeekbar;
    this.volumeToggle = volumeToggle;
    this.volumeValue = volumeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMegaphoneControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMegaphoneControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_megaphone_controls, parent, false);
    // attachToParent true with a null parent throws NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMegaphoneControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides the error: if both playButton and volumeValue were absent, the
      // exception would name playButton, the earlier one.
      id = R.id.loopToggle;
      ImageView loopToggle = ViewBindings.findChildViewById(rootView, id);
      if (loopToggle == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.stopButton;
      ImageView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.uploadFileName;
      TextView uploadFileName = ViewBindings.findChildViewById(rootView, id);
      if (uploadFileName == null) {
        break missingId;
      }

      id = R.id.volumeSeekbar;
      // The element with this id must be a SeekBar or a subclass, or the assignment throws
      // ClassCastException.
      SeekBar volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      id = R.id.volumeToggle;
      ImageView volumeToggle = ViewBindings.findChildViewById(rootView, id);
      if (volumeToggle == null) {
        break missingId;
      }

      id = R.id.volumeValue;
      TextView volumeValue = ViewBindings.findChildViewById(rootView, id);
      if (volumeValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast.
      return new WidgetMegaphoneControlsBinding((ConstraintLayout) rootView, loopToggle, playButton,
          statusText, stopButton, uploadFileName, volumeSeekbar, volumeToggle, volumeValue);
    }
    // Reached only through a break, so id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
