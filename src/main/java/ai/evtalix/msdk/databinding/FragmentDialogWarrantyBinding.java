/*
 * Binds fragment_dialog_warranty's LinearLayout root to a serial number text, an activate button,
 * an error text and a progress bar. inflate builds the view without attaching, attaches it by hand
 * if asked, and passes the root to bind. bind resolves the four children in a fixed order and
 * throws on the first one that is missing.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_dialog_warranty. All four views are required; the dialog fragment only
 * changes their text, state and visibility.
 */
public final class FragmentDialogWarrantyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView. If the view with this id has another type, bind throws
   * ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final TextView serialNumberLayout;

  @NonNull
  public final Button warrantyActivateButton;

  @NonNull
  public final TextView warrantyActivationErrorText;

  @NonNull
  public final ProgressBar warrantyProgressIndicator;

  private FragmentDialogWarrantyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView serialNumberLayout, @NonNull Button warrantyActivateButton,
      @NonNull TextView warrantyActivationErrorText,
      @NonNull ProgressBar warrantyProgressIndicator) {
    this.rootView = rootView;
    this.serialNumberLayout = serialNumberLayout;
    this.warrantyActivateButton = warrantyActivateButton;
    this.warrantyActivationErrorText = warrantyActivationErrorText;
    this.warrantyProgressIndicator = warrantyProgressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogWarrantyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent instead of the new root, so attaching is
    // done separately and bind always receives the root.
    View root = inflater.inflate(R.layout.fragment_dialog_warranty, parent, false);
    if (attachToParent) {
      // This path requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogWarrantyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order serial number, button, error text, progress bar. If several views
    // are missing, only the first in that order is reported.
    missingId: {
      id = R.id.serial_number_layout;
      TextView serialNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberLayout == null) {
        break missingId;
      }

      id = R.id.warranty_activate_button;
      Button warrantyActivateButton = ViewBindings.findChildViewById(rootView, id);
      if (warrantyActivateButton == null) {
        break missingId;
      }

      id = R.id.warranty_activation_error_text;
      TextView warrantyActivationErrorText = ViewBindings.findChildViewById(rootView, id);
      if (warrantyActivationErrorText == null) {
        break missingId;
      }

      id = R.id.warranty_progress_indicator;
      ProgressBar warrantyProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (warrantyProgressIndicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentDialogWarrantyBinding((LinearLayout) rootView, serialNumberLayout,
          warrantyActivateButton, warrantyActivationErrorText, warrantyProgressIndicator);
    }
    // The id left from the failed step names the missing view, for example
    // warranty_progress_indicator when only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
