/*
 * Forwards each home point from the flow to the fragment unchanged. Null values are passed on too,
 * with no filtering or conversion.
 */
package ai.evtalix.msdk.features.pilot

import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import kotlinx.coroutines.flow.FlowCollector

internal class HomePointCollector(
    private val fragment: PilotMapFragment
) : FlowCollector<LocationCoordinate2D?> {
    override suspend fun emit(value: LocationCoordinate2D?) {
        fragment.handleHomepointUpdate(value)
    }
}
