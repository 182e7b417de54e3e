package ai.evtalix.aircontrol2.feature.flight_session.model

import ai.evtalix.aircontrol2.feature.mission.model.EvtalixMissionArea

/**
 * Mission attached to the flight session: its title and area, either possibly missing.
 */
data class FlightSessionMissionData(
    val missionTitle: String?,
    val missionArea: EvtalixMissionArea?
)
