/*
 * Binds the LED settings screen of setting_menu_led_layout, whose root is a ScrollView, to eight
 * typed cells: six SwitcherCell toggles and two TabSelectCell selectors. The inflate overloads
 * inflate the layout detached, optionally add it to a parent, then call bind. bind looks up all
 * eight ids in a fixed order. It builds the binding only when every one is found; otherwise it
 * throws with the resource name of the first missing id.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.core.base.SwitcherCell;
import dji.v5.ux.core.base.TabSelectCell;

public final class SettingMenuLedLayoutBinding implements ViewBinding {
  /**
   * Held as ScrollView, so getRoot gives callers the scroll container without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitcherCell settingMenuCommonBackLed;

  @NonNull
  public final SwitcherCell settingMenuCommonBatteryLed;

  @NonNull
  public final SwitcherCell settingMenuCommonBeaconLed;

  /**
   * findChildViewById is generic, so a view with this id that is not a TabSelectCell fails with
   * ClassCastException at the assignment in bind instead of at a null check.
   */
  @NonNull
  public final TabSelectCell settingMenuCommonBottomAuxiliaryLight;

  @NonNull
  public final SwitcherCell settingMenuCommonFrontLed;

  @NonNull
  public final SwitcherCell settingMenuCommonStatusLed;

  @NonNull
  public final TabSelectCell settingMenuCommonTopAuxiliaryLight;

  @NonNull
  public final SwitcherCell settingMenuDiscreetMode;

  private SettingMenuLedLayoutBinding(@NonNull ScrollView rootView,
      @NonNull SwitcherCell settingMenuCommonBackLed,
      @NonNull SwitcherCell settingMenuCommonBatteryLed,
      @NonNull SwitcherCell settingMenuCommonBeaconLed,
      @NonNull TabSelectCell settingMenuCommonBottomAuxiliaryLight,
      @NonNull SwitcherCell settingMenuCommonFrontLed,
      @NonNull SwitcherCell settingMenuCommonStatusLed,
      @NonNull TabSelectCell settingMenuCommonTopAuxiliaryLight,
      @NonNull SwitcherCell settingMenuDiscreetMode) {
    this.rootView = rootView;
    this.settingMenuCommonBackLed = settingMenuCommonBackLed;
    this.settingMenuCommonBatteryLed = settingMenuCommonBatteryLed;
    this.settingMenuCommonBeaconLed = settingMenuCommonBeaconLed;
    this.settingMenuCommonBottomAuxiliaryLight = settingMenuCommonBottomAuxiliaryLight;
    this.settingMenuCommonFrontLed = settingMenuCommonFrontLed;
    this.settingMenuCommonStatusLed = settingMenuCommonStatusLed;
    this.settingMenuCommonTopAuxiliaryLight = settingMenuCommonTopAuxiliaryLight;
    this.settingMenuDiscreetMode = settingMenuDiscreetMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingMenuLedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: parent is null and attachToParent is false, so nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingMenuLedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a given parent only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.setting_menu_led_layout, parent, false);
    // Adding by hand after inflating means a true attachToParent with a null parent fails at this
    // addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingMenuLedLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in the same order as the fields, and when several views are missing only
      // the first in this order is reported.
      id = R.id.setting_menu_common_back_led;
      SwitcherCell settingMenuCommonBackLed = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuCommonBackLed == null) {
        break missingId;
      }

      id = R.id.setting_menu_common_battery_led;
      SwitcherCell settingMenuCommonBatteryLed = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuCommonBatteryLed == null) {
        break missingId;
      }

      id = R.id.setting_menu_common_beacon_led;
      SwitcherCell settingMenuCommonBeaconLed = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuCommonBeaconLed == null) {
        break missingId;
      }

      id = R.id.setting_menu_common_bottom_auxiliary_light;
      TabSelectCell settingMenuCommonBottomAuxiliaryLight = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuCommonBottomAuxiliaryLight == null) {
        break missingId;
      }

      id = R.id.setting_menu_common_front_led;
      SwitcherCell settingMenuCommonFrontLed = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuCommonFrontLed == null) {
        break missingId;
      }

      id = R.id.setting_menu_common_status_led;
      SwitcherCell settingMenuCommonStatusLed = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuCommonStatusLed == null) {
        break missingId;
      }

      id = R.id.setting_menu_common_top_auxiliary_light;
      TabSelectCell settingMenuCommonTopAuxiliaryLight = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuCommonTopAuxiliaryLight == null) {
        break missingId;
      }

      id = R.id.setting_menu_discreet_mode;
      SwitcherCell settingMenuDiscreetMode = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuDiscreetMode == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all eight lookups pass, so a root of another type
      // throws ClassCastException here instead of the missing-view error.
      return new SettingMenuLedLayoutBinding((ScrollView) rootView, settingMenuCommonBackLed,
          settingMenuCommonBatteryLed, settingMenuCommonBeaconLed,
          settingMenuCommonBottomAuxiliaryLight, settingMenuCommonFrontLed,
          settingMenuCommonStatusLed, settingMenuCommonTopAuxiliaryLight, settingMenuDiscreetMode);
    }
    // For example, if the back LED is present and the battery LED is missing, id holds
    // R.id.setting_menu_common_battery_led and the six ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
