/*
 * Passes each shed polygon to the fragment unchanged. The flow type is non-null, so there is no
 * empty case.
 */
package ai.evtalix.msdk.features.pilot

import com.mapbox.geojson.Polygon
import kotlinx.coroutines.flow.FlowCollector

internal class ShedChangeCollector(
    private val fragment: PilotMapFragment
) : FlowCollector<Polygon>{
    override suspend fun emit(shedState: Polygon) {
        fragment.handleShedChange(shedState)
    }
}
