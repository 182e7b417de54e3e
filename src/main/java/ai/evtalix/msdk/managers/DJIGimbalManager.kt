/*
 * Tracks the gimbal's attitude through DJI key listeners and sends pitch commands to the gimbal. A
 * collector on the droneConnected flow attaches the three key listeners and a combining job when
 * the drone connects, and tears them down when it disconnects. The listeners write into private
 * state flows, and the combining job adds the IMU coordinate transform, converted from radians, to
 * the gimbal yaw. Button actions and the public pitch methods all end in one RotateByAngle action,
 * whose callback becomes a suspend result: null on success or a DroneError. getGimbalYaw chooses
 * which yaw flow to expose for each product type.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.aircontrol2.util.ext.trim
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.managers.arch.DroneManager
import ai.evtalix.msdk.utils.LogHelper
import android.content.Context
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.cancelListen
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import kotlin.coroutines.resume
import kotlin.math.PI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class DJIGimbalManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val droneConnected: StateFlow<Boolean>
) : DroneManager(context) {
    companion object {
        private const val TAG = "DJIGimbalManager"
    }

    private val gimbalAttitudeKey = KeyTools.createKey(GimbalKey.KeyGimbalAttitude)
    private val _gimbalAttitude = MutableStateFlow<Attitude?>(null)
    val gimbalAttitude: StateFlow<Attitude?> = _gimbalAttitude

    private val imuCoordinateTransformKey = KeyTools.createKey(FlightControllerKey.KeyImuCoordinateTran)
    /**
     * Holds the latest IMU coordinate transform in radians, or null until the key reports a value.
     */
    private val _imuCoordinateTransform = MutableStateFlow<Double?>(null)

    private val gimbalYawRelativeToHeadingKey = KeyTools.createKey(GimbalKey.KeyYawRelativeToAircraftHeading)
    private val _gimbalYawRelativeToHeading = MutableStateFlow<Double?>(null)

    /**
     * Holds the gimbal yaw plus the IMU transform in degrees, or null whenever either input is
     * missing.
     */
    private val _raptorGimbalYaw = MutableStateFlow<Double?>(null)
    val raptorGimbalYaw: StateFlow<Double?> = _raptorGimbalYaw

    private var combineJob: Job? = null

    /**
     * Lists every key that setupListeners listens to, so that removeListeners can cancel them all;
     * any new listener must also be added here.
     */
    val keys: List<DJIKey<*>> = listOf(
        gimbalAttitudeKey,
        gimbalYawRelativeToHeadingKey,
        imuCoordinateTransformKey
    )

    init {
        coroutineScope.launch(Dispatchers.IO) {
            // StateFlow replays its current value and skips repeats, so a drone that is already
            // connected gets its listeners at once, and setup runs only when the state changes.
            droneConnected.collect { isConnected ->
                if (isConnected) setupListeners() else removeListeners()
            }
        }
    }

    private fun setupListeners() {
        gimbalAttitudeKey.listen(this) { value ->
            _gimbalAttitude.value = value
        }
        gimbalYawRelativeToHeadingKey.listen(this) { value ->
            _gimbalYawRelativeToHeading.value = value
        }
        imuCoordinateTransformKey.listen(this) { value ->
            _imuCoordinateTransform.value = value
        }
        // Cancels any earlier combining job so that a reconnect does not leave two collectors
        // writing to the same flow.
        combineJob?.cancel()
        combineJob = coroutineScope.launch {
            _gimbalAttitude.combine(_imuCoordinateTransform) { attitude, imuTransform ->
                val yaw = attitude?.yaw
                // For example, yaw 10.0 and transform 0.5 give 10.0 + 0.5 × 57.2958 ≈ 38.65 before
                // trim.
                if (yaw != null && imuTransform != null) {
                    // IMU transform is in radians, gimbal yaw in degrees
                    val gimbalYaw = yaw + imuTransform * (180 / PI)
                    val trimmedYaw = gimbalYaw.trim(1)
                    _raptorGimbalYaw.emit(trimmedYaw)
                } else {
                    // Emits null rather than keeping an old value when either the attitude or the
                    // transform is missing.
                    _raptorGimbalYaw.emit(null)
                }
            }.collect()
        }
    }

    private fun removeListeners() {
        // Passing this as the holder removes only the listeners that setupListeners registered
        // with the same holder.
        keys.forEach { it.cancelListen(this) }
        // The cancelled job stays referenced, and setupListeners cancels it again without harm.
        combineJob?.cancel()
    }

    override fun executeAction(action: CustomButtonAction) {
        coroutineScope.launch(Dispatchers.IO) {
            // Any action other than the three gimbal ones gives a null error but is still logged.
            val error = when (action) {
                CustomButtonAction.GimbalRecenter -> gimbalRecenter()
                CustomButtonAction.GimbalDown -> gimbalDown()
                CustomButtonAction.GimbalRecenterDown -> gimbalRecenterDown()
                else -> null
            }
            LogHelper.logAction(action, error)
        }
    }

    suspend fun gimbalRecenter(): DroneError? {
        return adjustGimbalPitch(0.0)
    }

    suspend fun gimbalDown(): DroneError? {
        return adjustGimbalPitch(-90.0)
    }

    suspend fun gimbalRecenterDown(): DroneError? {
        // Reads a fresh value from the key instead of the cached flow, and fails if the read
        // fails.
        val attitude = getGimbalAttitude()
            ?: return getDroneError(R.string.gimbal_attitude_error)
        // This toggles the pitch: 1.0 (near level) gives -90, -89.5 (near down) gives 0, 5.0
        // (tilted up) gives 0, and -45.0 gives -90.
        val desiredPitch = when {
            attitude.pitch in -2.0..2.0 -> -90.0
            attitude.pitch in -92.0..-88.0 || attitude.pitch > 0.0 -> 0.0
            else -> -90.0
        }
        return adjustGimbalPitch(desiredPitch)
    }

    private suspend fun adjustGimbalPitch(pitch: Double): DroneError? {
        val gimbalAngleRotation = GimbalAngleRotation().apply {
            this.pitch = pitch
            yaw = 0.0
            roll = 0.0
        }
        return setGimbalAngleRotation(gimbalAngleRotation)
    }

    private suspend fun setGimbalAngleRotation(gimbalAngleRotation: GimbalAngleRotation): DroneError? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance().performAction(
                KeyTools.createKey(GimbalKey.KeyRotateByAngle),
                gimbalAngleRotation,
                object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                    override fun onSuccess(result: EmptyMsg?) {
                        // The isActive check stops a cancelled or already resumed continuation
                        // from being resumed, which would throw.
                        if (continuation.isActive) continuation.resume(null)
                    }

                    override fun onFailure(error: IDJIError) {
                        if (continuation.isActive) {
                            // Wraps the DJI error code so that callers receive the app's own error
                            // type.
                            val drone = DroneError(error.errorCode())
                            continuation.resume(drone)
                        }
                    }
                }
            )
        }
    }

    private suspend fun getGimbalAttitude(): Attitude? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance().getValue(
                gimbalAttitudeKey,
                object : CommonCallbacks.CompletionCallbackWithParam<Attitude> {
                    override fun onSuccess(attitude: Attitude?) {
                        if (continuation.isActive) continuation.resume(attitude)
                    }

                    override fun onFailure(error: IDJIError) {
                        // A failed read becomes null, which gimbalRecenterDown reports as
                        // gimbal_attitude_error.
                        if (continuation.isActive) continuation.resume(null)
                    }
                }
            )
        }
    }

    fun getGimbalYaw(productType: StateFlow<ProductType?>): Flow<Double?> {
        // flatMapLatest drops the previous yaw source each time the product type changes, and a
        // null product type takes the else branch.
        return productType.flatMapLatest {
            when (it) {
                // These product types get the yaw corrected by the IMU transform, while all others
                // get the raw attitude yaw.
                ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES, ProductType.M30_SERIES -> {
                    raptorGimbalYaw
                }

                else -> {
                    gimbalAttitude.map { it?.yaw }
                }
            }
        }
    }
}
