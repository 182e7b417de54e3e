/*
 * Three menu choices for creating a flight plan, each naming a title and a description string
 * resource; description is nullable, though every entry sets one.
 */
package ai.evtalix.msdk.features.pilot.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

enum class CreateFlightPlanMenuItem(
    @StringRes
    val title: Int,
    @StringRes
    val description: Int?,
) {
    CreateMapping(R.string.mapping_route, R.string.mapping_route_desc),
    CreateWaypoint(R.string.waypoint_route, R.string.waypoint_route_desc),
    Import(R.string.import_kml, R.string.raptor_kml)
}
