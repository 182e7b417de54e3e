/*
 * Gives typed access to the import button and the RecyclerView of the saved-audio layout, whose
 * root is a ConstraintLayout. Both inflate overloads inflate fragment_megaphone_saved_audio and
 * pass the tree to bind. bind looks up each required child by id and throws a NullPointerException
 * naming the first one it cannot find.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class FragmentMegaphoneSavedAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton importAudioButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMegaphoneSavedAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton importAudioButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.importAudioButton = importAudioButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMegaphoneSavedAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMegaphoneSavedAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only shapes layout parameters. Attaching happens
    // separately below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_megaphone_saved_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMegaphoneSavedAudioBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    missingId: {
      id = R.id.importAudioButton;
      MaterialButton importAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (importAudioButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree with another root type throws
      // ClassCastException here.
      return new FragmentMegaphoneSavedAudioBinding((ConstraintLayout) rootView, importAudioButton,
          recyclerView);
    }
    // For example, if the button is found but the list is not, id is R.id.recyclerView and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
