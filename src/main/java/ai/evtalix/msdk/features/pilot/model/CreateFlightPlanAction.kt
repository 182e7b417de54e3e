/*
 * Sealed set of actions for creating a flight plan. Mapping and waypoint actions carry a mission
 * title, and mapping also carries an area. Two actions carry URIs for a KML file and a save
 * location, and one wraps a chosen menu item.
 */
package ai.evtalix.msdk.features.pilot.model

import ai.evtalix.aircontrol2.feature.mission.model.EvtalixMissionArea
import android.net.Uri

sealed class CreateFlightPlanAction {
    data class CreateMapping(val missionTitle: String, val missionArea: EvtalixMissionArea) :
        CreateFlightPlanAction()

    data class CreateWaypoint(val missionTitle: String) : CreateFlightPlanAction()

    data class OnSetKmlUri(val kmlUri: Uri) : CreateFlightPlanAction()

    data class OnSetSaveLocation(val saveLocation: Uri) : CreateFlightPlanAction()
    data class OnMenuItemSelected(val menuItem: CreateFlightPlanMenuItem) : CreateFlightPlanAction()
}
