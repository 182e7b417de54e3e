/*
 * Re-sends the aircraft HDMI output whenever the external displays, stream type or HDMI camera
 * change, passing the camera only for AircraftCamera.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.features.pilot.model.StreamType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce

class HdmiOutputCollectionBlock(private val fragment: PilotFragment) {
    suspend operator fun invoke() {
        // combine waits until all three flows have emitted, then debounce(500) lets a burst of
        // changes produce a single call with the latest values.
        combine(
            fragment.viewModel.externalDisplays,
            fragment.viewModel.streamingDataStore.HDMIType,
            fragment.viewModel.streamingDataStore.aircraftHDMICamera
        ) { displays, type, aircraftHdmiCamera ->
            Triple(displays, type, aircraftHdmiCamera)
        }.debounce(500)
            .collect { (displays, type, aircraftHdmiCamera) ->
                when(type) {
                    StreamType.DuplicateScreen -> fragment.viewModel.outputAircraftHDMI(displays, null)
                    StreamType.AircraftCamera -> fragment.viewModel.outputAircraftHDMI(displays, aircraftHdmiCamera)
                }
            }

    }
}
