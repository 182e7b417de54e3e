/*
 * Binds the create-folder dialog layout, a LinearLayout holding a text field and create and cancel
 * buttons. The dialog then reads the typed name and wires the buttons through typed fields instead
 * of repeated lookups. Callers get an instance from inflate or bind. bind finds all three views
 * before constructing, so a returned binding has none missing.
 */
package ai.evtalix.aircontrol2.databinding;

import ai.evtalix.aircontrol2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for dialog_fragment_create_folder: the folder name field and the create and cancel
 * buttons.
 */
public final class DialogFragmentCreateFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button create;

  @NonNull
  public final EditText editText;

  private DialogFragmentCreateFolderBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull Button create, @NonNull EditText editText) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.create = create;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCreateFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCreateFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is attached by hand below when
    // asked, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_create_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCreateFolderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of the labelled block leaves id
    // naming the first view not found. The views are checked in the order cancel, create,
    // edit_text, so if both create and edit_text are absent, only create is reported.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new DialogFragmentCreateFolderBinding((LinearLayout) rootView, cancel, create,
          editText);
    }
    // getResourceName turns the id into its full package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
