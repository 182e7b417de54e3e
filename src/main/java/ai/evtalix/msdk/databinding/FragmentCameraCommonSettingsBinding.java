/*
 * Binds the views of the fragment_camera_common_settings layout into one object of final, non-null
 * fields, so callers reach each settings row without repeated lookups. Callers either use an
 * inflate overload, which inflates the layout and passes its root to bind, or call bind directly
 * on a root they already hold. bind looks up each required child by id and wraps each key-value
 * row in an ItemDjiKeyValueBinding. Only then does it call the private constructor, so any
 * instance it returns has every field set. A missing child ends the call with a
 * NullPointerException naming that child's id.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and assigned once in the constructor, so an instance keeps pointing at the
 * view tree it was bound from; a different tree needs a new instance from bind.
 */
public final class FragmentCameraCommonSettingsBinding implements ViewBinding {
  /**
   * Top of the bound tree, exposed only through getRoot; it is typed as ConstraintLayout because
   * bind casts the given root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each ItemDjiKeyValueBinding field wraps one included key-value row; the row's inner views are
   * reached through the nested binding, not through this class, and the row's own View is not kept
   * here.
   */
  @NonNull
  public final ItemDjiKeyValueBinding autoFcc;

  @NonNull
  public final ItemDjiKeyValueBinding createFolder;

  @NonNull
  public final ItemDjiKeyValueBinding dewarpingSwitch;

  @NonNull
  public final ItemDjiKeyValueBinding formatMemoryCard;

  @NonNull
  public final ItemDjiKeyValueBinding grid;

  @NonNull
  public final ItemDjiKeyValueBinding laserModule;

  @NonNull
  public final ItemDjiKeyValueBinding ledOff;

  @NonNull
  public final ItemDjiKeyValueBinding lockGimbal;

  @NonNull
  public final ItemDjiKeyValueBinding mechanicalSwitch;

  @NonNull
  public final ItemDjiKeyValueBinding nightScene;

  @NonNull
  public final ItemDjiKeyValueBinding resetCameraSettings;

  /**
   * Plain widgets such as this one are held directly with no nested binding, since bind only looks
   * them up and checks them for null.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout settingContainer;

  @NonNull
  public final ItemDjiKeyValueBinding thermalSuperResSwitch;

  @NonNull
  public final ItemDjiKeyValueBinding timestamp;

  @NonNull
  public final ItemDjiKeyValueBinding timestampCustomize;

  @NonNull
  public final ItemDjiKeyValueBinding videoCaption;

  /**
   * Private, so bind is the only caller, and bind reaches it only after every lookup has
   * succeeded; parameters follow the same order as the field declarations.
   */
  private FragmentCameraCommonSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemDjiKeyValueBinding autoFcc, @NonNull ItemDjiKeyValueBinding createFolder,
      @NonNull ItemDjiKeyValueBinding dewarpingSwitch,
      @NonNull ItemDjiKeyValueBinding formatMemoryCard, @NonNull ItemDjiKeyValueBinding grid,
      @NonNull ItemDjiKeyValueBinding laserModule, @NonNull ItemDjiKeyValueBinding ledOff,
      @NonNull ItemDjiKeyValueBinding lockGimbal, @NonNull ItemDjiKeyValueBinding mechanicalSwitch,
      @NonNull ItemDjiKeyValueBinding nightScene,
      @NonNull ItemDjiKeyValueBinding resetCameraSettings, @NonNull ScrollView scrollView,
      @NonNull LinearLayout settingContainer,
      @NonNull ItemDjiKeyValueBinding thermalSuperResSwitch,
      @NonNull ItemDjiKeyValueBinding timestamp,
      @NonNull ItemDjiKeyValueBinding timestampCustomize,
      @NonNull ItemDjiKeyValueBinding videoCaption) {
    this.rootView = rootView;
    this.autoFcc = autoFcc;
    this.createFolder = createFolder;
    this.dewarpingSwitch = dewarpingSwitch;
    this.formatMemoryCard = formatMemoryCard;
    this.grid = grid;
    this.laserModule = laserModule;
    this.ledOff = ledOff;
    this.lockGimbal = lockGimbal;
    this.mechanicalSwitch = mechanicalSwitch;
    this.nightScene = nightScene;
    this.resetCameraSettings = resetCameraSettings;
    this.scrollView = scrollView;
    this.settingContainer = settingContainer;
    this.thermalSuperResSwitch = thermalSuperResSwitch;
    this.timestamp = timestamp;
    this.timestampCustomize = timestampCustomize;
    this.videoCaption = videoCaption;
  }

  /**
   * Satisfies ViewBinding; the narrower ConstraintLayout return type lets callers use the root as
   * that type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so no parent-based layout params are built for the
   * root; use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentCameraCommonSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on
   * parent.
   */
  @NonNull
  public static FragmentCameraCommonSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params matching
    // parent for the root, while the attach itself is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_camera_common_settings, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a child is missing the exception is thrown after
      // the root is already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing id in field order, so when several views are absent only the
   * earliest is named; for example with grid and timestamp both missing, the four rows before grid
   * bind, id holds R.id.grid, and the message names grid.
   */
  @NonNull
  public static FragmentCameraCommonSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      View autoFcc;
      // id is set before each lookup so that, on a break, it still holds the id of the view that
      // was not found.
      id = R.id.auto_fcc;
      autoFcc = ViewBindings.findChildViewById(rootView, id);
      if (autoFcc == null) {
        break missingId;
      }
      // Each row is wrapped as soon as it is found, before the next row is looked up.
      ItemDjiKeyValueBinding binding_autoFcc = ItemDjiKeyValueBinding.bind(autoFcc);

      View createFolder;
      id = R.id.create_folder;
      createFolder = ViewBindings.findChildViewById(rootView, id);
      if (createFolder == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_createFolder = ItemDjiKeyValueBinding.bind(createFolder);

      View dewarpingSwitch;
      id = R.id.dewarpingSwitch;
      dewarpingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dewarpingSwitch == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_dewarpingSwitch = ItemDjiKeyValueBinding.bind(dewarpingSwitch);

      View formatMemoryCard;
      id = R.id.format_memory_card;
      formatMemoryCard = ViewBindings.findChildViewById(rootView, id);
      if (formatMemoryCard == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_formatMemoryCard = ItemDjiKeyValueBinding.bind(formatMemoryCard);

      View grid;
      id = R.id.grid;
      grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_grid = ItemDjiKeyValueBinding.bind(grid);

      View laserModule;
      id = R.id.laser_module;
      laserModule = ViewBindings.findChildViewById(rootView, id);
      if (laserModule == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_laserModule = ItemDjiKeyValueBinding.bind(laserModule);

      View ledOff;
      id = R.id.led_off;
      ledOff = ViewBindings.findChildViewById(rootView, id);
      if (ledOff == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_ledOff = ItemDjiKeyValueBinding.bind(ledOff);

      View lockGimbal;
      id = R.id.lock_gimbal;
      lockGimbal = ViewBindings.findChildViewById(rootView, id);
      if (lockGimbal == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_lockGimbal = ItemDjiKeyValueBinding.bind(lockGimbal);

      View mechanicalSwitch;
      id = R.id.mechanical_switch;
      mechanicalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mechanicalSwitch == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_mechanicalSwitch = ItemDjiKeyValueBinding.bind(mechanicalSwitch);

      View nightScene;
      id = R.id.night_scene;
      nightScene = ViewBindings.findChildViewById(rootView, id);
      if (nightScene == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_nightScene = ItemDjiKeyValueBinding.bind(nightScene);

      View resetCameraSettings;
      id = R.id.reset_camera_settings;
      resetCameraSettings = ViewBindings.findChildViewById(rootView, id);
      if (resetCameraSettings == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_resetCameraSettings = ItemDjiKeyValueBinding.bind(resetCameraSettings);

      id = R.id.scroll_view;
      // The lookup returns the declared widget type directly; a view with this id but of another
      // type would fail with ClassCastException at this assignment instead of being reported as
      // missing.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setting_container;
      LinearLayout settingContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingContainer == null) {
        break missingId;
      }

      View thermalSuperResSwitch;
      id = R.id.thermal_super_res_switch;
      thermalSuperResSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thermalSuperResSwitch == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_thermalSuperResSwitch = ItemDjiKeyValueBinding.bind(thermalSuperResSwitch);

      View timestamp;
      id = R.id.timestamp;
      timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_timestamp = ItemDjiKeyValueBinding.bind(timestamp);

      View timestampCustomize;
      id = R.id.timestamp_customize;
      timestampCustomize = ViewBindings.findChildViewById(rootView, id);
      if (timestampCustomize == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_timestampCustomize = ItemDjiKeyValueBinding.bind(timestampCustomize);

      View videoCaption;
      id = R.id.video_caption;
      videoCaption = ViewBindings.findChildViewById(rootView, id);
      if (videoCaption == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_videoCaption = ItemDjiKeyValueBinding.bind(videoCaption);

      // The cast requires the root to be a ConstraintLayout; it runs only after all lookups
      // succeed, so a missing child is reported before a root of the wrong type.
      return new FragmentCameraCommonSettingsBinding((ConstraintLayout) rootView, binding_autoFcc,
          binding_createFolder, binding_dewarpingSwitch, binding_formatMemoryCard, binding_grid,
          binding_laserModule, binding_ledOff, binding_lockGimbal, binding_mechanicalSwitch,
          binding_nightScene, binding_resetCameraSettings, scrollView, settingContainer,
          binding_thermalSuperResSwitch, binding_timestamp, binding_timestampCustomize,
          binding_videoCaption);
    }
    // Converts the numeric id into its package-qualified resource name so the exception text names
    // the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
