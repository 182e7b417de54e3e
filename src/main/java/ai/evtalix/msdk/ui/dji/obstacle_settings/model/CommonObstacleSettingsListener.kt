/*
 * Gives each obstacle slider variant access to its shared settings.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.model

interface CommonObstacleSettingsListener {

    val settings: CommonObstacleSliderSettings
}
