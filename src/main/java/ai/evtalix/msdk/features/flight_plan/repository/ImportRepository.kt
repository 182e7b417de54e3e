/*
 * Declares suspending imports of area and waypoint plans from KML or KMZ files, each taking two
 * Uris and returning an ImportFlightPlanResult.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.msdk.models.flight_plan.ImportFlightPlanResult

import android.net.Uri

interface ImportRepository {
    suspend fun importAreaKmz(destinationUri: Uri, originalUri: Uri): ImportFlightPlanResult
    suspend fun importAreaKml(kmzDestination: Uri, kmlPath: Uri): ImportFlightPlanResult
    suspend fun importWaypointKml(filePath: Uri, folderPath: Uri): ImportFlightPlanResult
    suspend fun importWaypointKmz(destinationUri: Uri, originalUri: Uri): ImportFlightPlanResult

}
