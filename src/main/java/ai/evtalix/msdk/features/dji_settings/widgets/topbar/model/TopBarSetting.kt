/*
 * Lists the top-bar settings, each carrying its own fixed menuTag string.
 */
package ai.evtalix.msdk.features.dji_settings.widgets.topbar.model

enum class TopBarSetting(val menuTag: String) {
    RTK("RtkMenuFragment"),
    FLIGHT_CONTROLLER("FlycMenuFragment"),
    OBSTACLE_AVOIDANCE("PerceptionMenuFragment"),
    RC("RCMenuFragment"),
    TRANSMISSION("HDMenuFragment"),
    BATTERY("BatteryMenuFragment")

}
