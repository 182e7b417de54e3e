/*
 * Wraps the fragment_setting_battery_menu layout, whose ConstraintLayout root holds one
 * BatterySettingWidget. inflate builds the tree and hands it to bind. bind finds the widget by id
 * and returns a holder of final references. Callers reach the root through getRoot and the widget
 * through the public field.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.features.dji_settings.widgets.battery.BatterySettingWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingBatteryMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatterySettingWidget batterySettingWidget;

  private FragmentSettingBatteryMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatterySettingWidget batterySettingWidget) {
    this.rootView = rootView;
    this.batterySettingWidget = batterySettingWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBatteryMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved until the caller places the
    // view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBatteryMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so the returned root is the
    // layout's own root view. If the flag is true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.fragment_setting_battery_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBatteryMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one id is checked, so when the widget is absent the exception always names
    // battery_setting_widget.
    missingId: {
      id = R.id.battery_setting_widget;
      BatterySettingWidget batterySettingWidget = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingWidget == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw a ClassCastException.
      return new FragmentSettingBatteryMenuBinding((ConstraintLayout) rootView,
          batterySettingWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
