/*
 * Binds the fragment_customize_buttons_fragment layout into final fields: three included layouts
 * each wrapped in LayoutCustomizeRcButtonsBinding, two MaterialButton fields and a
 * NestedScrollView. Either inflate overload inflates the layout and passes its root to bind. bind
 * finds the six children by id in field order, wraps the includes, and calls the private
 * constructor only when every child is present. A missing child instead produces a
 * NullPointerException naming its resource id.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class FragmentCustomizeButtonsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cButtonsLayout, dButtonsLayout and lrButtonsLayout share one binding type, so each included
   * copy is told apart only by which field it comes through, and its inner views are reached
   * through that field's binding.
   */
  @NonNull
  public final LayoutCustomizeRcButtonsBinding cButtonsLayout;

  @NonNull
  public final LayoutCustomizeRcButtonsBinding dButtonsLayout;

  @NonNull
  public final MaterialButton exportButton;

  @NonNull
  public final MaterialButton importButton;

  @NonNull
  public final LayoutCustomizeRcButtonsBinding lrButtonsLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Private; bind calls it only after all six children have been found.
   */
  private FragmentCustomizeButtonsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCustomizeRcButtonsBinding cButtonsLayout,
      @NonNull LayoutCustomizeRcButtonsBinding dButtonsLayout,
      @NonNull MaterialButton exportButton, @NonNull MaterialButton importButton,
      @NonNull LayoutCustomizeRcButtonsBinding lrButtonsLayout,
      @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.cButtonsLayout = cButtonsLayout;
    this.dButtonsLayout = dButtonsLayout;
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.lrButtonsLayout = lrButtonsLayout;
    this.nestedScrollView = nestedScrollView;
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
  public static FragmentCustomizeButtonsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomizeButtonsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the addView below is the only attach; attachToParent true with
    // a null parent would call addView on null.
    View root = inflater.inflate(R.layout.fragment_customize_buttons_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing child in field order; with exportButton and nestedScrollView both
   * missing, both includes before it bind, id holds R.id.exportButton, and only that id is
   * reported.
   */
  @NonNull
  public static FragmentCustomizeButtonsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.cButtonsLayout;
      // Looked up as a plain View because only its nested binding is stored; the View itself is
      // not kept in a field.
      View cButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cButtonsLayout == null) {
        break missingId;
      }
      LayoutCustomizeRcButtonsBinding binding_cButtonsLayout = LayoutCustomizeRcButtonsBinding.bind(cButtonsLayout);

      id = R.id.dButtonsLayout;
      View dButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dButtonsLayout == null) {
        break missingId;
      }
      LayoutCustomizeRcButtonsBinding binding_dButtonsLayout = LayoutCustomizeRcButtonsBinding.bind(dButtonsLayout);

      id = R.id.exportButton;
      // Received directly as MaterialButton; a view with this id of another type would throw
      // ClassCastException here instead of being reported as missing.
      MaterialButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.importButton;
      MaterialButton importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.lrButtonsLayout;
      View lrButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lrButtonsLayout == null) {
        break missingId;
      }
      LayoutCustomizeRcButtonsBinding binding_lrButtonsLayout = LayoutCustomizeRcButtonsBinding.bind(lrButtonsLayout);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs after every lookup, so a missing child is reported
      // before a root of the wrong type.
      return new FragmentCustomizeButtonsFragmentBinding((ConstraintLayout) rootView,
          binding_cButtonsLayout, binding_dButtonsLayout, exportButton, importButton,
          binding_lrButtonsLayout, nestedScrollView);
    }
    // Converts the failing id to its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
