/*
 * Sets the shared _waitingForVideo flag when true is emitted; false is ignored, and
 * CaptureRecordConsumer is the one that clears it.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import kotlinx.coroutines.flow.FlowCollector

internal class WaitingForVideoCollector
constructor(private val imp: MSDKFlightLoggerImp) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            imp._waitingForVideo.value = true
        }
    }
}
