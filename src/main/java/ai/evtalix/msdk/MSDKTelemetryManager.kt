/*
 * Adapts the DJI MSDK data held by DJIManager, plus a WarrantyChecker, to the
 * DroneTelemetryManager interface. Most properties take a manager flow, map the DJI values into
 * the app's model types, and turn the result into a StateFlow on one shared IO scope. Every
 * stateIn here starts eagerly, so collection begins when the object is built and keeps running.
 * Serial number, connection state and flying state are passed through unchanged, and the save
 * location and EGM96 height are direct calls.
 */
package ai.evtalix.msdk

import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker
import ai.evtalix.common.drone.DroneTelemetryManager
import ai.evtalix.common.model.EvtalixAttitude
import ai.evtalix.common.model.EvtalixFov
import ai.evtalix.common.model.DroneLocation
import ai.evtalix.msdk.managers.DJIManager
import android.util.Log
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.utils.GpsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MSDKTelemetryManager(
  private val djiManager: DJIManager,
  private val warrantyChecker: WarrantyChecker
) : DroneTelemetryManager {

  /**
   * SupervisorJob keeps a failing collection from cancelling the other flows that share this
   * scope.
   */
  private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

  override val serialNumber = djiManager.serialNumberManager.getDroneSerialNumber()

  /**
   * Initializers and init blocks run in declaration order, so serialNumber must be declared above
   * this block or it would still be null here.
   */
  init {
    coroutineScope.launch {
      serialNumber.collect {
        Log.d("MSDKTelemetryManager", "DroneSerial: $it")
      }
    }
  }

  /**
   * Readers see false, not null, until the checker emits its first value.
   */
  override val isDroneFlightReady: StateFlow<Boolean?> =
    warrantyChecker.isDroneFlightReady()
      .stateIn(
        scope = coroutineScope,
        started = SharingStarted.Eagerly, initialValue = false
      )

  override fun getSaveLocation(): String = djiManager.logManager.getLogSaveDirectory()

  override val droneConnected: StateFlow<Boolean?> = djiManager.droneConnected

  override val isFlying = djiManager.logManager.isFlying

  /**
   * Yields null if the position is null or any of latitude, longitude or altitude is missing, e.g.
   * lat 1.0 and lon 2.0 with a null altitude gives null.
   */
  override val location = djiManager.logManager.position.map { locationCoordinate3D ->
    val lat = locationCoordinate3D?.latitude
    val lon = locationCoordinate3D?.longitude
    val alt = locationCoordinate3D?.altitude

    if (lat != null && lon != null && alt != null) {
      DroneLocation(
        latitude = lat,
        longitude = lon,
        altitude = alt
      )
    } else {
      null
    }
  }.stateIn(
    scope = coroutineScope,
    started = SharingStarted.Eagerly,
    initialValue = null
  )

  /**
   * Home needs only latitude and longitude, and its altitude is always null.
   */
  override val homeLocation = djiManager.flightControlManager.homeLocation.map {
    val longitude = it?.longitude
    val latitude = it?.latitude
    if (longitude != null && latitude != null) {
      DroneLocation(
        longitude = longitude,
        latitude = latitude,
        altitude = null
      )
    } else {
      null
    }
  }.stateIn(
    scope = coroutineScope,
    started = SharingStarted.Eagerly,
    initialValue = null
  )

  /**
   * Each new drone emission cancels the previous altitude flow, and a null drone uses
   * ProductType.UNKNOWN.
   */
  override val takeOffAltitude = djiManager.drone.flatMapLatest {
    djiManager.logManager.getTakeOffAltitudeFlow(it ?: ProductType.UNKNOWN)
  }.stateIn(
    scope = coroutineScope,
    started = SharingStarted.Eagerly,
    initialValue = null
  )

  override fun calculateEGM96Height(altitude: Double, latitude: Double, longitude: Double): Double? {
    return GpsUtils.egm96Altitude(altitude, latitude, longitude)
  }

    /**
     * Keeps the roll, pitch, yaw order, and a null attitude stays null.
     */
    override val aircraftAttitude =
        djiManager.flightControlManager.aircraftAttitude
            .map { attitude -> attitude?.let { EvtalixAttitude(it.roll, it.pitch, it.yaw) } }
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = null
            )

    override val gimbalAttitude =
        djiManager.gimbalManager.gimbalAttitude
            .map { attitude -> attitude?.let { EvtalixAttitude(it.roll, it.pitch, it.yaw) } }
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = null
            )

    /**
     * Passes vertical, horizontal, then diagonal FOV in that order.
     */
    override val aircraftFov =
        djiManager.fovManager.aircraftFov.map { fov ->
            fov?.let { EvtalixFov(it.verticalFOV, it.horizontalFOV, it.diagonalFOV) }
            }.stateIn(scope = coroutineScope, started = SharingStarted.Eagerly, initialValue = null)

    override val preciseGimbalYaw =
        djiManager.gimbalManager.getGimbalYaw(djiManager.drone)
            .stateIn(scope = coroutineScope, started = SharingStarted.Eagerly, initialValue = null)
}
