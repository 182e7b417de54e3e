/*
 * Binds the flight plan layout, whose root is a LinearLayout, to one final field per required
 * child view, including a Mapbox MapView and a ComposeView host. inflate builds the view tree and
 * hands it to bind. bind resolves each id in turn below the root and only constructs the holder
 * once all eight are found; otherwise it throws with the name of the first missing id. The
 * instance keeps no other state, so callers use its fields for as long as the inflated views live.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.maps.MapView;

public final class FragmentFlightPlanBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, unlike the ConstraintLayout roots of the settings bindings,
   * and getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView createEditAreaFlightPlanContainer;

  @NonNull
  public final ImageButton editMissionBtn;

  @NonNull
  public final TextView flightPlanNameTextView;

  /**
   * Declared as MapView, so bind throws ClassCastException if the view under mapContainer is not a
   * MapView.
   */
  @NonNull
  public final MapView mapContainer;

  @NonNull
  public final ImageButton saveMissionBtn;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ImageButton toggleMenuButton;

  @NonNull
  public final ImageButton waypointFlightPlanBackButton;

  private FragmentFlightPlanBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView createEditAreaFlightPlanContainer, @NonNull ImageButton editMissionBtn,
      @NonNull TextView flightPlanNameTextView, @NonNull MapView mapContainer,
      @NonNull ImageButton saveMissionBtn, @NonNull ConstraintLayout titleBar,
      @NonNull ImageButton toggleMenuButton,
      @NonNull ImageButton waypointFlightPlanBackButton) {
    this.rootView = rootView;
    this.createEditAreaFlightPlanContainer = createEditAreaFlightPlanContainer;
    this.editMissionBtn = editMissionBtn;
    this.flightPlanNameTextView = flightPlanNameTextView;
    this.mapContainer = mapContainer;
    this.saveMissionBtn = saveMissionBtn;
    this.titleBar = titleBar;
    this.toggleMenuButton = toggleMenuButton;
    this.waypointFlightPlanBackButton = waypointFlightPlanBackButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is added to it below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_flight_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlightPlanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.createEditAreaFlightPlanContainer;
      // The ComposeView is looked up like any other view; bind only checks that it exists and sets
      // no content.
      ComposeView createEditAreaFlightPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (createEditAreaFlightPlanContainer == null) {
        break missingId;
      }

      id = R.id.editMissionBtn;
      ImageButton editMissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (editMissionBtn == null) {
        break missingId;
      }

      id = R.id.flightPlanNameTextView;
      TextView flightPlanNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (flightPlanNameTextView == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      MapView mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.saveMissionBtn;
      ImageButton saveMissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveMissionBtn == null) {
        break missingId;
      }

      // The search reaches any depth below the root's children, so these views need not be direct
      // children of the root.
      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toggle_menu_button;
      ImageButton toggleMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleMenuButton == null) {
        break missingId;
      }

      id = R.id.waypoint_flight_plan_back_button;
      ImageButton waypointFlightPlanBackButton = ViewBindings.findChildViewById(rootView, id);
      if (waypointFlightPlanBackButton == null) {
        break missingId;
      }

      // Reached only if all eight lookups returned non-null; the cast requires the layout root to
      // be a LinearLayout.
      return new FragmentFlightPlanBinding((LinearLayout) rootView,
          createEditAreaFlightPlanContainer, editMissionBtn, flightPlanNameTextView, mapContainer,
          saveMissionBtn, titleBar, toggleMenuButton, waypointFlightPlanBackButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only saveMissionBtn is absent, the break leaves id at R.id.saveMissionBtn and
    // the message ends with its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
