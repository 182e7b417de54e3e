/*
 * Names each settings screen as a singleton carrying its route string; being sealed, a when over
 * these screens can be exhaustive.
 */
package ai.evtalix.aircontrol2.feature.settings.view.navigation

sealed class SettingScreen(val route: String) {
    data object MainSettings : SettingScreen(route = "main_settings")
    data object FlightSettings : SettingScreen(route = "flight_settings")
    data object SmartcamSetup : SettingScreen(route = "smartcam_setup")
    /**
     * This route nests under the smartcam setup route, separated by a slash.
     */
    data object SmartcamTerrain : SettingScreen(route = "smartcam_setup/terrain")
    data object UnitSettings : SettingScreen(route = "unit_settings")
    data object ThemeSettings : SettingScreen(route = "theme_settings")
    data object AutoDiscoveryDirectories : SettingScreen(route = "auto_discovery_directories")
}
