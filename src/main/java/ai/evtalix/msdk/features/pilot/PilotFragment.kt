/*
 * Drives the in-flight pilot screen. It inflates the layout, binds many DJI camera, gimbal and
 * flight widgets, and keeps their visibility and camera source in step with the activity-scoped
 * PilotViewModel. onCreateView finds the views and wires click listeners, and onViewCreated marks
 * the session as in flight, restores the map layout and starts camera setup. Each onResume starts
 * coroutine collectors through launchUntilPaused and builds Rx subscriptions, which onPause
 * disposes. Camera source and fullscreen changes are merged into updateFullscreenState, which
 * fades widgets and then passes lens and device position to the visible widgets. Ending the
 * session counts logged flights, then either asks before deleting the session or navigates to
 * post-flight.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.architecuture.navigation.NavigationObserver
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.architecuture.viewmodels.BaseViewModel
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.flight_session.FlightProcessState
import ai.evtalix.aircontrol2.feature.flight_session.model.FlightProcessData
import ai.evtalix.aircontrol2.feature.smartcam.components.SmartcamSettingDrawer
import ai.evtalix.aircontrol2.feature.smartcam.components.SmartcamSettingsViewModel
import ai.evtalix.aircontrol2.feature.smartcam.components.SmartcamToggleButton
import ai.evtalix.aircontrol2.models.ButtonEvent
import ai.evtalix.aircontrol2.models.validateHost
import ai.evtalix.aircontrol2.services.api.flight_sessions.model.session_events.system.OriginMethodDto
import ai.evtalix.aircontrol2.util.common.BaseFragment
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import ai.evtalix.msdk.R
import ai.evtalix.msdk.dji_settings.widgets.setting.SettingWidget
import ai.evtalix.msdk.features.camera_settings.view.CameraSettingsFragment
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.widgets.setting.SettingPanelWidget
import ai.evtalix.msdk.features.dji_settings.widgets.topbar.TopBarPanelWidget
import ai.evtalix.msdk.features.dji_settings.widgets.topbar.model.SettingIconClickedListener
import ai.evtalix.msdk.features.dji_settings.widgets.topbar.model.TopBarSetting
import ai.evtalix.msdk.features.pilot.waypoint.FlightPlanLibraryDrawerView
import ai.evtalix.msdk.features.pilot.waypoint.WaypointMissionHudView
import ai.evtalix.msdk.flavor.MSDKFlavorConfig
import ai.evtalix.msdk.models.CameraComponent
import ai.evtalix.msdk.models.PilotCameraSource
import ai.evtalix.msdk.ui.dji.camera_capture.CameraControlsWidget
import ai.evtalix.msdk.ui.dji.camera_set_value.CameraSetValueWidget
import ai.evtalix.msdk.ui.dji.camera_set_value.CameraSetValueWidgetModel
import ai.evtalix.msdk.ui.dji.camera_stream.SurfaceCameraStreamWidget
import ai.evtalix.msdk.ui.dji.camera_stream.TextureCameraStreamWidget
import ai.evtalix.msdk.ui.dji.camera_stream.model.ActiveCameraData
import ai.evtalix.msdk.ui.dji.compact_hsi.CollapsableHSIWidget
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenState
import ai.evtalix.msdk.ui.dji.exposure_auto.ExposureAutoWidget
import ai.evtalix.msdk.ui.dji.focus_mode.FocusModeWidget
import ai.evtalix.msdk.ui.dji.grid.GridOverlayWidget
import ai.evtalix.msdk.ui.dji.link_zoom.LinkZoomWidget
import ai.evtalix.msdk.ui.dji.manual_focus.ManualFocusWidget
import ai.evtalix.msdk.ui.dji.megaphone.toggle.MegaphoneToggleWidget
import ai.evtalix.msdk.ui.dji.sdcard.model.SdcardConstants
import ai.evtalix.msdk.ui.dji.storage.CameraConfigStorageWidget
import ai.evtalix.msdk.ui.dji.storage.CameraVisiblePanelWidget
import ai.evtalix.msdk.ui.dji.thermal_region.ThermalRegionDefaults
import ai.evtalix.msdk.ui.dji.thermal_region.ThermalRegionSpotWidget
import ai.evtalix.msdk.ui.dji.thermal_settings.ThermalPanelWidget
import ai.evtalix.msdk.ui.dji.thermal_zoom.ThermalZoomWidget
import ai.evtalix.aircontrol2.R as AircontrolR

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.shawnlin.numberpicker.NumberPicker

import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.VideoFrameRate
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.video.channel.VideoChannelType
import dji.v5.common.video.interfaces.IVideoChannel
import dji.v5.common.video.interfaces.VideoChannelStateChangeListener
import dji.v5.common.video.stream.StreamSource
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.utils.common.JsonUtil
import dji.v5.utils.common.LogUtils
import dji.v5.ux.cameracore.widget.autoexposurelock.AutoExposureLockWidget
import dji.v5.ux.cameracore.widget.cameracontrols.exposuresettings.ExposureSettingsPanel
import dji.v5.ux.cameracore.widget.cameracontrols.lenscontrol.LensControlWidget
import dji.v5.ux.cameracore.widget.focusexposureswitch.FocusExposureSwitchWidget
import dji.v5.ux.cameracore.widget.fpvinteraction.FPVInteractionWidget
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.communication.BroadcastValues
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.communication.UXKeys
import dji.v5.ux.core.extension.showShortToast
import dji.v5.ux.core.extension.toggleVisibility
import dji.v5.ux.core.panel.systemstatus.SystemStatusListPanelWidget
import dji.v5.ux.core.util.CameraUtil
import dji.v5.ux.core.util.DataProcessor
import dji.v5.ux.core.util.SettingDefinitions
import dji.v5.ux.core.widget.hsi.PrimaryFlightDisplayWidget
import dji.v5.ux.core.widget.systemstatus.SystemStatusWidget
import dji.v5.ux.gimbal.GimbalFineTuneWidget
import dji.v5.ux.training.simulatorcontrol.SimulatorControlWidget
import dji.v5.ux.visualcamera.CameraNDVIPanelWidget
import dji.v5.ux.visualcamera.aperture.CameraConfigApertureWidget
import dji.v5.ux.visualcamera.ev.CameraConfigEVWidget
import dji.v5.ux.visualcamera.iso.CameraConfigISOAndEIWidget
import dji.v5.ux.visualcamera.shutter.CameraConfigShutterWidget
import dji.v5.ux.visualcamera.zoom.FocalZoomWidget

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.withContext

/**
 * Owns every pilot-screen view reference as a nullable field. The fields are filled in
 * onCreateView and onViewCreated, and the helper collector classes reach the internal ones through
 * the fragment instance passed to them. All view access uses safe calls, so a widget missing from
 * the layout is skipped instead of crashing.
 */
@Suppress("TooManyFunctions", "LargeClass", "TooGenericExceptionCaught")
class PilotFragment : BaseFragment() {

    /**
     * Activity scope shares one PilotViewModel with other fragments of the activity. The feature
     * component builds it, as for PilotMapFragment.
     */
    internal val viewModel: PilotViewModel by activityViewModels { PilotViewModelFactory(this) }
    /**
     * Activity-scoped as well, so the smartcam drawer and the smartcam checks in setupCollectors
     * work on the same settings state as other fragments of the activity.
     */
    private val smartcamViewModel: SmartcamSettingsViewModel by activityViewModels()
    /**
     * Lazy so that it is only built after the view model exists. register is called at the end of
     * onCreateView and unregister in onDestroyView, which ties its lifetime to the view and not to
     * the fragment.
     */
    private val navObserver: NavigationObserver by lazy { NavigationObserver(viewModel as BaseViewModel, this) }

    // Layouts and views
    private var rootContainer: ConstraintLayout? = null
    /**
     * Root DrawerLayout. Its end-side drawer holds the settings side panel, opened by
     * toggleRightDrawer and closed when the gimbal fine-tune key fires.
     */
    private var mDrawerLayout: DrawerLayout? = null
    /**
     * Camera settings container. It is shown or hidden together with cameraSettingsCloseLayout,
     * which acts as a tap-outside area that closes it.
     */
    private var cameraSettings: FragmentContainerView? = null
    private var cameraSettingsCloseLayout: ConstraintLayout? = null
    internal var backgroundLayout: ConstraintLayout? = null

    // FPV
    private var fpvHolder: ConstraintLayout? = null
    /**
     * The main stream uses a Surface-based widget and the two small streams use Texture-based
     * widgets. All three are child fragments taken from FragmentContainerViews in onViewCreated,
     * not plain views.
     */
    internal var mainCameraWidget: SurfaceCameraStreamWidget? = null
    internal var minimizedCameraWidget: TextureCameraStreamWidget? = null
    internal var secondaryCameraWidget: TextureCameraStreamWidget? = null

    // Map
    private var mapLayout: ConstraintLayout? = null
    /**
     * Second map switch button. It calls the same toggleMapExpansion as mapSwitchButton, so both
     * buttons always flip the same flag.
     */
    internal var physicalMapSwitchButton: MaterialButton? = null
    private var pilotMapFragment: PilotMapFragment? = null

    // Media library
    private var mediaLibraryButton: ImageView? = null
    private var mediaLibraryContainer: ConstraintLayout? = null

    // Utility buttons:
    private var secondaryDrawerButtonsLayout: LinearLayout? = null
    private var topBarPanel: TopBarPanelWidget? = null
    private var settingWidget: SettingWidget? = null
    private var sidePanel: SettingPanelWidget? = null

    // Waypoint flight
    internal var flightPlanLibraryDrawer: ComposeView? = null

    // Smartcam
    internal var smartcamView: FragmentContainerView? = null
    internal var smartcamSettingsButton: ComposeView? = null
    internal var smartcamSettingLibraryDrawer: ComposeView? = null

    // Grid overlay
    internal var gridOverlayWidget: GridOverlayWidget? = null

    // Common Visibility
    private var collapsableHSIWidget: CollapsableHSIWidget? = null
    private var systemStatusListPanelWidget: SystemStatusListPanelWidget? = null
    private var exposureSettingsPanel: ExposureSettingsPanel? = null
    private var cameraControlsWidget: CameraControlsWidget? = null
    private var ndviCameraPanel: CameraNDVIPanelWidget? = null
    private var simulatorControlWidget: SimulatorControlWidget? = null
    private var autoExposureLockWidget: AutoExposureLockWidget? = null
    private var focusModeWidget: FocusModeWidget? = null
    private var focusExposureSwitchWidget: FocusExposureSwitchWidget? = null
    private var pfvFlightDisplayWidget: PrimaryFlightDisplayWidget? = null
    private var fpvInteractionWidget: FPVInteractionWidget? = null
    private var lensControlWidget: LensControlWidget? = null
    private var visualCameraPanel: CameraVisiblePanelWidget? = null
    private var autoExposureWidget: ExposureAutoWidget? = null
    private var focalZoomWidget: FocalZoomWidget? = null
    private var isoWidget: CameraConfigISOAndEIWidget? = null
    private var exposureWidget: CameraConfigEVWidget? = null
    private var shutterWidget: CameraConfigShutterWidget? = null
    private var apertureWidget: CameraConfigApertureWidget? = null
    private var cameraSetValueWidget: CameraSetValueWidget? = null
    private var thermalZoomWidget: ThermalZoomWidget? = null
    private var megaphoneSettingsButton: MegaphoneToggleWidget? = null
    private var thermalPanelWidget: ThermalPanelWidget? = null
    private var linkZoomWidget: LinkZoomWidget? = null
    private var thermalRegionWidget: ThermalRegionSpotWidget? = null
    private var storageWidget: CameraConfigStorageWidget? = null
    private var gimbalFineTuneWidget: GimbalFineTuneWidget? = null
    private var gimbalAdjustDone: TextView? = null
    private var manualFocusWidget: ManualFocusWidget? = null
    internal var droneLocationText: TextView? = null

    // Waypoint Mission
    internal var endSessionButton: Button? = null

    // VisionAssistance
    private var livestreamContainerView: FragmentContainerView? = null
    internal var visionAssistanceToggle: Button? = null
    internal var visionAssistContainer: ConstraintLayout? = null

    //Map switch
    internal var mapSwitchButton: Button? = null
    /**
     * Internal flag that no method in this file reads. Its meaning depends on the helper classes
     * that receive the fragment.
     */
    internal var missionButtonsVisible: Boolean = false

    //Pairs for visibility widget
    private var toastDismissListenerJob: Job? = null
    /**
     * Widgets that updateFullscreenState shows again in EXPANDED and COMPACT modes and hides in
     * MINIMIZED or FPV mode.
     */
    private var autoVisibilityWidgetList: List<View?> = emptyList()
    /**
     * Panels that updateFullscreenState only ever hides, in MINIMIZED or FPV mode. Showing them
     * again is left to their own toggles, such as the system status button or the exposure
     * indicator.
     */
    private var customVisibilityWidgetList: List<ViewGroup?> = emptyList()

    /**
     * One-shot layout listener. It removes itself on the first global layout, so the FPV holder
     * size goes to the view model only once per registration. A later size change is not reported
     * unless the listener is added again.
     */
    private val fpvWidgetSizeListener: ViewTreeObserver.OnGlobalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    fpvHolder?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val width: Float? = fpvHolder?.width?.toFloat()
                    val height: Float? = fpvHolder?.height?.toFloat()
                    // Both values are null only when fpvHolder is null. In that case nothing is
                    // sent.
                    if (width != null && height != null) {
                        viewModel.setFpvWidgetSize(width, height)
                    }
                }
            }

    /**
     * True on API 25 and lower, that is Android 7.x and older.
     */
    internal val isAndroid7: Boolean
        get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1

    /**
     * Runs after onCreateView returns. The child fragment containers are read here because
     * getFragment needs the fragments that the FragmentContainerViews have attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Marks the current flight process as FLIGHT each time the view is created.
        // navigateToPostFlight later moves it to POST_FLIGHT.
        viewModel.flightSessionRepository.setCurrentFlightProcess(
                FlightProcessData(FlightProcessState.FLIGHT)
        )

        mainCameraWidget = view.findViewById<FragmentContainerView>(R.id.mainFpvCamera).getFragment<SurfaceCameraStreamWidget>()
        secondaryCameraWidget = view.findViewById<FragmentContainerView>(R.id.secondaryFpvCamera).getFragment<TextureCameraStreamWidget>()
        minimizedCameraWidget = view.findViewById<FragmentContainerView>(R.id.minimizedCameraStream).getFragment<TextureCameraStreamWidget>()
        pilotMapFragment =  view.findViewById<FragmentContainerView>(R.id.pilotMap).getFragment<PilotMapFragment>()

        // Reapplies the map layout that matches the stored flag. toggleMapExpansion changes layout
        // and flag together, so after the view is recreated the map comes back in the same
        // expanded or shrunk state.
        if (viewModel.mapExpanded.value) {
            setMapExpandedConstrains()
        } else {
            setMapShrinkConstraints()
        }

        // Must run after mainCameraWidget and secondaryCameraWidget are assigned above, because
        // the camera collector feeds those widgets.
        setupCameras()
    }

    /**
     * Builds the view tree, stores references to its widgets and wires every listener. The
     * visibility lists and the value selector are built last, after all widgets they refer to have
     * been looked up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.uxsdk_pilot_view, container, false)
        this.mDrawerLayout = view.findViewById(R.id.root_view)
        mapLayout = view.findViewById(R.id.mapConstraint)
        endSessionButton = view.findViewById(R.id.doneButton)
        mapSwitchButton = view.findViewById(R.id.switchButton)
        physicalMapSwitchButton = view.findViewById(R.id.physicalSwitchButton)
        cameraSettings = view.findViewById(R.id.camera_settings)
        cameraSettingsCloseLayout =  view.findViewById(R.id.close_camera_settings_layout)
        gimbalAdjustDone = view.findViewById(R.id.fpv_gimbal_ok_btn)
        gimbalFineTuneWidget = view.findViewById(R.id.setting_menu_gimbal_fine_tune)
        fpvHolder = view.findViewById(R.id.fpv_holder)
        sidePanel = view.findViewById(R.id.manual_right_nav_setting)

        topBarPanel = view.findViewById(R.id.panel_top_bar)

        autoExposureWidget = view.findViewById(R.id.auto_exposure_widget)
        fpvInteractionWidget = view.findViewById(R.id.widget_fpv_interaction)
        systemStatusListPanelWidget = view.findViewById(R.id.widget_panel_system_status_list)
        simulatorControlWidget = view.findViewById(R.id.widget_simulator_control)
        lensControlWidget = view.findViewById(R.id.widget_lens_control)
        ndviCameraPanel = view.findViewById(R.id.panel_ndvi_camera)
        visualCameraPanel = view.findViewById(R.id.panel_visual_camera)
        autoExposureLockWidget = view.findViewById(R.id.widget_auto_exposure_lock)
        focusModeWidget = view.findViewById(R.id.widget_focus_mode)
        focusExposureSwitchWidget = view.findViewById(R.id.widget_focus_exposure_switch)
        exposureSettingsPanel = view.findViewById(R.id.panel_camera_controls_exposure_settings)
        pfvFlightDisplayWidget = view.findViewById(R.id.widget_fpv_flight_display_widget)
        focalZoomWidget = view.findViewById(R.id.widget_focal_zoom)
        cameraControlsWidget = view.findViewById(R.id.widget_camera_controls)
        collapsableHSIWidget = view.findViewById(R.id.widget_horizontal_situation_indicator)
        // Tells the exposure indicator which panel id its state follows, so it tracks the exposure
        // settings panel found just above.
        cameraControlsWidget?.exposureSettingsIndicatorWidget?.setStateChangeResourceId(R.id.panel_camera_controls_exposure_settings)

        mediaLibraryButton = view.findViewById(R.id.button_media_library)
        mediaLibraryContainer = view.findViewById(R.id.container_media_library_button)
        // The click starts a coroutine because cancelCacheAndOpenMediaLibrary is a suspend
        // function. It runs in the fragment's lifecycleScope.
        mediaLibraryButton?.setOnClickListener { lifecycleScope.launch {
            cancelCacheAndOpenMediaLibrary()
        } }

        backgroundLayout = view.findViewById<ConstraintLayout>(R.id.background_layout)
        secondaryDrawerButtonsLayout = view.findViewById<LinearLayout>(R.id.secondary_drawer_buttons_layout)
        thermalPanelWidget = view.findViewById<ThermalPanelWidget>(R.id.thermalPanelWidget)
        thermalZoomWidget = view.findViewById<ThermalZoomWidget>(R.id.thermal_zoom)
        linkZoomWidget = view.findViewById<LinkZoomWidget>(R.id.link_zoom_widget)
        megaphoneSettingsButton = view.findViewById<MegaphoneToggleWidget>(R.id.megaphoneToggleWidget)
        thermalRegionWidget = view.findViewById<ThermalRegionSpotWidget>(R.id.thermal_region_widget)

        // Passes each HSI mode change to the view model. The resulting fullscreen flow feeds the
        // combineLatest in onResume, so a mode tap ends up in updateFullscreenState.
        collapsableHSIWidget?.setCollapsableHSIModeListener(object: CollapsableHSIWidget.ModeListener {
            override fun onModeChanged(collapsableHSIMode: PilotFullscreenMode) {
                viewModel.setFullscreenMode(collapsableHSIMode)
            }
        })

        manualFocusWidget = view.findViewById<ManualFocusWidget>(R.id.manual_focus_widget)

        livestreamContainerView = view.findViewById<FragmentContainerView>(R.id.livestream_container_view)
        visionAssistContainer = view.findViewById<ConstraintLayout>(R.id.fpv_camera_container)
        visionAssistanceToggle = view.findViewById<Button>(R.id.maximize_stream_button)
        // Only expands vision assistance. Collapsing it again is not handled by this button.
        visionAssistanceToggle?.setOnClickListener { viewModel.expandVisionAssistance(true) }

        flightPlanLibraryDrawer = view.findViewById(R.id.flight_plan_library_drawer_compose_view)
        val waypointExecution = view.findViewById<ComposeView>(R.id.waypoint_execution_compose_view)
        // The waypoint HUD is always made visible. Whether it draws anything depends on
        // WaypointMissionHudView and the view model state.
        waypointExecution.visibility = View.VISIBLE
        waypointExecution.setContent {
            WaypointMissionHudView(
                    viewModel,
                    onEdit = {
                        val selectedFlightPlan = viewModel.selectedFlightPlan.value
                        if (selectedFlightPlan != null) {
                            val bundle = Bundle()
                            bundle.putString("flightPlanUuid", selectedFlightPlan.id)

                            // Mapping plans open the area plan editor and every other plan type
                            // opens the waypoint editor. Both receive the plan id under the
                            // "flightPlanUuid" key, and nothing happens when no plan is selected.
                            when (selectedFlightPlan.type) {
                                FlightPlanType.MAPPING -> findNavController().navigate(
                                        AircontrolR.id.action_pilotFragment_to_createEditAreaFlightPlanFragment,
                                        bundle
                                )
                                else -> findNavController().navigate(
                                        AircontrolR.id.action_pilotFragment_to_createEditWaypointFlightPlanFragment,
                                        bundle
                                )
                            }
                        }
                    }
            )
        }

        flightPlanLibraryDrawer?.setContent { FlightPlanLibraryDrawerView(viewModel) }

        smartcamView = view.findViewById(R.id.smartcam_fragment)
        smartcamSettingsButton = view.findViewById(R.id.smartcam_settings_button)
        smartcamSettingsButton?.setContent {
            // The toggled state comes from the shared drawer flow, so the button and the drawer
            // stay in sync. A tap moves the drawer item to NONE when SMARTCAM is open, and to
            // SMARTCAM otherwise.
            val toggled = viewModel.secondaryNavDrawerItem.collectAsState().value == SecondaryPilotDrawer.SMARTCAM
            SmartcamToggleButton(
                onToggle = {
                    viewModel.secondaryNavDrawerItem.value = if (toggled) SecondaryPilotDrawer.NONE else SecondaryPilotDrawer.SMARTCAM
                },
                isToggled = toggled
            )
        }
        smartcamSettingLibraryDrawer = view.findViewById(R.id.smartcam_settings_drawer_compose_view)
        // Dismissing the smartcam drawer resets the shared drawer item to NONE, which also
        // un-toggles the smartcam button above.
        smartcamSettingLibraryDrawer?.setContent { SmartcamSettingDrawer(smartcamViewModel,
        onDismiss = {
            viewModel.secondaryNavDrawerItem.value = SecondaryPilotDrawer.NONE
        }) }


        initClickListener()

        // The flag makes this fragment instance register the stream source listener only once,
        // even when onCreateView runs again after the view is recreated. The listeners are cleared
        // in onDestroy.
        if (!streamSourcesListenerAdded) {
            streamSourcesListenerAdded = true
            MediaDataCenter.getInstance().videoStreamManager.addStreamSourcesListener {
                // Posts the source list to the UI thread before handling it. updateFPVWidgetSource
                // currently only logs the list as JSON.
                requireActivity().runOnUiThread {
                    updateFPVWidgetSource(it)
                }
            }
        }

        fpvHolder?.viewTreeObserver?.addOnGlobalLayoutListener(fpvWidgetSizeListener)

        gridOverlayWidget = view.findViewById<GridOverlayWidget>(R.id.grid_overlay_widget)
        // Looked up inside the visual camera panel, not the root view. This must happen before
        // setupCameraValueSelector, which attaches the storage click listener.
        storageWidget = visualCameraPanel?.findViewById<CameraConfigStorageWidget>(R.id.widget_camera_config_storage)

        topBarPanel?.settingWidget?.setListener { toggleRightDrawer() }
        topBarPanel?.setSettingClickListener(object : SettingIconClickedListener {
            override fun onSettingClick(setting: TopBarSetting) {
                // Each top bar setting opens the settings drawer at the page named by its menu
                // tag, through navigateToSetting.
                navigateToSetting(setting.menuTag)
            }
        })

        droneLocationText = view.findViewById<TextView>(R.id.droneLocationText)

        // Track whether the settings drawer is open
        mDrawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                // Keeps the view model's panel-open flag in step with the drawer, for both user
                // swipes and programmatic opens and closes.
                viewModel.setPanelIsOpen(true)
            }

            override fun onDrawerClosed(drawerView: View) {
                viewModel.setPanelIsOpen(false)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

        cameraControlsWidget?.exposureSettingsIndicatorWidget?.setOnClickListener {
            // VISIBLE hides the camera settings, and GONE or INVISIBLE shows them. When
            // cameraSettings is null the when matches nothing, so the click does nothing.
            when(cameraSettings?.visibility) {
                View.VISIBLE -> {
                    cameraSettings?.visibility = View.GONE
                    cameraSettingsCloseLayout?.visibility = View.GONE
                }
                View.GONE -> {
                    cameraSettings?.visibility = View.VISIBLE
                    cameraSettingsCloseLayout?.visibility = View.VISIBLE
                }
                View.INVISIBLE -> {
                    cameraSettings?.visibility = View.VISIBLE
                    cameraSettingsCloseLayout?.visibility = View.VISIBLE
                }
            }
        }

        cameraSettingsCloseLayout?.setOnClickListener {
            cameraSettings?.visibility = View.GONE
            cameraSettingsCloseLayout?.visibility = View.GONE
        }

        // Built after every widget lookup above. A field that is still null here stays as a null
        // entry and is skipped by the loops in updateFullscreenState.
        autoVisibilityWidgetList = listOf(
                autoExposureLockWidget,
                focusModeWidget,
                focusExposureSwitchWidget,
                focalZoomWidget,
                cameraControlsWidget,
                autoExposureWidget,
                visualCameraPanel,
                cameraSetValueWidget,
                mediaLibraryContainer,
                secondaryDrawerButtonsLayout,
                livestreamContainerView,
                manualFocusWidget
        )

        customVisibilityWidgetList = listOf(
                systemStatusListPanelWidget,
                exposureSettingsPanel,
                ndviCameraPanel,
                lensControlWidget,
                cameraSettings,
                thermalPanelWidget,
                thermalZoomWidget,
                linkZoomWidget
        )

        // Runs after the lists are built. It assigns rootContainer, cameraSetValueWidget and the
        // four exposure value widgets.
        setupCameraValueSelector(view)

        // Passes the child fragment manager so the side panel can host its setting pages as child
        // fragments of this fragment.
        sidePanel?.showWidgets(childFragmentManager)

        // Any value posted under this key opens gimbal fine-tune mode through
        // isGimableAdjustClicked, on the UI scheduler. The subscription is disposed in
        // onDestroyView.
        gimbalAdjustDisposable = ObservableInMemoryKeyedStore.getInstance()
                .addObserver(UXKeys.create("gimbalAdujustClicled"))
                .observeOn(SchedulerProvider.ui())
                .subscribe { broadcastValues: BroadcastValues -> isGimableAdjustClicked(broadcastValues) }

        navObserver.register()

        return view
    }

    fun setSettingsClickListener(listener: View.OnClickListener) {
        settingsClickListener = listener
    }

    /**
     * Unregisters navigation and disposes the gimbal subscription before the view is torn down, so
     * neither touches views that no longer exist.
     */
    override fun onDestroyView() {
        navObserver.unregister()
        gimbalAdjustDisposable?.dispose()
        gimbalAdjustDisposable = null
        super.onDestroyView()
    }

    /**
     * Called from every onResume. Every block goes through launchUntilPaused, and the inner
     * launches run as children of the last block's coroutine.
     */
    private fun setupCollectors() {
        // Handle disabling smartcam if camera doesn't support it
        lifecycleScope.launchUntilPaused(this) {
            combine(
                    viewModel.djiManager.cameraManager.cameraInfo,
                    smartcamViewModel.isSmartcamEnabled()
            ) { cameraComponent, _ ->
                val smartcamPermitted = cameraComponent?.let { component -> component.main.let { it == ComponentIndexType.LEFT_OR_MAIN || it == ComponentIndexType.RIGHT } } ?: false
                if (!smartcamPermitted) {
                    smartcamViewModel.disableSmartcam()
                }
            }
                    .collect()
        }

        // Start focus mode collector
        lifecycleScope.launchUntilPaused(this) {
            combine(
                    viewModel.djiManager.cameraManager.lensType,
                    viewModel.djiManager.cameraManager.cameraInfo,
                    viewModel.djiManager.cameraManager.cameraMode
            )  { lensType, cameraComponent, cameraMode ->
                focusModeWidget?.apply {
                    // Photo mode calls updateFocusMode and every other mode calls
                    // updateFocusModeState. In both cases the flag is false only for the thermal
                    // lens.
                    when (cameraMode) {
                        CameraMode.SHOOT_PHOTO -> updateFocusMode(lensType != CameraLensType.CAMERA_LENS_THERMAL)
                        else -> updateFocusModeState(lensType != CameraLensType.CAMERA_LENS_THERMAL)
                    }
                }
            }
                    .collect()
        }

        lifecycleScope.launchUntilPaused(this) {
            // Map taps become new waypoints. A true renderTile value triggers a delayed tile
            // render, and false is ignored.
            launch { pilotMapFragment?.simpleClickListener?.collect { pilotMapFragment?.handleNewWaypoint(it) } }
            launch {
                pilotMapFragment?.renderTile?.collect {
                    if (it) {
                        pilotMapFragment?.renderTilesWithDelay()
                    }
                }
            }

            // Gimbal and aircraft attitude go to the same primary flight display, told apart by
            // StateType.
            launch { viewModel.djiManager.gimbalManager.gimbalAttitude.collect { pfvFlightDisplayWidget?.updateState(it, PrimaryFlightDisplayWidget.StateType.Gimbal) } }
            launch { viewModel.djiManager.flightControlManager.aircraftAttitude.collect { pfvFlightDisplayWidget?.updateState(it, PrimaryFlightDisplayWidget.StateType.Aircraft) } }
            // The link zoom and thermal zoom widgets get the same allowed levels and ratios. Only
            // the thermal widget also receives pushZoom.
            launch { viewModel.djiManager.cameraManager.allowedZoomLevels.collect { linkZoomWidget?.updateZoomLevels(it); thermalZoomWidget?.updateZoomLevels(it) } }
            launch { viewModel.djiManager.cameraManager.zoomLevel.collect { linkZoomWidget?.zoomRatios = it; thermalZoomWidget?.zoomRatios = it } }
            launch { viewModel.djiManager.cameraManager.thermalZoomLevel.collect { thermalZoomWidget?.pushZoom = it } }
            launch { collectDroneConnected() }
            launch { collectFlying() }
            launch { collectVisionState() }
            launch { collectGridMode() }
            launch { HdmiOutputCollectionBlock(this@PilotFragment)() }
            launch { ResumeFlightPlanCollectionBlock(this@PilotFragment)() }
            launch { SecondaryDrawerCollectionBlock(this@PilotFragment)() }
            launch { SmartcamButtonCollectionBlock(this@PilotFragment)() }
            // Each helper is built with this fragment and used as the combine transform, so it
            // runs on every new pair or triple. It updates the internal fields shown above.
            launch { combine(viewModel.djiManager.cameraManager.cameraInfo, smartcamViewModel.isSmartcamEnabled(), SmartcamVisibilityUpdater(this@PilotFragment)::invoke).collect() }
            launch {
                val camera = viewModel.djiManager.cameraManager
                combine(camera.lensType, camera.cameraInfo, camera.cameraMode, CameraSourceUpdater(this@PilotFragment)::invoke).collect()
            }
            launch { viewModel.rightSideButtonEvent.collect { handlePhysicalButton(it) } }
            launch { viewModel.leftSideButtonEvent.collect { handlePhysicalButton(it) } }
            launch {
                viewModel.flightPlanErrorMessage.collect {
                    // A first value of -1 marks a cleared message, and showToast writes that
                    // marker back two seconds after showing a toast.
                    if (it.first != -1) {
                        showToast(it)
                    }
                }
            }
        }
    }

    /**
     * Binds the four exposure value widgets to the floating CameraSetValueWidget and wires the
     * storage shortcut into the camera settings panel.
     */
    private fun setupCameraValueSelector(view: View) {
        rootContainer = view.findViewById(R.id.scene)
        cameraSetValueWidget = view.findViewById(R.id.camera_set_value_widget)
        isoWidget = visualCameraPanel?.findViewById(R.id.widget_camera_config_iso_and_ei)
        shutterWidget = visualCameraPanel?.findViewById(R.id.widget_camera_config_shutter)
        apertureWidget = visualCameraPanel?.findViewById(R.id.widget_camera_config_aperture)
        exposureWidget = visualCameraPanel?.findViewById(R.id.widget_camera_config_ev)
        storageWidget?.setOnClickListener {
            cameraSettings?.visibility = View.VISIBLE
            cameraSettingsCloseLayout?.visibility = View.VISIBLE

            // For camera types in the unsupported list, the panel opens the general camera
            // settings page. For all other camera types it opens the save-media page.
            if (SdcardConstants.unsupportedDrones.contains(viewModel.djiManager.cameraManager.cameraType.value)) {
                cameraSettings?.getFragment<CameraSettingsFragment>()?.gotoCameraSettings()
            } else {
                cameraSettings?.getFragment<CameraSettingsFragment>()?.gotoSaveMediaFragment()
            }
        }

        val cameraValueClickListener = View.OnClickListener { view ->
            val selectorState: CameraSetValueWidgetModel.ModelState = when (view.id) {
                R.id.widget_camera_config_ev -> CameraSetValueWidgetModel.ModelState.Exposure
                R.id.widget_camera_config_iso_and_ei -> CameraSetValueWidgetModel.ModelState.ISO
                R.id.widget_camera_config_shutter -> CameraSetValueWidgetModel.ModelState.Shutter
                R.id.widget_camera_config_aperture -> CameraSetValueWidgetModel.ModelState.Aperture
                else -> return@OnClickListener
            }

            val xyPair: Triple<Float, Float, Int> =
                getDynamicWidgetPosition(rootContainer, view, collapsableHSIWidget) ?: return@OnClickListener
            val x: Float  = xyPair.first
            val y: Float = xyPair.second
            val size: Int = xyPair.third
            // Tapping the value whose selector is already open closes it by switching to None.
            // Tapping a different value moves the selector to that value at the new position.
            if (cameraSetValueWidget?.modelState == selectorState) {
                cameraSetValueWidget?.changeSelectorType(CameraSetValueWidgetModel.ModelState.None, x, y, size)
            } else {
                cameraSetValueWidget?.changeSelectorType(selectorState, x, y, size)
            }
        }

        isoWidget?.setOnClickListener(cameraValueClickListener)
        shutterWidget?.setOnClickListener(cameraValueClickListener)
        apertureWidget?.setOnClickListener(cameraValueClickListener)
        exposureWidget?.setOnClickListener(cameraValueClickListener)
    }

    // Places the value selector centered over the target and limits its height to the space above bottomView
    private fun getDynamicWidgetPosition(
        root: ConstraintLayout?,
        target: View?,
        bottomView: View?
    ): Triple<Float, Float, Int>? {
        if (root == null || target == null || bottomView == null) {
            return null
        }
        val cameraSetValueWidget: CameraSetValueWidget = cameraSetValueWidget ?: return null
        val picker: NumberPicker = cameraSetValueWidget.findViewById<NumberPicker>(R.id.number_picker)
        val rect = Rect()
        target.getGlobalVisibleRect(rect)
        val left: Float = rect.left.toFloat()
        val top: Float = rect.top.toFloat()
        val rect2 = Rect()
        bottomView.getGlobalVisibleRect(rect2)
        val bottomViewTopY: Int = rect2.top
        var widgetX = left
        // Centers the picker on the target. picker.width/2 and rect.width()/2 are integer
        // divisions. For example, left 400, target width 80 and picker width 120 give 400 - 60 +
        // 40 = 380.
        widgetX = (widgetX - picker.width / 2) + rect.width() / 2
        val widgetY = top + 100
        // The height is the space from the target's top down to the HSI's top, minus 170 px. A
        // target top of 200 and an HSI top of 900 give 530. The result can be negative when the
        // HSI sits above the target.
        val heightY = bottomViewTopY - top.toInt() - 170

        return Triple(widgetX, widgetY, heightY)
    }

    /**
     * Wires the buttons that are not set up inline in onCreateView. It is called after the top
     * bar, HSI and gimbal views have been looked up.
     */
    private fun initClickListener() {
        settingWidget?.setOnClickListener{ toggleRightDrawer() }

        val systemStatusWidget: SystemStatusWidget? = topBarPanel?.systemStatusWidget

        systemStatusWidget?.setOnClickListener(View.OnClickListener { view: View? ->
            val panel: SystemStatusListPanelWidget? = systemStatusListPanelWidget
            panel?.let { it.toggleVisibility() }
        })

        gimbalAdjustDone?.setOnClickListener(View.OnClickListener({ v: View? ->
            collapsableHSIWidget?.setVisibility(View.VISIBLE)
            // Undoes isGimableAdjustClicked: the HSI comes back and the fine-tune widget is
            // hidden.
            if (gimbalFineTuneWidget != null) gimbalFineTuneWidget?.setVisibility(View.GONE)
        }))

        mapSwitchButton?.setOnClickListener(View.OnClickListener({ v: View? -> toggleMapExpansion() }))

        physicalMapSwitchButton?.setOnClickListener(View.OnClickListener({ v: View? -> toggleMapExpansion() }))

        endSessionButton?.setOnClickListener(View.OnClickListener {
            // The flight count is read on IO and the result is handled on Main. With zero flights
            // the user is asked whether to end the session. Otherwise finishFlight(true) counts
            // again and shows the count before navigating.
            lifecycleScope.launch(Dispatchers.IO) {
                val numberOfFlights = viewModel.getFlightCount(viewModel.flightSessionId.value?.uuid)

                withContext(Dispatchers.Main) {
                    if (numberOfFlights == 0) {
                        displayZeroFlightDialog()
                    } else {
                        finishFlight(true)
                    }
                }
            }
        })

        megaphoneSettingsButton?.onTogglePressed = View.OnClickListener { navigateToSetting("MegaphoneFragment") }
    }

    private var settingsClickListener: View.OnClickListener? = null

    /**
     * Ignores the broadcast value and reacts to any emission. It closes an open end drawer, then
     * swaps the HSI for the gimbal fine-tune widget.
     */
    private fun isGimableAdjustClicked(broadcastValues: BroadcastValues) {
        // Close the right drawer if it is open
        if (mDrawerLayout?.isDrawerOpen(GravityCompat.END) == true) {
            mDrawerLayout?.closeDrawers()
        }
        collapsableHSIWidget?.setVisibility(View.GONE)
        gimbalFineTuneWidget?.setVisibility(View.VISIBLE)
    }

    /**
     * Only opens the end drawer. Closing is left to the drawer itself or to
     * isGimableAdjustClicked.
     */
    private fun toggleRightDrawer () {
        mDrawerLayout?.openDrawer(GravityCompat.END)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the stream source listeners registered in onCreateView and detaches the channel
        // state listeners. It runs in onDestroy, after the view is gone.
        MediaDataCenter.getInstance().videoStreamManager.clearAllStreamSourcesListeners()
        removeChannelStateListener()
    }

    /**
     * Pairs with onPause. The collectors, the keep-screen-on flag and a fresh CompositeDisposable
     * are set up on every resume, and onPause disposes the subscriptions and clears the flag.
     */
    override fun onResume() {
        super.onResume()
        setupCollectors()

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel.fetchFlightPlans()
        compositeDisposable = CompositeDisposable()

        systemStatusListPanelWidget?.let {
            // Each close-button emission from the system status panel hides it on the main thread.
            compositeDisposable?.add(
                it.closeButtonPressed()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        object : Consumer<Any> {
                            override fun accept(o: Any) {
                                it.visibility = View.GONE
                            }
                        }
                    )
            )
        }
        simulatorControlWidget?.let {
            compositeDisposable?.add(
                it.uiStateUpdates
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object: Consumer<SimulatorControlWidget.UIState> {
                        override fun accept(uiState: SimulatorControlWidget.UIState) {
                            // Only visibility updates with isVisible set are handled. Every other
                            // simulator UI state is ignored.
                            if (uiState is SimulatorControlWidget.UIState.VisibilityUpdated &&
                                uiState.isVisible) {
                                hideOtherPanels(simulatorControlWidget)
                            }
                        }
                    })
            )
        }

        // Merges the latest camera source with the latest fullscreen state. Nothing is emitted
        // until both sources have a value, and the camera processor supplies its default until the
        // first real source arrives.
        compositeDisposable?.add(Flowable.combineLatest<PilotCameraSource, PilotFullscreenState, Pair<PilotCameraSource, PilotFullscreenState>>(
            cameraSourceProcessor.toFlowable(),
            viewModel.fullscreen.asFlowable(),
            { cameraSource: PilotCameraSource, fullscreenState: PilotFullscreenState -> Pair(
                cameraSource,
                fullscreenState
            ) })
            .observeOn(SchedulerProvider.ui())
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .subscribeOn(SchedulerProvider.io())
            .subscribe { (first: PilotCameraSource, second: PilotFullscreenState)-> requireActivity().runOnUiThread { updateFullscreenState(second, first) } }
        )
    }

    /**
     * Applies visibility for the current mode and camera, then passes the camera source to the
     * widgets. Visibility must be set first, because onCameraSourceUpdated only updates widgets
     * that are visible.
     */
    private fun updateFullscreenState(
        fullscreenState: PilotFullscreenState,
        cameraSource: PilotCameraSource
    ) {
        val isFPV: Boolean = cameraSource.devicePosition == ComponentIndexType.FPV

        collapsableHSIWidget?.setCollapsableHSIMode(fullscreenState.current)
        collapsableHSIWidget?.setSimpleModeEnable(!isFPV)
        val fade: Transition = Fade()
        fade.setDuration(600)
        // Every listed widget joins the 600 ms fade before beginDelayedTransition, so the
        // visibility changes below animate instead of jumping.
        for (v: View? in autoVisibilityWidgetList) {
            if (v != null) {
                fade.addTarget(v)
            }
        }
        for (v: ViewGroup? in customVisibilityWidgetList) {
            if (v != null) {
                fade.addTarget(v)
            }
        }
        fade.addTarget(lensControlWidget)
        fade.addTarget(ndviCameraPanel)

        TransitionManager.beginDelayedTransition(rootContainer, fade)
        // Handle pfv visibility and other view handling
        if (isFPV) {
            // Hide transient widgets if PFV is enabled
            for (v: View? in autoVisibilityWidgetList) {
                v?.visibility = View.GONE
            }
            for (v: ViewGroup? in customVisibilityWidgetList) {
                v?.visibility = View.GONE
            }
            pfvFlightDisplayWidget?.visibility = View.VISIBLE
        } else {
            pfvFlightDisplayWidget?.visibility = View.INVISIBLE
            lensControlWidget?.visibility = View.VISIBLE
            // The NDVI panel is shown only for lenses that CameraUtil reports as NDVI-capable.
            // INVISIBLE keeps its layout space.
            ndviCameraPanel?.visibility = if (CameraUtil.isSupportForNDVI(cameraSource.lensType)) View.VISIBLE else View.INVISIBLE
            when (fullscreenState.current) {
                PilotFullscreenMode.EXPANDED, PilotFullscreenMode.COMPACT -> {
                    for (v: View? in autoVisibilityWidgetList) {
                        v?.visibility = View.VISIBLE
                    }
                }
                // MINIMIZED also hides the custom list. That list contains lensControlWidget and
                // ndviCameraPanel, so the VISIBLE set just above is undone in this mode.
                PilotFullscreenMode.MINIMIZED -> {
                    for (v: View? in autoVisibilityWidgetList) {
                        v?.visibility = View.GONE
                    }
                    for (v: ViewGroup? in customVisibilityWidgetList) {
                        v?.visibility = View.GONE
                    }
                }
            }
        }

        //Handle hide of cameraSetValueWidget
        cameraSetValueWidget?.let {
            // A hidden selector is reset to None at 0,0 with size 0, so a later tap on an exposure
            // value opens it fresh instead of closing it.
            if (it.visibility == View.GONE) {
                it.changeSelectorType(CameraSetValueWidgetModel.ModelState.None, 0f, 0f, 0)
            }
        }

        //Handle changes for camera sourceData.
        onCameraSourceUpdated(
            cameraSource.devicePosition,
            cameraSource.lensType,
            cameraSource.cameraMode,
            fullscreenState
        )
    }

    /**
     * Pushes the active device position and lens to the widgets and camera listeners. Returns at
     * once when the lens type is null.
     */
    private fun onCameraSourceUpdated(
        devicePosition: ComponentIndexType,
        lensType: CameraLensType?,
        cameraMode: CameraMode,
        fullscreenState: PilotFullscreenState
    ) {
        if (lensType == null) {
            return
        }

        // Toggle interaction widget (touch pan and zoom by tapping)
        if (lensType == ThermalRegionDefaults.thermalLensType || devicePosition == ComponentIndexType.FPV) {
            fpvInteractionWidget?.visibility = View.GONE
        } else {
            fpvInteractionWidget?.visibility = View.VISIBLE
        }
        fpvInteractionWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.let {
                // Even when visible, the interaction widget only gets the new source while its
                // interaction is enabled. It is always bound to the PORT gimbal index.
                if (it.isInteractionEnabled) {
                    it.updateCameraSource(devicePosition, lensType)
                    it.updateGimbalIndex(SettingDefinitions.GimbalIndex.PORT)
                }
            }

        lensControlWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        ndviCameraPanel
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        visualCameraPanel
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        autoExposureLockWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        focusModeWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        focusExposureSwitchWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        // For the thermal lens on an enterprise aircraft in normal video mode, the thermal frame
        // rate is set to 30 fps. Super resolution handling runs for any thermal source. Both
        // callbacks ignore the result.
        if (lensType == CameraLensType.CAMERA_LENS_THERMAL) {
            val drone: ProductType? = viewModel.djiManager.drone.value
            if (cameraMode == CameraMode.VIDEO_NORMAL && MSDKFlavorConfig.isEnterpriseAircraft(drone)) {
                viewModel.djiManager.cameraManager.setThermalCameraFrameRate(VideoFrameRate.RATE_30FPS) { }
            }

            viewModel.djiManager.cameraManager.automaticallyDisableSuperResolution(drone) { }
        }


        cameraControlsWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        exposureSettingsPanel
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        focalZoomWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        collapsableHSIWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        autoExposureWidget
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.updateCameraSource(devicePosition, lensType)

        // The thermal and zoom widgets get the source only outside MINIMIZED mode and never for
        // the FPV camera, whatever their visibility.
        if (fullscreenState.current != PilotFullscreenMode.MINIMIZED && devicePosition != ComponentIndexType.FPV) {
            thermalPanelWidget?.updateCameraSource(devicePosition, lensType)
            thermalZoomWidget?.updateCameraSource(devicePosition, lensType)
            linkZoomWidget?.updateCameraSource(devicePosition, lensType)
        }

        // Everything from here runs for each non-null lens, visible or not. It re-creates the view
        // model and camera manager listeners for the new device position and lens.
        viewModel.setupPhotoFileFormatListener(devicePosition, lensType)
        viewModel.setupFocusModeListener(devicePosition, lensType)
        cameraSetValueWidget?.updateCameraSource(devicePosition, lensType)
        manualFocusWidget?.updateCameraSource(devicePosition, lensType)
        thermalRegionWidget?.updateCameraSource(devicePosition, lensType)
        storageWidget?.updateCameraSource(devicePosition, lensType)
        mainCameraWidget?.setLens(lensType)
        viewModel.djiManager.cameraManager.updateCameraType(devicePosition, lensType)
        viewModel.djiManager.cameraManager.setupMechanicalListener(devicePosition, lensType)
        viewModel.djiManager.cameraManager.setupThermalSuperResListener(devicePosition, lensType)
        viewModel.djiManager.cameraManager.setupZoomLevelListener(devicePosition, lensType)
    }

    /**
     * Clears keep-screen-on and disposes the Rx subscriptions made in onResume. Nulling the
     * disposable lets the next onResume replace it with a fresh one.
     */
    override fun onPause() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        compositeDisposable?.dispose()
        compositeDisposable = null

        // Marks the pilot view as maximized each time the fragment pauses.
        viewModel.setIsPilotMaximized(true)
        super.onPause()
    }

    /**
     * Hides the simulator panel unless it is the panel passed in.
     */
    private fun hideOtherPanels(panelWidget: View?) {
        if (panelWidget != simulatorControlWidget) { simulatorControlWidget?.visibility = View.GONE }
    }

    private fun updateFPVWidgetSource(list: List<StreamSource>){
        LogUtils.i(TAG, *arrayOf<String>(JsonUtil.toJson(list)))
    }

    /**
     * Each channel that the stream manager currently reports as available has its stored listener
     * removed. A missing channel is skipped.
     */
    private fun removeChannelStateListener(){
        val channel1: IVideoChannel? = MediaDataCenter.getInstance().videoStreamManager.getAvailableVideoChannel(VideoChannelType.PRIMARY_STREAM_CHANNEL)
        val channel2: IVideoChannel? = MediaDataCenter.getInstance().videoStreamManager.getAvailableVideoChannel(VideoChannelType.SECONDARY_STREAM_CHANNEL)
        channel1?.removeVideoChannelStateChangeListener(primaryChannelStateListener)
        channel2?.removeVideoChannelStateChangeListener(secondaryChannelStateListener)
    }

    private var primaryChannelStateListener: VideoChannelStateChangeListener? = null
    private var secondaryChannelStateListener: VideoChannelStateChangeListener? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var gimbalAdjustDisposable: Disposable? = null
    private var streamSourcesListenerAdded: Boolean = false

    /**
     * Single source of truth for the active camera, seeded with the main position and unknown lens
     * and mode. onSecondaryClicked pushes new values, and onResume combines them with the
     * fullscreen state.
     */
    internal val cameraSourceProcessor: DataProcessor<PilotCameraSource> = DataProcessor.create(
        PilotCameraSource(
            devicePosition = ComponentIndexType.LEFT_OR_MAIN,
            lensType = CameraLensType.UNKNOWN,
            cameraMode = CameraMode.UNKNOWN
        )
    )

    private fun setupCameras() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed. This is
        // unlike the fragment-scoped coroutines used elsewhere in this class.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Collection runs on IO; the collector picks main and secondary by priority and
            // switches to Main for the views.
            viewModel.availableCameras.collect(SetupCamerasCollector(this@PilotFragment))
        }
    }
 
    /**
     * Swaps the main and secondary cameras. For example, main LEFT_OR_MAIN with secondary FPV
     * becomes main FPV with secondary LEFT_OR_MAIN. With null camera info it stores null, gives
     * both widgets null cameras and emits no new source.
     */
    internal fun onSecondaryClicked() {
        lifecycleScope.launch(Dispatchers.IO) {
            val currentCameras: CameraComponent? = viewModel.djiManager.cameraManager.cameraInfo.value
            val newCameras: CameraComponent? = currentCameras?.copy(main = currentCameras.secondary, secondary = currentCameras.main)
            viewModel.djiManager.cameraManager.setCameraInfo(newCameras)
            mainCameraWidget?.setActiveCamera(ActiveCameraData(newCameras?.main, true))
            secondaryCameraWidget?.setActiveCamera(ActiveCameraData(newCameras?.secondary, false))

            val lensType: CameraLensType? = viewModel.djiManager.cameraManager.lensType.value
            val cameraMode: CameraMode = viewModel.djiManager.cameraManager.cameraMode.value
            val newMain: ComponentIndexType? = newCameras?.main
            if (newMain != null) {
                // The FPV camera is always reported with the default lens type. Other cameras keep
                // the lens type currently held by the camera manager.
                val transformedLensType = if (newMain == ComponentIndexType.FPV) CameraLensType.CAMERA_LENS_DEFAULT else lensType
                cameraSourceProcessor.onNext(PilotCameraSource(newMain, transformedLensType, cameraMode))
            }
        }
    }

    /**
     * Applies the layout for the opposite state first, then flips the stored flag, so the flag
     * always describes the layout on screen.
     */
    private fun toggleMapExpansion() {
        if (viewModel.mapExpanded.value) {
            setMapShrinkConstraints()
        } else {
            setMapExpandedConstrains()
        }

        viewModel.setMapExpanded(!viewModel.mapExpanded.value)
    }

    /**
     * Counts the session's flights on IO and acts on Main. Zero shows the deletion dialog. With
     * end set, a toast with the count is shown before navigating, and without it (back key) the
     * app navigates directly.
     */
    internal fun finishFlight(end: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            val numberOfFlights = viewModel.getFlightCount(viewModel.flightSessionId.value?.uuid)

            withContext(Dispatchers.Main) {
                if (numberOfFlights == 0) {
                    displayZeroFlightDialog()
                } else if (end) {
                    val message =
                            UIUtils.getAppContext().getString(
                                    AircontrolR.string.flight_number_sent,
                                    numberOfFlights.toString()
                            )
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                    navigateToPostFlight()
                } else {
                    navigateToPostFlight()
                }
            }
        }
    }

    /**
     * The End button deletes the session's flight record and then navigates to post-flight. With
     * no session id it does nothing. Continue only closes the dialog and keeps the session
     * running.
     */
    internal fun displayZeroFlightDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(getString(AircontrolR.string.no_flights_logged))
        builder.setMessage(getString(AircontrolR.string.end_flight_session))
        builder.setNegativeButton(getString(AircontrolR.string.end)) { _, _ ->
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.flightSessionId.value?.uuid?.let {
                    viewModel.deleteFlight(it)
                    withContext(Dispatchers.Main) {
                        navigateToPostFlight()
                    }
                }
            }
        }

        builder.setNeutralButton(getString(AircontrolR.string.continue_text)) { _, _ ->

        }
        builder.show()
    }

    /**
     * Resets external displays first. Signed-in users get the session marked with the DJI origin,
     * moved to POST_FLIGHT and opened in the flight session screen. Signed-out users go to the
     * airspace map.
     */
    internal fun navigateToPostFlight() {
        viewModel.resetExternalDisplays()

        if (viewModel.evtalixAccountRepository.authenticated.value) {
            viewModel.flightSessionRepository.setFlightSessionSystem(OriginMethodDto.DJI, false)
            viewModel.flightSessionRepository.setCurrentFlightProcess(
                FlightProcessData(
                    FlightProcessState.POST_FLIGHT
                )
            )
            findNavController().navigate(AircontrolR.id.action_pilotFragment_to_flightSessionFragment)
        } else {
            findNavController()
                .navigate(AircontrolR.id.action_pilotFragment_to_airspaceMapFragment)
        }
    }

    /**
     * Makes the map cover the real display size minus one pixel on each axis, pinned to all four
     * sides of the FPV holder with no margins. For example, a 2400 by 1080 display gives 2399 by
     * 1079. Nothing changes while fpvHolder is null.
     */
    private fun setMapExpandedConstrains() {
        val mapParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        fpvHolder?.let { fpv ->
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getRealMetrics(displayMetrics)

            val width = displayMetrics.widthPixels - 1
            val height = displayMetrics.heightPixels - 1

            mapParams.width = width
            mapParams.height = height
            mapParams.setMargins(0, 0, 0, 0)
            mapParams.startToStart = fpv.id
            mapParams.endToEnd = fpv.id
            mapParams.topToTop = fpv.id
            mapParams.bottomToBottom = fpv.id
            mapLayout?.layoutParams = mapParams
        }
    }

    /**
     * Shrinks the map to a 150 by 100 dp box at the start of the parent, aligned to the FPV
     * holder's bottom, with margins from the pilot map dimens. It also sizes the switch button to
     * 150 by 150 dp.
     */
    private fun setMapShrinkConstraints() {
        val constraintParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        fpvHolder?.let { fpv ->
            constraintParams.width = UIUtils.convertDpToPixel(150f)
            constraintParams.height = UIUtils.convertDpToPixel(100f)
            constraintParams.setMargins(
                    resources.getDimension(AircontrolR.dimen.pilot_map_horizontal_margin).toInt(),
                    0,
                    0,
                    resources.getDimension(AircontrolR.dimen.pilot_map_vertical_margin).toInt()
            )

            // 0 is ConstraintLayout's PARENT_ID, so the map's start edge is pinned to the parent.
            constraintParams.startToStart = 0
            constraintParams.bottomToBottom = fpv.id

            mapLayout?.layoutParams = constraintParams

            val layoutParams = mapSwitchButton?.layoutParams
            layoutParams?.width = UIUtils.convertDpToPixel(150f)
            layoutParams?.height = UIUtils.convertDpToPixel(150f)
        }
    }

    /**
     * Places the done button 36 dp high at the parent's start, 12 dp above the vision assist
     * container, or above the parent's bottom when that container is null.
     */
    internal fun setDoneButtonAlignment(cameraCount: Int) {
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            UIUtils.convertDpToPixel(36f)
        )
        params.bottomMargin = UIUtils.convertDpToPixel(12f)

        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID

        params.bottomToTop = visionAssistContainer?.id ?: ConstraintLayout.LayoutParams.PARENT_ID

        endSessionButton?.layoutParams = params
    }

    /**
     * Opens the settings drawer and moves the side panel to the page with the given menu tag, for
     * example the megaphone page.
     */
    private fun navigateToSetting(item: String) {
        toggleRightDrawer()
        sidePanel?.setCurrentItem(item)
    }

    /**
     * An empty second value shows the plain string resource. Otherwise that value is used as the
     * format argument. Two seconds later the message is reset to the -1 marker, which the
     * collector skips.
     */
    internal fun showToast(messageInfo: Pair<Int, String>) {
        toastDismissListenerJob?.cancel()
        when {
            messageInfo.second.isEmpty() -> {
                view?.let { it.showShortToast(messageInfo.first) }
            }
            else -> view?.let { it.showShortToast(getString(messageInfo.first, messageInfo.second)) }
        }
        toastDismissListenerJob = lifecycleScope.launch(Dispatchers.IO) {
            delay(2 * 1000)
            viewModel.flightPlanErrorMessage.value = Pair(-1, "")
        }
    }

    /**
     * Handles the hardware button events only inside the validateHost callback. Back finishes the
     * flight without the count toast, F1 to F3 map to L1 to L3, F4 to F6 map to R1 to R3, and
     * other key codes are ignored.
     */
    internal fun handlePhysicalButton(buttonPressEvent: SingleEvent<ButtonEvent>?) {
        buttonPressEvent?.validateHost(this::class) { keyCode ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> finishFlight(false)
                KeyEvent.KEYCODE_F1 -> viewModel.onSideButtonPressed(CustomButton.L1)
                KeyEvent.KEYCODE_F2 -> viewModel.onSideButtonPressed(CustomButton.L2)
                KeyEvent.KEYCODE_F3 -> viewModel.onSideButtonPressed(CustomButton.L3)
                KeyEvent.KEYCODE_F4 -> viewModel.onSideButtonPressed(CustomButton.R1)
                KeyEvent.KEYCODE_F5 -> viewModel.onSideButtonPressed(CustomButton.R2)
                KeyEvent.KEYCODE_F6 -> viewModel.onSideButtonPressed(CustomButton.R3)
                else -> {}
            }
        }
    }

    private class CameraSource(
        var devicePosition: ComponentIndexType,
        var lensType: CameraLensType?,
    )

    companion object {
        /**
         * Log tag used by updateFPVWidgetSource.
         */
        const val TAG = "PilotFragment"
    }

    /**
     * Locks the pilot screen to landscape, and the user-landscape setting allows either landscape
     * direction.
     */
    override fun getScreenOrientation(): Int { return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE }
}
