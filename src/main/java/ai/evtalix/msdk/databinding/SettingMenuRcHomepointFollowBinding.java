/*
 * Binds the single SwitcherCell of setting_menu_rc_homepoint_follow. inflate adds the layout's
 * views directly into the given parent and then binds the parent itself, so getRoot returns the
 * caller's parent and not a new view.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.core.base.SwitcherCell;

public final class SettingMenuRcHomepointFollowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitcherCell settingMenuRcHomepointFollow;

  private SettingMenuRcHomepointFollowBinding(@NonNull View rootView,
      @NonNull SwitcherCell settingMenuRcHomepointFollow) {
    this.rootView = rootView;
    this.settingMenuRcHomepointFollow = settingMenuRcHomepointFollow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingMenuRcHomepointFollowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not checked at run time, so this throws before anything is inflated when
    // parent is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent; its return value is not needed
    // because bind searches parent.
    inflater.inflate(R.layout.setting_menu_rc_homepoint_follow, parent);
    return bind(parent);
  }

  @NonNull
  public static SettingMenuRcHomepointFollowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.setting_menu_rc_homepoint_follow;
      SwitcherCell settingMenuRcHomepointFollow = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuRcHomepointFollow == null) {
        break missingId;
      }

      return new SettingMenuRcHomepointFollowBinding(rootView, settingMenuRcHomepointFollow);
    }
    // Reached only when the one lookup fails, so id here is always
    // R.id.setting_menu_rc_homepoint_follow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
