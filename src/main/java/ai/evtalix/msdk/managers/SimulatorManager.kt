/*
 * Turns the DJI simulator's callback-style enable and disable calls into suspending functions that
 * return a Result and do not throw. Each function suspends until the SDK completion callback
 * fires. It then resumes with success, or with an Exception whose message includes the SDK error.
 * Callbacks that arrive after the coroutine was cancelled or already resumed are ignored.
 */
package ai.evtalix.msdk.managers

import com.mapbox.geojson.Point
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.simulator.InitializationSettings
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object SimulatorManager {
    /**
     * The outcome is known only once enableSimulator reports through startSuccess, so the caller
     * stays suspended until then.
     */
    suspend fun startSimulating(location: Point, satelliteCount: Int): Result<Unit> = suspendCancellableCoroutine { continuation ->
        val startSuccess = object: CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                // The isActive check skips resuming when the coroutine is cancelled or already
                // resumed, so a late or repeated callback does nothing.
                if (continuation.isActive) continuation.resume(Result.success(Unit))
            }

            override fun onFailure(error: IDJIError) {
                if (continuation.isActive) continuation.resume(Result.failure(Exception("Failed to start simulating: $error")))
            }
        }
        // A GeoJSON Point stores longitude first, so latitude and longitude are read by name, not
        // by position, before building DJI's coordinate.
        val simulatorSettings = InitializationSettings.createInstance(LocationCoordinate2D(location.latitude(), location.longitude()), satelliteCount)
        dji.v5.manager.aircraft.simulator.SimulatorManager.getInstance().enableSimulator(simulatorSettings, startSuccess)
    }

    suspend fun stopSimulating(): Result<Unit> = suspendCancellableCoroutine { continuation ->
        val stopSuccess = object: CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                if (continuation.isActive) continuation.resume(Result.success(Unit))
            }

            override fun onFailure(error: IDJIError) {
                if (continuation.isActive) continuation.resume(Result.failure(Exception("Failed to stop simulating: $error")))
            }
        }
        dji.v5.manager.aircraft.simulator.SimulatorManager.getInstance().disableSimulator(stopSuccess)
    }
}
