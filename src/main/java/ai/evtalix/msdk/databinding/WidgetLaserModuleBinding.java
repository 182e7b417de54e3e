/*
 * Binds the widget_laser_module layout, whose LinearLayout root contains two LinearLayout children
 * found by id, enhanced_container and on_demand_container. Both inflate overloads funnel into
 * bind, which throws a NullPointerException naming the first container it cannot find.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetLaserModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout enhancedContainer;

  @NonNull
  public final LinearLayout onDemandContainer;

  private WidgetLaserModuleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout enhancedContainer, @NonNull LinearLayout onDemandContainer) {
    this.rootView = rootView;
    this.enhancedContainer = enhancedContainer;
    this.onDemandContainer = onDemandContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLaserModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLaserModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens in the next step through
    // addView.
    View root = inflater.inflate(R.layout.widget_laser_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLaserModuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.enhanced_container;
      // A view with this id but of another type makes the assignment throw ClassCastException,
      // because the lookup result is cast to LinearLayout.
      LinearLayout enhancedContainer = ViewBindings.findChildViewById(rootView, id);
      if (enhancedContainer == null) {
        break missingId;
      }

      id = R.id.on_demand_container;
      LinearLayout onDemandContainer = ViewBindings.findChildViewById(rootView, id);
      if (onDemandContainer == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout for this cast to succeed.
      return new WidgetLaserModuleBinding((LinearLayout) rootView, enhancedContainer,
          onDemandContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
