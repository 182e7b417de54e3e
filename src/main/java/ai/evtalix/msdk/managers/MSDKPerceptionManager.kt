/*
 * Bridges the aircraft SDK's perception manager to coroutines and state flows. While
 * aircraftConnected is true, one listener turns each perception update into a warning-distance
 * model and a braking model, which holds the distances plus per-direction enable flags, and
 * publishes each model only when it differs from the current one. The suspend getter and setters
 * each wrap one SDK callback call in a cancellable continuation, resolving to the result, or to
 * null or false on failure or on a thrown exception. Only the listener writes the two flows; the
 * setters never touch them, so new values appear only through a later listener update.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.msdk.ui.dji.obstacle_settings.model.BrakePerceptionInfo
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.WarningPerceptionInfo
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.isEqual

import android.content.Context
import android.util.Log

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.perception.PerceptionManager
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import dji.v5.manager.aircraft.perception.listener.PerceptionInformationListener

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MSDKPerceptionManager(
    private val context: Context,
    private val aircraftConnected: StateFlow<Boolean>,
) {

    /**
     * Work runs on the IO dispatcher, and SupervisorJob keeps a failing child from cancelling the
     * scope. Only the connection collector is launched here.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds a default-constructed value until the first listener update that isEqual reports as
     * different.
     */
    private val _warningPerceptionInfo: MutableStateFlow<WarningPerceptionInfo> =
        MutableStateFlow(WarningPerceptionInfo())

    val warningPerceptionInfo: StateFlow<WarningPerceptionInfo> = _warningPerceptionInfo.asStateFlow()

    private val _brakePerceptionInfo: MutableStateFlow<BrakePerceptionInfo> =
        MutableStateFlow(BrakePerceptionInfo())

    val brakePerceptionInfo: StateFlow<BrakePerceptionInfo> = _brakePerceptionInfo.asStateFlow()

    /**
     * Kept in a field so that removal is given the exact instance that was added. Each SDK update
     * is split into the two models, and each model is compared against its flow's current value.
     */
    private val perceptionListener = PerceptionInformationListener { perceptionInfo ->
        val oldValueWarning = _warningPerceptionInfo.value
        val oldValueBrake = _brakePerceptionInfo.value

        val newValueWarning = WarningPerceptionInfo(
            perceptionInfo.horizontalObstacleAvoidanceWarningDistance,
            perceptionInfo.upwardObstacleAvoidanceWarningDistance,
            perceptionInfo.downwardObstacleAvoidanceWarningDistance,
        )

        // Braking distances and enable flags travel together in one model, so a flag change is
        // published on the brake flow, not on the warning flow.
        val newValueBrake = BrakePerceptionInfo(
            perceptionInfo.horizontalObstacleAvoidanceBrakingDistance,
            perceptionInfo.upwardObstacleAvoidanceBrakingDistance,
            perceptionInfo.downwardObstacleAvoidanceBrakingDistance,
            perceptionInfo.isHorizontalObstacleAvoidanceEnabled,
            perceptionInfo.isUpwardObstacleAvoidanceEnabled,
            perceptionInfo.isDownwardObstacleAvoidanceEnabled,
        )

        // The two checks are independent. If, say, only the upward warning distance changes, only
        // the warning flow gets a new value and brake collectors see nothing, provided isEqual
        // treats the unchanged brake values as equal.
        if(!oldValueBrake.isEqual(newValueBrake)){
            // On a MutableStateFlow, tryEmit never suspends and always succeeds, so it can be
            // called from the SDK callback without a coroutine.
            _brakePerceptionInfo.tryEmit(newValueBrake)
        }

        if (!oldValueWarning.isEqual(newValueWarning)){
            _warningPerceptionInfo.tryEmit(newValueWarning)
        }
    }

    // Placed after perceptionListener, which the collector uses as soon as it starts.
    init {
        coroutineScope.launch {
            // A StateFlow delivers its current value first and skips repeated values. The listener
            // is therefore added once per false-to-true change and removed on each true-to-false
            // change. A false at start calls removeListeners before anything was added.
            aircraftConnected.collect { connected ->
                if (connected) createListeners() else removeListeners()
            }
        }
    }

    internal fun createListeners(){
        PerceptionManager.getInstance().addPerceptionInformationListener(perceptionListener)
    }

    internal fun removeListeners(){
        PerceptionManager.getInstance().removePerceptionInformationListener(perceptionListener)
    }

    /**
     * Resolves to the current avoidance type, or to null when the SDK reports failure or the call
     * throws. A null passed to onSuccess is also returned as null, so callers cannot tell these
     * cases apart.
     */
    suspend fun getObstacleAvoidanceMode(): ObstacleAvoidanceType? {
        return suspendCancellableCoroutine { cont ->
            try {
                PerceptionManager.getInstance().getObstacleAvoidanceType(object : CommonCallbacks.CompletionCallbackWithParam<ObstacleAvoidanceType>{
                    override fun onSuccess(type: ObstacleAvoidanceType?) {
                        // The guard drops a result that arrives after the caller was cancelled and
                        // keeps the continuation from being resumed twice.
                        if(!cont.isActive) return
                        cont.resume(type)
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.e(TAG, "getObstacleAvoidanceMode: error=${error.errorCode()}")
                        if(!cont.isActive) return
                        cont.resume(null)
                    }

                })
            }
            catch (e: Exception){
                // Reached on a synchronous throw from getInstance or from the request itself; the
                // caller gets null instead of the exception.
                Log.d(TAG, "getObstacleAvoidanceMode: exception=${e.localizedMessage}")
                if(!cont.isActive) return@suspendCancellableCoroutine
                cont.resume(null)
            }
        }
    }
    /**
     * Returns true only from the SDK's success callback; failure and a thrown exception both give
     * false. Cancelling the caller ends the wait but does not withdraw a request already sent.
     */
    suspend fun setObstacleAvoidanceMode(type: ObstacleAvoidanceType): Boolean {
        return suspendCancellableCoroutine { cont ->
            try {
                PerceptionManager.getInstance().setObstacleAvoidanceType(type, object : CommonCallbacks.CompletionCallback{
                    override fun onSuccess() {
                        if(!cont.isActive) return
                        cont.resume(true)
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.e(TAG, "setObstacleAvoidanceMode: error=${error.errorCode()}")
                        if(!cont.isActive) return
                        cont.resume(false)
                    }

                })
            }
            catch (e: Exception){
                Log.d(TAG, "setObstacleAvoidanceMode: exception=${e.localizedMessage}")
                if(!cont.isActive) return@suspendCancellableCoroutine
                cont.resume(false)
            }
        }
    }

    suspend fun setObstacleAvoidanceEnabled(direction: PerceptionDirection, enabled: Boolean):Boolean {
        return suspendCancellableCoroutine { cont ->
            try {
                // The SDK call takes the flag before the direction, the reverse of this method's
                // parameter order.
                PerceptionManager.getInstance().setObstacleAvoidanceEnabled(enabled, direction, object : CommonCallbacks.CompletionCallback{
                    override fun onSuccess() {
                        Log.d(TAG, "onSuccess: setObstacleAvoidanceEnabled: Direction: $direction= $enabled")
                        if(!cont.isActive) return
                        cont.resume(true)

                    }

                    override fun onFailure(error: IDJIError) {
                        Log.e(TAG, "setObstacleAvoidanceEnabled: error=${error.errorCode()}")
                        if(!cont.isActive) return
                        cont.resume(false)
                    }

                })
            }
            catch (e: Exception){
                Log.d(TAG, "setObstacleAvoidanceEnabled: exception=${e.localizedMessage}")
                if(!cont.isActive) return@suspendCancellableCoroutine
                cont.resume(false)
            }
        }
    }

    /**
     * The distance is forwarded unchanged, so any range check is left to the SDK, whose refusal
     * comes back as false. This method logs the whole error object rather than only its code.
     */
    suspend fun setObstacleWarningDistance(direction: PerceptionDirection, distance: Double): Boolean {
        return suspendCancellableCoroutine { cont ->
            try {
                PerceptionManager.getInstance().setObstacleAvoidanceWarningDistance(distance, direction, object : CommonCallbacks.CompletionCallback{
                    override fun onSuccess() {
                        if(!cont.isActive) return
                        cont.resume(true)
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.e(TAG, "setObstacleWarningDistance: error=$error")
                        if(!cont.isActive) return
                        cont.resume(false)
                    }

                })
            }
            catch (e: Exception){
                Log.d(TAG, "setObstacleWarningDistance: exception=${e.localizedMessage}")
                if(!cont.isActive) return@suspendCancellableCoroutine
                cont.resume(false)
            }
        }
    }

    /**
     * Follows the same pattern as the warning setter. A new braking value reaches
     * brakePerceptionInfo only when a later listener update carries it.
     */
    suspend fun setObstacleBrakingDistance(direction: PerceptionDirection, distance: Double): Boolean {
        return suspendCancellableCoroutine { cont ->
            try {
                PerceptionManager.getInstance().setObstacleAvoidanceBrakingDistance(distance, direction, object : CommonCallbacks.CompletionCallback{
                    override fun onSuccess() {
                        if(!cont.isActive) return
                        cont.resume(true)
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.e(TAG, "setObstacleBrakingDistance: error=${error.errorCode()}")
                        if(!cont.isActive) return
                        cont.resume(false)
                    }

                })
            }
            catch (e: Exception){
                Log.d(TAG, "setObstacleBrakingDistance: exception=${e.localizedMessage}")
                if(!cont.isActive) return@suspendCancellableCoroutine
                cont.resume(false)
            }
        }
    }

    companion object{
        /**
         * Log tag for every error and exception message in this class.
         */
        private const val TAG = "MSDKPerceptionManager"
    }
}
