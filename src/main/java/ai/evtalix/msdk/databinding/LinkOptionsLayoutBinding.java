/*
 * Binds the views of the link_options_layout resource to typed fields, so callers reach its error
 * indicator, error row, firmware spinner, loading indicator and retry button without looking them
 * up again. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each required child in a fixed order and either builds the binding or throws, naming the first
 * child it could not find. The root must be a ConstraintLayout, and that one object is both
 * getRoot's result and spinnerLayout.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LinkOptionsLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, held as ConstraintLayout so getRoot needs no cast at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorIndicator;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final Spinner firmwareSpinner;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ConstraintLayout spinnerLayout;

  private LinkOptionsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView errorIndicator, @NonNull LinearLayout errorLayout,
      @NonNull Spinner firmwareSpinner, @NonNull CircularProgressIndicator loadingIndicator,
      @NonNull Button retryButton, @NonNull ConstraintLayout spinnerLayout) {
    this.rootView = rootView;
    this.errorIndicator = errorIndicator;
    this.errorLayout = errorLayout;
    this.firmwareSpinner = firmwareSpinner;
    this.loadingIndicator = loadingIndicator;
    this.retryButton = retryButton;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it, so attaching happens only in the step below.
    View root = inflater.inflate(R.layout.link_options_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkOptionsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.errorIndicator;
      ImageView errorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicator == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.firmwareSpinner;
      Spinner firmwareSpinner = ViewBindings.findChildViewById(rootView, id);
      if (firmwareSpinner == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // spinnerLayout is the root itself, not a looked-up child, so rootView must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout spinnerLayout = (ConstraintLayout) rootView;

      return new LinkOptionsLayoutBinding((ConstraintLayout) rootView, errorIndicator, errorLayout,
          firmwareSpinner, loadingIndicator, retryButton, spinnerLayout);
    }
    // This is reached only through break, with id still set to the first missing view: if
    // errorIndicator is found but errorLayout is not, id is R.id.errorLayout and the message ends
    // with its name in package:id/errorLayout form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
