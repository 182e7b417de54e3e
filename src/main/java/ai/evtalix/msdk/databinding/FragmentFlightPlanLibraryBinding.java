/*
 * Binds the flight plan library layout, rooted at a LinearLayout, to four typed child fields
 * including a ComposeView host. Inflation goes through inflate into bind, which resolves each id
 * in order and throws naming the first id it cannot find, so a constructed instance never holds a
 * null field.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFlightPlanLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copyPlansTxtview;

  @NonNull
  public final ImageButton deletePlansBtn;

  @NonNull
  public final ComposeView libraryComposeView;

  @NonNull
  public final LinearLayout plansActionLayout;

  private FragmentFlightPlanLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView copyPlansTxtview, @NonNull ImageButton deletePlansBtn,
      @NonNull ComposeView libraryComposeView, @NonNull LinearLayout plansActionLayout) {
    this.rootView = rootView;
    this.copyPlansTxtview = copyPlansTxtview;
    this.deletePlansBtn = deletePlansBtn;
    this.libraryComposeView = libraryComposeView;
    this.plansActionLayout = plansActionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightPlanLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightPlanLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only shapes layout params, and addView below attaches
    // only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_flight_plan_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlightPlanLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.copy_plans_txtview;
      // The result is cast to TextView, so a view under this id that is neither a TextView nor a
      // subclass of it fails with a ClassCastException.
      TextView copyPlansTxtview = ViewBindings.findChildViewById(rootView, id);
      if (copyPlansTxtview == null) {
        break missingId;
      }

      id = R.id.delete_plans_btn;
      ImageButton deletePlansBtn = ViewBindings.findChildViewById(rootView, id);
      if (deletePlansBtn == null) {
        break missingId;
      }

      id = R.id.library_compose_view;
      ComposeView libraryComposeView = ViewBindings.findChildViewById(rootView, id);
      if (libraryComposeView == null) {
        break missingId;
      }

      // This LinearLayout is a separate child found by id; the LinearLayout root itself is never
      // matched, because findChildViewById only searches below it.
      id = R.id.plans_action_layout;
      LinearLayout plansActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (plansActionLayout == null) {
        break missingId;
      }

      return new FragmentFlightPlanLibraryBinding((LinearLayout) rootView, copyPlansTxtview,
          deletePlansBtn, libraryComposeView, plansActionLayout);
    }
    // id holds whichever of the four lookups broke out, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
