/*
 * Pairs a UnitSettingGroup with one UnitSetting value, with no defaults.
 */
package ai.evtalix.msdk.features.dji_settings.model

data class UiUnitSetting(
    val setting: UnitSettingGroup,
    val unit: UnitSetting,
)
