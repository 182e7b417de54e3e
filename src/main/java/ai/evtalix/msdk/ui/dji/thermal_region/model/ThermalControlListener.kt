/*
 * Callback contract for fullscreen toggles and changes of thermal measurement mode.
 */
package ai.evtalix.msdk.ui.dji.thermal_region.model

interface ThermalControlListener {
    fun onFullscreenChanged(isFullscreen: Boolean);
    fun onThermalModeChanged(mode : ThermalControlMode);
}
