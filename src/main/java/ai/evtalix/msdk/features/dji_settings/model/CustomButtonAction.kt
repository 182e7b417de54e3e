/*
 * Enumerates the actions a custom button can trigger. Each action is tagged with a
 * CustomButtonGroups object and a label resource. Entries are declared group by group, so walking
 * values() in order yields contiguous groups.
 */
package ai.evtalix.msdk.features.dji_settings.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

/**
 * showHeader is true only on the first entry of each group other than None: ZoomIn,
 * GimbalRecenter, NavigationBeacon, FullScreenMode and Zoom. Keep any new action inside its
 * group's run and leave the header on the first entry.
 */
enum class CustomButtonAction(
    val group: CustomButtonGroups,
    @StringRes val textRes: Int,
    val showHeader: Boolean = false
) {
    /**
     * Undefined is the only member of the None group and carries no header.
     */
    Undefined(CustomButtonGroups.None, R.string.undefined),
    ZoomIn(CustomButtonGroups.Camera, R.string.zoom_in, true),
    ZoomOut(CustomButtonGroups.Camera, R.string.zoom_out),
    IncreaseEV(CustomButtonGroups.Camera, R.string.increase_ev),
    DecreaseEV(CustomButtonGroups.Camera, R.string.decrease_ev),
    CameraCenterMetering(CustomButtonGroups.Camera, R.string.camera_center_metering),
    CenterAutoFocus(CustomButtonGroups.Camera, R.string.center_auto_focus),
    AELock(CustomButtonGroups.Camera, R.string.ae_lock),
    AMFocus(CustomButtonGroups.Camera, R.string.am_auto_focus),
    InfraredModes(CustomButtonGroups.Camera, R.string.infrared_modes),
    InfraredVisibleLight(CustomButtonGroups.Camera, R.string.infrared_visible_light),
    WideZoomToggle(CustomButtonGroups.Camera, R.string.wide_zoom_toggle),
    ThermalPalettes(CustomButtonGroups.Camera, R.string.thermal_palettes),
    GimbalRecenter(CustomButtonGroups.Gimbal, R.string.gimbal_recenter, true),
    GimbalDown(CustomButtonGroups.Gimbal, R.string.gimbal_down),
    GimbalRecenterDown(CustomButtonGroups.Gimbal, R.string.gimbal_down_recenter_toggle),
    NavigationBeacon(CustomButtonGroups.FlightController, R.string.nav_beacon, true),
    BottomAuxiliaryLights(CustomButtonGroups.FlightController, R.string.bottom_auxiliary_light_toggle),
    DiscreetMode(CustomButtonGroups.FlightController, R.string.discreet_mode),
    UpdateHomePointAircraft(CustomButtonGroups.FlightController, R.string.home_point_aircraft),
    UpdateHomePointRC(CustomButtonGroups.FlightController, R.string.home_point_rc),
    FullScreenMode(CustomButtonGroups.App, R.string.full_screen_mode, true),
    EnableDisableVisionPositioning(CustomButtonGroups.App, R.string.vision_positioning),
    /**
     * Zoom and AdjustEV make up the Slide group, whose title resource is the same as Camera's, so
     * both headers read alike.
     */
    Zoom(CustomButtonGroups.Slide, R.string.zoom, true),
    AdjustEV(CustomButtonGroups.Slide, R.string.adjust_ev);
}
