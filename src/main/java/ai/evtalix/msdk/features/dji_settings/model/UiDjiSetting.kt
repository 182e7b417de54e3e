/*
 * Wraps a settings page with its selection state, unselected by default.
 */
package ai.evtalix.msdk.features.dji_settings.model

data class UiDjiSetting(
    val type: DJISetting,
    val selected: Boolean = false
)
