/*
 * Binds the home point setting views of setting_menu_aircraft_home_set_layout: a container row, a
 * DividerRelativeLayout, a summary text and three image views. inflate adds the layout's views
 * straight into the given parent and then binds against that parent, so the parent becomes
 * getRoot's result instead of a new root view. bind checks six child ids in a fixed order and
 * throws with the first one it cannot find.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.core.base.DividerRelativeLayout;

public final class SettingMenuAircraftHomeSetLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View and never cast, so any view can serve as root; on the inflate path it is
   * the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout settingLinearFlycView;

  @NonNull
  public final DividerRelativeLayout settingMenuFlycHomeSet;

  @NonNull
  public final TextView settingMenuFlycHomeSetSummary;

  @NonNull
  public final ImageView settingMenuFlycHomepointNow;

  @NonNull
  public final ImageView settingMenuFlycHomepointRcA;

  @NonNull
  public final ImageView settingMenuFlycHomepointRcB;

  private SettingMenuAircraftHomeSetLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout settingLinearFlycView,
      @NonNull DividerRelativeLayout settingMenuFlycHomeSet,
      @NonNull TextView settingMenuFlycHomeSetSummary,
      @NonNull ImageView settingMenuFlycHomepointNow,
      @NonNull ImageView settingMenuFlycHomepointRcA,
      @NonNull ImageView settingMenuFlycHomepointRcB) {
    this.rootView = rootView;
    this.settingLinearFlycView = settingLinearFlycView;
    this.settingMenuFlycHomeSet = settingMenuFlycHomeSet;
    this.settingMenuFlycHomeSetSummary = settingMenuFlycHomeSetSummary;
    this.settingMenuFlycHomepointNow = settingMenuFlycHomepointNow;
    this.settingMenuFlycHomepointRcA = settingMenuFlycHomepointRcA;
    this.settingMenuFlycHomepointRcB = settingMenuFlycHomepointRcB;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload, because the content is always added into a parent.
   */
  @NonNull
  public static SettingMenuAircraftHomeSetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this explicit check throws
    // NullPointerException with message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to the non-null parent; its return value is
    // not kept, since the lookups run against parent.
    inflater.inflate(R.layout.setting_menu_aircraft_home_set_layout, parent);
    // The lookups search everything under parent, including any children it already held before
    // this call.
    return bind(parent);
  }

  @NonNull
  public static SettingMenuAircraftHomeSetLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.setting_linear_flyc_view;
      LinearLayout settingLinearFlycView = ViewBindings.findChildViewById(rootView, id);
      if (settingLinearFlycView == null) {
        break missingId;
      }

      id = R.id.setting_menu_flyc_home_set;
      DividerRelativeLayout settingMenuFlycHomeSet = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuFlycHomeSet == null) {
        break missingId;
      }

      id = R.id.setting_menu_flyc_home_set_summary;
      TextView settingMenuFlycHomeSetSummary = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuFlycHomeSetSummary == null) {
        break missingId;
      }

      // The three image views are checked in the order now, rc_a, rc_b, so the first one missing
      // of these is the one reported.
      id = R.id.setting_menu_flyc_homepoint_now;
      ImageView settingMenuFlycHomepointNow = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuFlycHomepointNow == null) {
        break missingId;
      }

      id = R.id.setting_menu_flyc_homepoint_rc_a;
      ImageView settingMenuFlycHomepointRcA = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuFlycHomepointRcA == null) {
        break missingId;
      }

      id = R.id.setting_menu_flyc_homepoint_rc_b;
      ImageView settingMenuFlycHomepointRcB = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuFlycHomepointRcB == null) {
        break missingId;
      }

      return new SettingMenuAircraftHomeSetLayoutBinding(rootView, settingLinearFlycView,
          settingMenuFlycHomeSet, settingMenuFlycHomeSetSummary, settingMenuFlycHomepointNow,
          settingMenuFlycHomepointRcA, settingMenuFlycHomepointRcB);
    }
    // If the first four lookups succeed and setting_menu_flyc_homepoint_rc_a is missing, id still
    // equals that id here and rc_b is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
