/*
 * Inflates the uxsdk_pilot_view layout and gathers references to its views into one object, whose
 * public final fields expose each widget, container and button under a name derived from its id.
 * Callers get an instance from either inflate overload, which inflates the layout and then hands
 * the root to bind, or by calling bind directly on a hierarchy that is already inflated. bind
 * looks up every id beneath the root one after another and calls the private constructor only once
 * all of them are found; the constructor stores each reference exactly once. A missing id stops
 * binding with a NullPointerException that names that id, so a partly filled binding is never
 * returned.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.features.dji_settings.widgets.setting.SettingPanelWidget;
import ai.evtalix.msdk.features.dji_settings.widgets.topbar.TopBarPanelWidget;
import ai.evtalix.msdk.ui.dji.camera_capture.CameraControlsWidget;
import ai.evtalix.msdk.ui.dji.camera_set_value.CameraSetValueWidget;
import ai.evtalix.msdk.ui.dji.compact_hsi.CollapsableHSIWidget;
import ai.evtalix.msdk.ui.dji.exposure_auto.ExposureAutoWidget;
import ai.evtalix.msdk.ui.dji.focus_mode.FocusModeWidget;
import ai.evtalix.msdk.ui.dji.grid.GridOverlayWidget;
import ai.evtalix.msdk.ui.dji.link_zoom.LinkZoomWidget;
import ai.evtalix.msdk.ui.dji.manual_focus.ManualFocusWidget;
import ai.evtalix.msdk.ui.dji.megaphone.toggle.MegaphoneToggleWidget;
import ai.evtalix.msdk.ui.dji.storage.CameraVisiblePanelWidget;
import ai.evtalix.msdk.ui.dji.thermal_region.ThermalRegionSpotWidget;
import ai.evtalix.msdk.ui.dji.thermal_settings.ThermalPanelWidget;
import ai.evtalix.msdk.ui.dji.thermal_zoom.ThermalZoomWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dji.v5.ux.cameracore.widget.autoexposurelock.AutoExposureLockWidget;
import dji.v5.ux.cameracore.widget.cameracontrols.exposuresettings.ExposureSettingsPanel;
import dji.v5.ux.cameracore.widget.cameracontrols.lenscontrol.LensControlWidget;
import dji.v5.ux.cameracore.widget.focusexposureswitch.FocusExposureSwitchWidget;
import dji.v5.ux.cameracore.widget.fpvinteraction.FPVInteractionWidget;
import dji.v5.ux.core.panel.systemstatus.SystemStatusListPanelWidget;
import dji.v5.ux.core.widget.hsi.PrimaryFlightDisplayWidget;
import dji.v5.ux.core.widget.remainingflighttime.RemainingFlightTimeWidget;
import dji.v5.ux.flight.returnhome.ReturnHomeWidget;
import dji.v5.ux.flight.takeoff.TakeOffWidget;
import dji.v5.ux.gimbal.GimbalFineTuneWidget;
import dji.v5.ux.training.simulatorcontrol.SimulatorControlWidget;
import dji.v5.ux.visualcamera.CameraNDVIPanelWidget;
import dji.v5.ux.visualcamera.zoom.FocalZoomWidget;

public final class UxsdkPilotViewBinding implements ViewBinding {
  /**
   * Backing field for getRoot. It holds the same DrawerLayout object as the public rootView field,
   * because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  private final DrawerLayout rootView_;

  @NonNull
  public final ExposureAutoWidget autoExposureWidget;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final ImageView buttonMediaLibrary;

  @NonNull
  public final CameraSetValueWidget cameraSetValueWidget;

  /**
   * FragmentContainerView fields such as this one are only exposed as views. This class adds no
   * fragment to them; which fragment each one shows is decided outside the binding.
   */
  @NonNull
  public final FragmentContainerView cameraSettings;

  @NonNull
  public final ConstraintLayout closeCameraSettingsLayout;

  @NonNull
  public final ConstraintLayout containerMediaLibraryButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView droneLocationText;

  /**
   * ComposeView fields are found and stored like any other view. This class sets no composable
   * content on them, so whatever they display must be set by the code that holds the binding.
   */
  @NonNull
  public final ComposeView flightPlanLibraryDrawerComposeView;

  @NonNull
  public final ConstraintLayout fpvCameraContainer;

  @NonNull
  public final ConstraintLayout fpvHolder;

  @NonNull
  public final GridOverlayWidget gridOverlayWidget;

  @NonNull
  public final LinkZoomWidget linkZoomWidget;

  @NonNull
  public final FragmentContainerView livestreamContainerView;

  @NonNull
  public final FragmentContainerView mainFpvCamera;

  @NonNull
  public final ManualFocusWidget manualFocusWidget;

  @NonNull
  public final SettingPanelWidget manualRightNavSetting;

  @NonNull
  public final ConstraintLayout mapConstraint;

  @NonNull
  public final MaterialButton maximizeStreamButton;

  @NonNull
  public final MegaphoneToggleWidget megaphoneToggleWidget;

  @NonNull
  public final FragmentContainerView minimizedCameraStream;

  @NonNull
  public final ExposureSettingsPanel panelCameraControlsExposureSettings;

  @NonNull
  public final CameraNDVIPanelWidget panelNdviCamera;

  @NonNull
  public final TopBarPanelWidget panelTopBar;

  @NonNull
  public final CameraVisiblePanelWidget panelVisualCamera;

  @NonNull
  public final MaterialButton physicalSwitchButton;

  @NonNull
  public final FragmentContainerView pilotMap;

  /**
   * Refers to the very DrawerLayout that getRoot returns. bind fills it by casting the root rather
   * than by searching for an id, so it can never be a different view from rootView_.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout scene;

  @NonNull
  public final LinearLayout secondaryDrawerButtonsLayout;

  @NonNull
  public final FragmentContainerView secondaryFpvCamera;

  @NonNull
  public final GimbalFineTuneWidget settingMenuGimbalFineTune;

  @NonNull
  public final FragmentContainerView smartcamFragment;

  @NonNull
  public final ComposeView smartcamSettingsButton;

  @NonNull
  public final ComposeView smartcamSettingsDrawerComposeView;

  @NonNull
  public final MaterialButton switchButton;

  @NonNull
  public final ThermalPanelWidget thermalPanelWidget;

  @NonNull
  public final ThermalRegionSpotWidget thermalRegionWidget;

  @NonNull
  public final ThermalZoomWidget thermalZoom;

  @NonNull
  public final ComposeView waypointExecutionComposeView;

  @NonNull
  public final AutoExposureLockWidget widgetAutoExposureLock;

  @NonNull
  public final CameraControlsWidget widgetCameraControls;

  @NonNull
  public final FocalZoomWidget widgetFocalZoom;

  @NonNull
  public final FocusExposureSwitchWidget widgetFocusExposureSwitch;

  @NonNull
  public final FocusModeWidget widgetFocusMode;

  @NonNull
  public final PrimaryFlightDisplayWidget widgetFpvFlightDisplayWidget;

  @NonNull
  public final FPVInteractionWidget widgetFpvInteraction;

  @NonNull
  public final CollapsableHSIWidget widgetHorizontalSituationIndicator;

  @NonNull
  public final LensControlWidget widgetLensControl;

  @NonNull
  public final SystemStatusListPanelWidget widgetPanelSystemStatusList;

  @NonNull
  public final RemainingFlightTimeWidget widgetRemainingFlightTime;

  @NonNull
  public final ReturnHomeWidget widgetReturnToHome;

  @NonNull
  public final SimulatorControlWidget widgetSimulatorControl;

  @NonNull
  public final TakeOffWidget widgetTakeOff;

  /**
   * Takes every view positionally, in the same order bind passes them. Several parameters share a
   * type (ConstraintLayout, FragmentContainerView, ComposeView, MaterialButton), so swapping two
   * of them would still compile but would store views under the wrong field names.
   */
  private UxsdkPilotViewBinding(@NonNull DrawerLayout rootView,
      @NonNull ExposureAutoWidget autoExposureWidget,
      @NonNull ConstraintLayout backgroundLayout, @NonNull ImageView buttonMediaLibrary,
      @NonNull CameraSetValueWidget cameraSetValueWidget,
      @NonNull FragmentContainerView cameraSettings,
      @NonNull ConstraintLayout closeCameraSettingsLayout,
      @NonNull ConstraintLayout containerMediaLibraryButton, @NonNull MaterialButton doneButton,
      @NonNull TextView droneLocationText, @NonNull ComposeView flightPlanLibraryDrawerComposeView,
      @NonNull ConstraintLayout fpvCameraContainer, @NonNull ConstraintLayout fpvHolder,
      @NonNull GridOverlayWidget gridOverlayWidget, @NonNull LinkZoomWidget linkZoomWidget,
      @NonNull FragmentContainerView livestreamContainerView,
      @NonNull FragmentContainerView mainFpvCamera, @NonNull ManualFocusWidget manualFocusWidget,
      @NonNull SettingPanelWidget manualRightNavSetting, @NonNull ConstraintLayout mapConstraint,
      @NonNull MaterialButton maximizeStreamButton,
      @NonNull MegaphoneToggleWidget megaphoneToggleWidget,
      @NonNull FragmentContainerView minimizedCameraStream,
      @NonNull ExposureSettingsPanel panelCameraControlsExposureSettings,
      @NonNull CameraNDVIPanelWidget panelNdviCamera, @NonNull TopBarPanelWidget panelTopBar,
      @NonNull CameraVisiblePanelWidget panelVisualCamera,
      @NonNull MaterialButton physicalSwitchButton, @NonNull FragmentContainerView pilotMap,
      @NonNull DrawerLayout rootView2, @NonNull ConstraintLayout scene,
      @NonNull LinearLayout secondaryDrawerButtonsLayout,
      @NonNull FragmentContainerView secondaryFpvCamera,
      @NonNull GimbalFineTuneWidget settingMenuGimbalFineTune,
      @NonNull FragmentContainerView smartcamFragment,
      @NonNull ComposeView smartcamSettingsButton,
      @NonNull ComposeView smartcamSettingsDrawerComposeView, @NonNull MaterialButton switchButton,
      @NonNull ThermalPanelWidget thermalPanelWidget,
      @NonNull ThermalRegionSpotWidget thermalRegionWidget, @NonNull ThermalZoomWidget thermalZoom,
      @NonNull ComposeView waypointExecutionComposeView,
      @NonNull AutoExposureLockWidget widgetAutoExposureLock,
      @NonNull CameraControlsWidget widgetCameraControls, @NonNull FocalZoomWidget widgetFocalZoom,
      @NonNull FocusExposureSwitchWidget widgetFocusExposureSwitch,
      @NonNull FocusModeWidget widgetFocusMode,
      @NonNull PrimaryFlightDisplayWidget widgetFpvFlightDisplayWidget,
      @NonNull FPVInteractionWidget widgetFpvInteraction,
      @NonNull CollapsableHSIWidget widgetHorizontalSituationIndicator,
      @NonNull LensControlWidget widgetLensControl,
      @NonNull SystemStatusListPanelWidget widgetPanelSystemStatusList,
      @NonNull RemainingFlightTimeWidget widgetRemainingFlightTime,
      @NonNull ReturnHomeWidget widgetReturnToHome, @NonNull SimulatorControlWidget widgetSimulatorControl,
      @NonNull TakeOffWidget widgetTakeOff) {
    // When called from bind, rootView and rootView2 are the same object: the first goes to the
    // private getRoot backing field, the second to the public rootView field.
    this.rootView_ = rootView;
    // Each field is assigned once and is final, so a binding cannot be re-pointed at a newly
    // inflated hierarchy. It keeps these references for as long as the binding object itself is
    // reachable, and a fresh inflate or bind call is needed for new views.
    this.autoExposureWidget = autoExposureWidget;
    this.backgroundLayout = backgroundLayout;
    this.buttonMediaLibrary = buttonMediaLibrary;
    this.cameraSetValueWidget = cameraSetValueWidget;
    this.cameraSettings = cameraSettings;
    this.closeCameraSettingsLayout = closeCameraSettingsLayout;
    this.containerMediaLibraryButton = containerMediaLibraryButton;
    this.doneButton = doneButton;
    this.droneLocationText = droneLocationText;
    this.flightPlanLibraryDrawerComposeView = flightPlanLibraryDrawerComposeView;
    this.fpvCameraContainer = fpvCameraContainer;
    this.fpvHolder = fpvHolder;
    this.gridOverlayWidget = gridOverlayWidget;
    this.linkZoomWidget = linkZoomWidget;
    this.livestreamContainerView = livestreamContainerView;
    this.mainFpvCamera = mainFpvCamera;
    this.manualFocusWidget = manualFocusWidget;
    this.manualRightNavSetting = manualRightNavSetting;
    this.mapConstraint = mapConstraint;
    this.maximizeStreamButton = maximizeStreamButton;
    this.megaphoneToggleWidget = megaphoneToggleWidget;
    this.minimizedCameraStream = minimizedCameraStream;
    this.panelCameraControlsExposureSettings = panelCameraControlsExposureSettings;
    this.panelNdviCamera = panelNdviCamera;
    this.panelTopBar = panelTopBar;
    this.panelVisualCamera = panelVisualCamera;
    this.physicalSwitchButton = physicalSwitchButton;
    this.pilotMap = pilotMap;
    this.rootView = rootView2;
    this.scene = scene;
    this.secondaryDrawerButtonsLayout = secondaryDrawerButtonsLayout;
    this.secondaryFpvCamera = secondaryFpvCamera;
    this.settingMenuGimbalFineTune = settingMenuGimbalFineTune;
    this.smartcamFragment = smartcamFragment;
    this.smartcamSettingsButton = smartcamSettingsButton;
    this.smartcamSettingsDrawerComposeView = smartcamSettingsDrawerComposeView;
    this.switchButton = switchButton;
    this.thermalPanelWidget = thermalPanelWidget;
    this.thermalRegionWidget = thermalRegionWidget;
    this.thermalZoom = thermalZoom;
    this.waypointExecutionComposeView = waypointExecutionComposeView;
    this.widgetAutoExposureLock = widgetAutoExposureLock;
    this.widgetCameraControls = widgetCameraControls;
    this.widgetFocalZoom = widgetFocalZoom;
    this.widgetFocusExposureSwitch = widgetFocusExposureSwitch;
    this.widgetFocusMode = widgetFocusMode;
    this.widgetFpvFlightDisplayWidget = widgetFpvFlightDisplayWidget;
    this.widgetFpvInteraction = widgetFpvInteraction;
    this.widgetHorizontalSituationIndicator = widgetHorizontalSituationIndicator;
    this.widgetLensControl = widgetLensControl;
    this.widgetPanelSystemStatusList = widgetPanelSystemStatusList;
    this.widgetRemainingFlightTime = widgetRemainingFlightTime;
    this.widgetReturnToHome = widgetReturnToHome;
    this.widgetSimulatorControl = widgetSimulatorControl;
    this.widgetTakeOff = widgetTakeOff;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower DrawerLayout return type, which Java allows
   * as a covariant override, so callers get the drawer without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static UxsdkPilotViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's own layout attributes from the
    // XML into LayoutParams. Use the three-argument overload with a parent when those attributes
    // matter; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxsdkPilotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. With attachToRoot true, LayoutInflater.inflate would return the
    // parent instead of the layout's own root, while bind needs the DrawerLayout itself. A
    // non-null parent still supplies the LayoutParams for the root.
    View root = inflater.inflate(R.layout.uxsdk_pilot_view, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent reaches addView on
    // null and throws NullPointerException, so callers must pass a parent whenever they ask to
    // attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If it throws for a missing view, the hierarchy has already been
    // added to the parent by then.
    return bind(root);
  }

  /**
   * rootView must be the DrawerLayout root of uxsdk_pilot_view, or another tree holding every
   * listed id. It is cast to DrawerLayout, so any other root type ends in a ClassCastException
   * once the lookups that come before the cast have succeeded.
   */
  @NonNull
  public static UxsdkPilotViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first one missing is reported.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just tried,
    // so the code after the block knows which view was absent. id must be assigned before its
    // lookup; reversing those two statements would report the previous view's id instead.
    missingId: {
      id = R.id.auto_exposure_widget;
      // findChildViewById searches the views beneath rootView and returns a match or null. The
      // result is cast to the declared local type at this assignment, so a view with this id but
      // another class fails with ClassCastException rather than yielding null.
      ExposureAutoWidget autoExposureWidget = ViewBindings.findChildViewById(rootView, id);
      if (autoExposureWidget == null) {
        // Skips all remaining lookups; no later id is checked once one is missing.
        break missingId;
      }

      id = R.id.background_layout;
      ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.button_media_library;
      ImageView buttonMediaLibrary = ViewBindings.findChildViewById(rootView, id);
      if (buttonMediaLibrary == null) {
        break missingId;
      }

      id = R.id.camera_set_value_widget;
      CameraSetValueWidget cameraSetValueWidget = ViewBindings.findChildViewById(rootView, id);
      if (cameraSetValueWidget == null) {
        break missingId;
      }

      id = R.id.camera_settings;
      FragmentContainerView cameraSettings = ViewBindings.findChildViewById(rootView, id);
      // Example: if every view from auto_exposure_widget through camera_set_value_widget is found
      // but camera_settings is not, id equals R.id.camera_settings when this break runs, and the
      // exception message ends with id/camera_settings.
      if (cameraSettings == null) {
        break missingId;
      }

      id = R.id.close_camera_settings_layout;
      ConstraintLayout closeCameraSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeCameraSettingsLayout == null) {
        break missingId;
      }

      id = R.id.container_media_library_button;
      ConstraintLayout containerMediaLibraryButton = ViewBindings.findChildViewById(rootView, id);
      if (containerMediaLibraryButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.droneLocationText;
      TextView droneLocationText = ViewBindings.findChildViewById(rootView, id);
      if (droneLocationText == null) {
        break missingId;
      }

      id = R.id.flight_plan_library_drawer_compose_view;
      // Being found only means the host ComposeView exists in the tree; it says nothing about
      // whether any content has been set on it.
      ComposeView flightPlanLibraryDrawerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (flightPlanLibraryDrawerComposeView == null) {
        break missingId;
      }

      id = R.id.fpv_camera_container;
      ConstraintLayout fpvCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (fpvCameraContainer == null) {
        break missingId;
      }

      id = R.id.fpv_holder;
      ConstraintLayout fpvHolder = ViewBindings.findChildViewById(rootView, id);
      if (fpvHolder == null) {
        break missingId;
      }

      id = R.id.grid_overlay_widget;
      GridOverlayWidget gridOverlayWidget = ViewBindings.findChildViewById(rootView, id);
      if (gridOverlayWidget == null) {
        break missingId;
      }

      id = R.id.link_zoom_widget;
      LinkZoomWidget linkZoomWidget = ViewBindings.findChildViewById(rootView, id);
      if (linkZoomWidget == null) {
        break missingId;
      }

      id = R.id.livestream_container_view;
      FragmentContainerView livestreamContainerView = ViewBindings.findChildViewById(rootView, id);
      if (livestreamContainerView == null) {
        break missingId;
      }

      id = R.id.mainFpvCamera;
      FragmentContainerView mainFpvCamera = ViewBindings.findChildViewById(rootView, id);
      if (mainFpvCamera == null) {
        break missingId;
      }

      id = R.id.manual_focus_widget;
      ManualFocusWidget manualFocusWidget = ViewBindings.findChildViewById(rootView, id);
      if (manualFocusWidget == null) {
        break missingId;
      }

      id = R.id.manual_right_nav_setting;
      SettingPanelWidget manualRightNavSetting = ViewBindings.findChildViewById(rootView, id);
      if (manualRightNavSetting == null) {
        break missingId;
      }

      id = R.id.mapConstraint;
      ConstraintLayout mapConstraint = ViewBindings.findChildViewById(rootView, id);
      if (mapConstraint == null) {
        break missingId;
      }

      id = R.id.maximize_stream_button;
      MaterialButton maximizeStreamButton = ViewBindings.findChildViewById(rootView, id);
      if (maximizeStreamButton == null) {
        break missingId;
      }

      id = R.id.megaphoneToggleWidget;
      MegaphoneToggleWidget megaphoneToggleWidget = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneToggleWidget == null) {
        break missingId;
      }

      id = R.id.minimizedCameraStream;
      FragmentContainerView minimizedCameraStream = ViewBindings.findChildViewById(rootView, id);
      if (minimizedCameraStream == null) {
        break missingId;
      }

      id = R.id.panel_camera_controls_exposure_settings;
      // The declared type is the imported exposure settings panel class. A layout that used a
      // different view class under this id would get past the null check but fail on the cast at
      // this assignment.
      ExposureSettingsPanel panelCameraControlsExposureSettings = ViewBindings.findChildViewById(rootView, id);
      if (panelCameraControlsExposureSettings == null) {
        break missingId;
      }

      id = R.id.panel_ndvi_camera;
      CameraNDVIPanelWidget panelNdviCamera = ViewBindings.findChildViewById(rootView, id);
      if (panelNdviCamera == null) {
        break missingId;
      }

      id = R.id.panel_top_bar;
      TopBarPanelWidget panelTopBar = ViewBindings.findChildViewById(rootView, id);
      if (panelTopBar == null) {
        break missingId;
      }

      id = R.id.panel_visual_camera;
      CameraVisiblePanelWidget panelVisualCamera = ViewBindings.findChildViewById(rootView, id);
      if (panelVisualCamera == null) {
        break missingId;
      }

      id = R.id.physicalSwitchButton;
      MaterialButton physicalSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (physicalSwitchButton == null) {
        break missingId;
      }

      id = R.id.pilotMap;
      // pilotMap is the last lookup before the root cast. A tree missing any earlier id reports
      // that id and never reaches the cast.
      FragmentContainerView pilotMap = ViewBindings.findChildViewById(rootView, id);
      if (pilotMap == null) {
        break missingId;
      }

      // The root is taken by casting rather than by lookup, because it is the view passed in and
      // not one of its descendants. A root that is not a DrawerLayout throws ClassCastException
      // here, only after all the lookups above have succeeded.
      DrawerLayout rootView2 = (DrawerLayout) rootView;

      // Lookups continue after the cast, so a DrawerLayout root that lacks scene or any later id
      // still ends in the NullPointerException after the block.
      id = R.id.scene;
      ConstraintLayout scene = ViewBindings.findChildViewById(rootView, id);
      if (scene == null) {
        break missingId;
      }

      id = R.id.secondary_drawer_buttons_layout;
      LinearLayout secondaryDrawerButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDrawerButtonsLayout == null) {
        break missingId;
      }

      id = R.id.secondaryFpvCamera;
      FragmentContainerView secondaryFpvCamera = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFpvCamera == null) {
        break missingId;
      }

      id = R.id.setting_menu_gimbal_fine_tune;
      GimbalFineTuneWidget settingMenuGimbalFineTune = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuGimbalFineTune == null) {
        break missingId;
      }

      id = R.id.smartcam_fragment;
      FragmentContainerView smartcamFragment = ViewBindings.findChildViewById(rootView, id);
      if (smartcamFragment == null) {
        break missingId;
      }

      id = R.id.smartcam_settings_button;
      ComposeView smartcamSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (smartcamSettingsButton == null) {
        break missingId;
      }

      id = R.id.smartcam_settings_drawer_compose_view;
      ComposeView smartcamSettingsDrawerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (smartcamSettingsDrawerComposeView == null) {
        break missingId;
      }

      id = R.id.switchButton;
      MaterialButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.thermalPanelWidget;
      ThermalPanelWidget thermalPanelWidget = ViewBindings.findChildViewById(rootView, id);
      if (thermalPanelWidget == null) {
        break missingId;
      }

      id = R.id.thermal_region_widget;
      ThermalRegionSpotWidget thermalRegionWidget = ViewBindings.findChildViewById(rootView, id);
      if (thermalRegionWidget == null) {
        break missingId;
      }

      id = R.id.thermal_zoom;
      ThermalZoomWidget thermalZoom = ViewBindings.findChildViewById(rootView, id);
      if (thermalZoom == null) {
        break missingId;
      }

      id = R.id.waypoint_execution_compose_view;
      ComposeView waypointExecutionComposeView = ViewBindings.findChildViewById(rootView, id);
      if (waypointExecutionComposeView == null) {
        break missingId;
      }

      id = R.id.widget_auto_exposure_lock;
      AutoExposureLockWidget widgetAutoExposureLock = ViewBindings.findChildViewById(rootView, id);
      if (widgetAutoExposureLock == null) {
        break missingId;
      }

      id = R.id.widget_camera_controls;
      CameraControlsWidget widgetCameraControls = ViewBindings.findChildViewById(rootView, id);
      if (widgetCameraControls == null) {
        break missingId;
      }

      id = R.id.widget_focal_zoom;
      FocalZoomWidget widgetFocalZoom = ViewBindings.findChildViewById(rootView, id);
      if (widgetFocalZoom == null) {
        break missingId;
      }

      id = R.id.widget_focus_exposure_switch;
      FocusExposureSwitchWidget widgetFocusExposureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (widgetFocusExposureSwitch == null) {
        break missingId;
      }

      id = R.id.widget_focus_mode;
      FocusModeWidget widgetFocusMode = ViewBindings.findChildViewById(rootView, id);
      if (widgetFocusMode == null) {
        break missingId;
      }

      id = R.id.widget_fpv_flight_display_widget;
      PrimaryFlightDisplayWidget widgetFpvFlightDisplayWidget = ViewBindings.findChildViewById(rootView, id);
      if (widgetFpvFlightDisplayWidget == null) {
        break missingId;
      }

      id = R.id.widget_fpv_interaction;
      FPVInteractionWidget widgetFpvInteraction = ViewBindings.findChildViewById(rootView, id);
      if (widgetFpvInteraction == null) {
        break missingId;
      }

      id = R.id.widget_horizontal_situation_indicator;
      // The field is typed as CollapsableHSIWidget from this app's own package, so the cast at
      // this assignment requires the layout to use exactly that class, or a subclass, for this id.
      CollapsableHSIWidget widgetHorizontalSituationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (widgetHorizontalSituationIndicator == null) {
        break missingId;
      }

      id = R.id.widget_lens_control;
      LensControlWidget widgetLensControl = ViewBindings.findChildViewById(rootView, id);
      if (widgetLensControl == null) {
        break missingId;
      }

      id = R.id.widget_panel_system_status_list;
      SystemStatusListPanelWidget widgetPanelSystemStatusList = ViewBindings.findChildViewById(rootView, id);
      if (widgetPanelSystemStatusList == null) {
        break missingId;
      }

      id = R.id.widget_remaining_flight_time;
      RemainingFlightTimeWidget widgetRemainingFlightTime = ViewBindings.findChildViewById(rootView, id);
      if (widgetRemainingFlightTime == null) {
        break missingId;
      }

      id = R.id.widget_return_to_home;
      ReturnHomeWidget widgetReturnToHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetReturnToHome == null) {
        break missingId;
      }

      id = R.id.widget_simulator_control;
      SimulatorControlWidget widgetSimulatorControl = ViewBindings.findChildViewById(rootView, id);
      if (widgetSimulatorControl == null) {
        break missingId;
      }

      id = R.id.widget_take_off;
      // widget_take_off is the final check. Passing it means every field of the binding will be
      // non-null.
      TakeOffWidget widgetTakeOff = ViewBindings.findChildViewById(rootView, id);
      if (widgetTakeOff == null) {
        break missingId;
      }

      // Reached only when no break fired. rootView is cast a second time here; it is the same
      // object as rootView2, so both root fields of the new binding point at it.
      return new UxsdkPilotViewBinding((DrawerLayout) rootView, autoExposureWidget, backgroundLayout,
          buttonMediaLibrary, cameraSetValueWidget, cameraSettings, closeCameraSettingsLayout,
          containerMediaLibraryButton, doneButton, droneLocationText,
          flightPlanLibraryDrawerComposeView, fpvCameraContainer, fpvHolder, gridOverlayWidget,
          linkZoomWidget, livestreamContainerView, mainFpvCamera, manualFocusWidget,
          manualRightNavSetting, mapConstraint, maximizeStreamButton, megaphoneToggleWidget,
          minimizedCameraStream, panelCameraControlsExposureSettings, panelNdviCamera, panelTopBar,
          panelVisualCamera, physicalSwitchButton, pilotMap, rootView2, scene,
          secondaryDrawerButtonsLayout, secondaryFpvCamera, settingMenuGimbalFineTune,
          smartcamFragment, smartcamSettingsButton, smartcamSettingsDrawerComposeView, switchButton,
          thermalPanelWidget, thermalRegionWidget, thermalZoom, waypointExecutionComposeView,
          widgetAutoExposureLock, widgetCameraControls, widgetFocalZoom, widgetFocusExposureSwitch,
          widgetFocusMode, widgetFpvFlightDisplayWidget, widgetFpvInteraction,
          widgetHorizontalSituationIndicator, widgetLensControl, widgetPanelSystemStatusList,
          widgetRemainingFlightTime, widgetReturnToHome, widgetSimulatorControl, widgetTakeOff);
    }
    // Reached only through a break, with id left on the lookup that failed. getResourceName turns
    // the numeric id into its package:type/entry name; for example, a missing camera_settings
    // yields a string ending in id/camera_settings, which reads better in a crash log than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with unset views. A
    // caller that catches this exception has no binding to use and must treat the layout as
    // unusable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
