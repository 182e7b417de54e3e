/*
 * Gives typed access to one item_dji_key_value row. The row is a ConstraintLayout root holding an
 * ImageView chevron, key and value TextViews, and three input controls: a TextInputEditText inside
 * a TextInputLayout, an AppCompatSpinner and a ToggleButton. inflate creates the row and passes it
 * to bind, which finds each child by id in a fixed order and then builds the holder. All fields
 * are filled together, so a holder never exists with only some of its views. A layout missing any
 * of the seven looked-up ids fails inside bind.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ItemDjiKeyValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  /**
   * Refers to the same object as rootView; it is the root cast to its type, not a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText djiEditText;

  @NonNull
  public final AppCompatSpinner djiSpinner;

  @NonNull
  public final ToggleButton djiSwitch;

  @NonNull
  public final TextInputLayout djiTextLayout;

  @NonNull
  public final TextView key;

  @NonNull
  public final TextView value;

  private ItemDjiKeyValueBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron,
      @NonNull ConstraintLayout container, @NonNull TextInputEditText djiEditText,
      @NonNull AppCompatSpinner djiSpinner, @NonNull ToggleButton djiSwitch,
      @NonNull TextInputLayout djiTextLayout, @NonNull TextView key, @NonNull TextView value) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.container = container;
    this.djiEditText = djiEditText;
    this.djiSpinner = djiSpinner;
    this.djiSwitch = djiSwitch;
    this.djiTextLayout = djiTextLayout;
    this.key = key;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDjiKeyValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDjiKeyValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added by hand only when asked, so bind receives the row's
    // root itself. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_dji_key_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDjiKeyValueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in this order: chevron, dji_edit_text, dji_spinner, dji_switch,
    // dji_text_layout, key, value. id is set before each one, so when several are missing the
    // first in that order is named. For example, chevron is reported when both chevron and value
    // are absent.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // This field comes from casting the root, not from a search, so it cannot trigger the
      // missing-view error. A root that is not a ConstraintLayout throws a ClassCastException
      // here, before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.dji_edit_text;
      TextInputEditText djiEditText = ViewBindings.findChildViewById(rootView, id);
      if (djiEditText == null) {
        break missingId;
      }

      id = R.id.dji_spinner;
      AppCompatSpinner djiSpinner = ViewBindings.findChildViewById(rootView, id);
      if (djiSpinner == null) {
        break missingId;
      }

      id = R.id.dji_switch;
      ToggleButton djiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (djiSwitch == null) {
        break missingId;
      }

      id = R.id.dji_text_layout;
      TextInputLayout djiTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (djiTextLayout == null) {
        break missingId;
      }

      id = R.id.key;
      TextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ItemDjiKeyValueBinding((ConstraintLayout) rootView, chevron, container,
          djiEditText, djiSpinner, djiSwitch, djiTextLayout, key, value);
    }
    // Takes the id left behind by the failed lookup and builds the package:type/entry name used in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
