/*
 * Renders the card that offers ways to start a new flight plan and turns each menu choice from it
 * into an action. Mapping and waypoint choices build a CreateFlightPlanAction from the mission
 * detail and pass it to the caller's callback. Import opens a document picker through the supplied
 * launcher instead, so its result arrives through that launcher.
 */
package ai.evtalix.msdk.features.pilot.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanAction
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanMenuItem
import ai.evtalix.msdk.features.pilot.model.FlightPlanUI
import ai.evtalix.msdk.features.pilot.model.PilotMissionDetail
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

@Composable
fun CreateFlightPlanCardItem(
    droneLatitude: Double,
    droneLongitude: Double,
    createFlightPlanItem: FlightPlanUI,
    onCreateMissionFlightPlan: (createFlightPlanAction: CreateFlightPlanAction) -> Unit,
    pilotMissionDetail: PilotMissionDetail,
    selectFileLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    distanceUnit: MeasurementUnit.Distance.ShortDistance,
    areaUnit: MeasurementUnit.Area
) {

    // The handler is remembered so the card gets the same lambda across recompositions. It is
    // rebuilt only when the callback, the mission detail or the launcher changes, because those
    // are the only values it captures.
    val onCreateMissionFlightPlanMenuItem: (createFlightPlanMenuItem: CreateFlightPlanMenuItem) -> Unit =
        remember(onCreateMissionFlightPlan, pilotMissionDetail, selectFileLauncher) {
            { createFlightPlanMenuItem ->
                when (createFlightPlanMenuItem) {
                    // Mapping passes both the mission title and the mission area, while waypoint
                    // passes only the title.
                    CreateFlightPlanMenuItem.CreateMapping -> onCreateMissionFlightPlan(
                        CreateFlightPlanAction.CreateMapping(
                            pilotMissionDetail.missionTitle,
                            pilotMissionDetail.missionArea
                        )
                    )

                    CreateFlightPlanMenuItem.CreateWaypoint -> onCreateMissionFlightPlan(
                        CreateFlightPlanAction.CreateWaypoint(
                            pilotMissionDetail.missionTitle
                        )
                    )

                    // Import never calls onCreateMissionFlightPlan: the chosen file comes back
                    // through selectFileLauncher's result callback.
                    CreateFlightPlanMenuItem.Import -> {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        // The wildcard MIME type lets the picker list files of any kind.
                        intent.type =
                            "*/*"
                        // Asks for read access plus a persistable grant on the returned document
                        // URI.
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        selectFileLauncher.launch(intent)
                    }
                }
            }
        }
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // selected is fixed to false, so this card is never drawn as selected.
        CreateFlightPlanCard(
            userDroneLatitude = droneLatitude,
            userDroneLongitude = droneLongitude,
            distanceUnit = distanceUnit,
            areaUnit = areaUnit,
            flightPlan = createFlightPlanItem,
            selected = false,
            onCreate = onCreateMissionFlightPlanMenuItem
        )
    }
}
