/*
 * Bundles a mission's title and area with its FlightPlanUI in one value.
 */
package ai.evtalix.msdk.features.pilot.model

import ai.evtalix.aircontrol2.feature.mission.model.EvtalixMissionArea

data class PilotMissionDetail(
    val missionTitle: String,
    val missionArea: EvtalixMissionArea,
    val flightPlan: FlightPlanUI
)
