/*
 * Defines the mission feature's navigation destinations as a sealed serializable hierarchy, each
 * with a fixed route string plus any arguments.
 */
package ai.evtalix.aircontrol2.feature.mission.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class MissionScreen(val route: String) {
    data object Index : MissionScreen("mission_index")

    /**
     * The route is identical for every mission, so the fields identify which one.
     */
    @Serializable
    data class Detail(
        val missionId: Int?,
        val missionUUID: String,
        val title: String
    ) : MissionScreen("mission_detail")

    @Serializable
    data class Edit(val missionId: Int?) : MissionScreen("mission_edit")
}
