/*
 * Splits sliders into brake and warning kinds sharing one settings type, so a when covers both
 * exhaustively.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.model

sealed class ObstacleAvoidanceSliderType : CommonObstacleSettingsListener {
    data class Brake(override val settings: CommonObstacleSliderSettings) : ObstacleAvoidanceSliderType()
    data class Warning(override val settings: CommonObstacleSliderSettings) : ObstacleAvoidanceSliderType()
}
