/*
 * Holds typed references for one item_saved_audio_file entry, all under a ConstraintLayout root:
 * index, label and info TextViews; play, edit and delete ImageViews; a CircularProgressIndicator;
 * and an inner ConstraintLayout. inflate creates the entry and passes it to bind. bind looks up
 * all eight children by id in a fixed order and builds the holder only if every lookup succeeds.
 * The fields are final and set once, so the holder always describes the exact tree it was bound
 * to.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemSavedAudioFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView fileInfoText;

  @NonNull
  public final TextView fileLabelText;

  /**
   * fileLayout is found as a descendant by id, so it is a different object from the root returned
   * by getRoot.
   */
  @NonNull
  public final ConstraintLayout fileLayout;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final CircularProgressIndicator uploadProgressIndicator;

  private ItemSavedAudioFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteButton, @NonNull ImageView editButton,
      @NonNull TextView fileInfoText, @NonNull TextView fileLabelText,
      @NonNull ConstraintLayout fileLayout, @NonNull TextView indexText,
      @NonNull ImageView playButton, @NonNull CircularProgressIndicator uploadProgressIndicator) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.fileInfoText = fileInfoText;
    this.fileLabelText = fileLabelText;
    this.fileLayout = fileLayout;
    this.indexText = indexText;
    this.playButton = playButton;
    this.uploadProgressIndicator = uploadProgressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedAudioFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavedAudioFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The entry is inflated unattached and added only on request, so bind receives the entry's own
    // root. Attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_saved_audio_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedAudioFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run deleteButton, editButton, fileInfoText, fileLabelText, fileLayout,
    // indexText, playButton, uploadProgressIndicator. Each one sets id first, so the earliest
    // missing view in this order is reported. For example, editButton is named when both
    // editButton and playButton are absent.
    missingId: {
      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.fileInfoText;
      TextView fileInfoText = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoText == null) {
        break missingId;
      }

      id = R.id.fileLabelText;
      TextView fileLabelText = ViewBindings.findChildViewById(rootView, id);
      if (fileLabelText == null) {
        break missingId;
      }

      id = R.id.fileLayout;
      // The lookup's result type comes from the variable it is assigned to. A view with this id
      // that is not a ConstraintLayout fails with a ClassCastException, not with the missing-view
      // error.
      ConstraintLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.indexText;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.uploadProgressIndicator;
      CircularProgressIndicator uploadProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressIndicator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ItemSavedAudioFileBinding((ConstraintLayout) rootView, deleteButton, editButton,
          fileInfoText, fileLabelText, fileLayout, indexText, playButton, uploadProgressIndicator);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
