package ai.evtalix.msdk.features.pilot

import com.mapbox.geojson.Point
import kotlinx.coroutines.flow.FlowCollector

internal class CotPositionCollector(
    private val fragment: PilotMapFragment
) : FlowCollector<Point?>{
    override suspend fun emit(cotPosition: Point?) {
        // Each sampled position is handed on directly, with no filtering here; null clears it.
        fragment.setCOTPosition(cotPosition)
    }
}
