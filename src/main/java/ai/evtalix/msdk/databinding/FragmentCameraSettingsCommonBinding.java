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

/**
 * Binding for fragment_camera_settings_common: the dewarping and auto FFC rows, both includes of
 * item_dji_key_value.
 */
public final class FragmentCameraSettingsCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemDjiKeyValueBinding dewarpingSwitch;

  @NonNull
  public final ItemDjiKeyValueBinding fccAutoSwitch;

  private FragmentCameraSettingsCommonBinding(@NonNull LinearLayout rootView,
      @NonNull ItemDjiKeyValueBinding dewarpingSwitch,
      @NonNull ItemDjiKeyValueBinding fccAutoSwitch) {
    this.rootView = rootView;
    this.dewarpingSwitch = dewarpingSwitch;
    this.fccAutoSwitch = fccAutoSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraSettingsCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraSettingsCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_settings_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraSettingsCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dewarping_switch;
      View dewarpingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dewarpingSwitch == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_dewarpingSwitch = ItemDjiKeyValueBinding.bind(dewarpingSwitch);

      id = R.id.fcc_auto_switch;
      View fccAutoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fccAutoSwitch == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_fccAutoSwitch = ItemDjiKeyValueBinding.bind(fccAutoSwitch);

      return new FragmentCameraSettingsCommonBinding((LinearLayout) rootView,
          binding_dewarpingSwitch, binding_fccAutoSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
