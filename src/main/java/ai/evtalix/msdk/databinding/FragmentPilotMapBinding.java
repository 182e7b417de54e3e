/*
 * Holds typed references to the views of the fragment_pilot_map layout: a ConstraintLayout root
 * that contains a CircularIconButton and a Mapbox MapView. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each required child by id and builds a holder of final
 * references, so it is the one place where the layout's contents are checked. A layout missing
 * either id fails in bind with a NullPointerException naming that resource, not later when the
 * view is first used.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.aircontrol2.ui.widgets.CircularIconButton;
import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.maps.MapView;

public final class FragmentPilotMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularIconButton btnCopyCursorOnTarget;

  @NonNull
  public final MapView mapContainerView;

  private FragmentPilotMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularIconButton btnCopyCursorOnTarget, @NonNull MapView mapContainerView) {
    this.rootView = rootView;
    this.btnCopyCursorOnTarget = btnCopyCursorOnTarget;
    this.mapContainerView = mapContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPilotMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not resolved against any
    // container until the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPilotMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are computed for it, but the root is never
    // attached here. Attaching happens through addView below, so bind always gets the layout's own
    // root. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_pilot_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPilotMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a failed search breaks out with id holding
    // the view that was not found. If both views are missing, btnCopyCursorOnTarget is reported
    // because it is checked first.
    missingId: {
      id = R.id.btnCopyCursorOnTarget;
      CircularIconButton btnCopyCursorOnTarget = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCursorOnTarget == null) {
        break missingId;
      }

      id = R.id.mapContainerView;
      MapView mapContainerView = ViewBindings.findChildViewById(rootView, id);
      if (mapContainerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new FragmentPilotMapBinding((ConstraintLayout) rootView, btnCopyCursorOnTarget,
          mapContainerView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
