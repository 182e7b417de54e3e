/*
 * Records one flight at a time. startCapturing opens the telemetry and equipment writers in the
 * DJI log save directory and sets the shared state. It then launches a job that inserts the log
 * row and starts one child coroutine per source flow. Most of those flows are combined with
 * msdkUuid, so they are re-run whenever the id changes. Every file access goes through
 * synchronized(this), so writes never interleave with opening or closing the writers.
 * stopCapturing suspends until no video is pending, then hands the flight id to
 * StopCapturingCollector.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.repository.LogRepository
import ai.evtalix.aircontrol2.feature.log.room.LogDao
import ai.evtalix.aircontrol2.feature.log.room.LogEntity
import ai.evtalix.aircontrol2.feature.log.room.MediaDao
import ai.evtalix.aircontrol2.services.airmesh.AirMeshService
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.AircraftBatteryFrame
import ai.evtalix.msdk.models.AircraftBatteryStatus
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import dji.sdk.keyvalue.value.product.ProductType
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.Writer
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Records one flight at a time: a row in the log table, telemetry and equipment entries as JSON
 * lines in a folder beside the DJI flight records, and a media row for each captured file.
 * Telemetry also goes to AirMesh while it broadcasts.
 */
@Suppress("UNUSED_PARAMETER")
class MSDKFlightLoggerImp(
    context: Context,
    dao: LogDao,
    mediaDao: MediaDao,
    val djiManager: DJIManager,
    val gson: Gson,
    val airMeshService: AirMeshService,
    logRepository: LogRepository,
) : MSDKFlightLogger {

    internal val logDAO = dao
    internal val mediaDAO = mediaDao

    /**
     * SupervisorJob keeps one failing capture job from cancelling the scope or other flights'
     * jobs, and IO suits the database and file work.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Id of the log row being captured, null while idle. The collectors combine with it, so they
     * only log during a capture.
     */
    private val msdkUuid = MutableStateFlow<String?>(null)
    val uuid: String? get() = msdkUuid.value
    /**
     * Set when a capture starts and reset to null by clearVariables.
     */
    var startTime: Long? = null
        private set

    private val _captureLogsPath = MutableStateFlow<String?>(null)
    val captureLogsPath: StateFlow<String?> = _captureLogsPath

    /**
     * stopCapturing suspends while this is true. startCapturing and clearVariables reset it to
     * false.
     */
    internal val _waitingForVideo = MutableStateFlow(false)

    /**
     * Reset to 0.0 at every start and by clearVariables.
     */
    internal val _maxAltitude = MutableStateFlow(0.0)
    val maxAltitude: StateFlow<Double> = _maxAltitude

    /** The capture job of each flight, keyed by its log id. */
    internal val jobToFlightMap = mutableMapOf<String?, Job>()

    /**
     * Guarded by the lock on this in startCapturing, write and destroyLogger. A null writer turns
     * writes into no-ops.
     */
    private var telemetryWriter: Writer? = null
    private var equipmentWriter: Writer? = null
    private var mediaDisposable: Disposable? = null

    /**
     * The check and the later assignment of msdkUuid are separate steps, so this check only skips
     * calls made after an id is set.
     */
    override fun startCapturing(userId: Int?, accountId: Int?, flightSessionUUID: String?) {
        // One flight at a time: a start during a capture keeps the running one.
        if (msdkUuid.value != null) return
        val id = UUID.randomUUID().toString()
        val start = System.currentTimeMillis()
        // The result of mkdirs is ignored, so an existing folder is fine.
        val folder = File(djiManager.logManager.getLogSaveDirectory()).apply { mkdirs() }
        synchronized(this) {
            // bufferedWriter opens the file without append, so each capture overwrites the
            // previous telemetry.log and equipment.log in this folder.
            telemetryWriter = File(folder, TELEMETRY_FILE).bufferedWriter()
            equipmentWriter = File(folder, EQUIPMENT_FILE).bufferedWriter()
        }
        startTime = start
        _maxAltitude.value = 0.0
        _waitingForVideo.value = false
        _captureLogsPath.value = folder.absolutePath
        // The id is set last, after the writers and path exist, so collectors gated on it find
        // them ready.
        msdkUuid.value = id
        // This subscription is disposed in destroyLogger.
        mediaDisposable = djiManager.logManager.newlyGeneratedMediaObserver.subscribe(CaptureRecordConsumer(this))

        // The row is inserted before collectLogs runs, because the launch body is sequential.
        // Cancelling the stored job also cancels every collector started inside it.
        jobToFlightMap[id] = coroutineScope.launch {
            logDAO.addLog(
                LogEntity(uuid = id, accountId = accountId, profileId = userId, sessionId = flightSessionUUID, startDate = start)
            )
            collectLogs()
        }
    }

    override suspend fun stopCapturing(): String {
        // The id and path are read before suspending, so they belong to this flight even if state
        // is cleared meanwhile. With no capture, the path is an empty string.
        val flightUUID = uuid
        val path = captureLogsPath.value.orEmpty()
        // Waits until a video being recorded has its media record, then closes the log.
        _waitingForVideo.filter { !it }.take(1).collect(StopCapturingCollector(flightUUID, this))
        return path
    }

    /**
     * As a CoroutineScope extension, every launch here is a child of the capture job. Each combine
     * emits only after all of its sources have emitted once.
     */
    private fun CoroutineScope.collectLogs() {
        val logManager = djiManager.logManager
        val batteries = djiManager.batteryManager
        // Null drone values are dropped, so battery frames are not combined until a product type
        // is known.
        val productType = djiManager.drone.filterNotNull()
        val compass = CompassTelemetryCollector(this@MSDKFlightLoggerImp)
        val gps = GpsTelemetryCollector(this@MSDKFlightLoggerImp)
        val position = PositionTelemetryCollector(this@MSDKFlightLoggerImp)
        val velocity = VelocityTelemetryCollector(this@MSDKFlightLoggerImp)
        val rth = RthTelemetryCollector(this@MSDKFlightLoggerImp)
        val battery1 = BatteryLoggingCollector1(this@MSDKFlightLoggerImp)
        val battery2 = BatteryLoggingCollector2(this@MSDKFlightLoggerImp)
        // This collector sees msdkUuid directly, including the switch to null when variables are
        // cleared.
        launch { msdkUuid.collect(DeviceFrameCollector(this@MSDKFlightLoggerImp)) }
        launch {
            combine(
                logManager.aircraftSerialNumber,
                logManager.aircraftFirmware,
                djiManager.drone,
                logManager.name,
                djiManager.upgradeManager.productFirmware,
                AircraftFrameLogger(this@MSDKFlightLoggerImp),
            ).collect()
        }
        launch { combine(logManager.homePoint, logManager.name, HomePointLogger(this@MSDKFlightLoggerImp)).collect() }
        // Through combine with msdkUuid, each collector is invoked with both the latest reading
        // and the current id.
        launch { combine(logManager.compassHeading, msdkUuid) { a, b -> compass(a, b) }.collect() }
        launch { combine(logManager.satelliteCount, logManager.gpsSignal, msdkUuid) { a, b, c -> gps(a, b, c) }.collect() }
        launch { combine(logManager.position, msdkUuid) { a, b -> position(a, b) }.collect() }
        launch { combine(logManager.velocity, msdkUuid) { a, b -> velocity(a, b) }.collect() }
        launch { combine(logManager.rthSet, djiManager.flightControlManager.rthTriggered, msdkUuid) { a, b, c -> rth(a, b, c) }.collect() }
        launch { combine(batteries.getPrimaryBatteryFrame().filterNotNull(), productType, msdkUuid) { a, b, c -> battery1(a, b, c) }.collect() }
        launch { combine(batteries.getSecondaryBatteryFrame().filterNotNull(), productType, msdkUuid) { a, b, c -> battery2(a, b, c) }.collect() }
        launch { combine(batteries.getPrimaryBatteryStatus().filterNotNull(), msdkUuid, PrimaryBatteryStatusLogger(this@MSDKFlightLoggerImp)).collect() }
        launch { combine(batteries.getSecondaryBatteryStatus().filterNotNull(), msdkUuid, SecondaryBatteryStatusLogger(this@MSDKFlightLoggerImp)).collect() }
        // The attitude is reduced to its yaw, which stays null while the attitude is null.
        launch {
            combine(
                airMeshService.airMeshBroadcastState,
                djiManager.flightControlManager.aircraftAttitude.map { it?.yaw },
                djiManager.gimbalManager.gimbalAttitude,
                BroadcastStateAttitudeCombiner(),
            ).collect(BroadcastGimbalCollector(this@MSDKFlightLoggerImp))
        }
        launch { combine(airMeshService.airMeshBroadcastState, djiManager.fovManager.aircraftFov, CameraFovUpdater(this@MSDKFlightLoggerImp)).collect() }
        launch { logManager.onVideoCaptured.collect(WaitingForVideoCollector(this@MSDKFlightLoggerImp)) }
    }

    internal fun logTelemetry(entry: String) = write(telemetryWriter, entry)

    internal fun logEquipment(entry: String) = write(equipmentWriter, entry)

    /**
     * A frame goes to the equipment file tagged with the product model. A status goes to telemetry
     * without a model.
     */
    internal fun logBatteryFrame(frame: AircraftBatteryFrame, productType: ProductType) =
        logEquipment(gson.toJson(BatteryEntry(type = "battery", model = productType.name, data = frame)))

    internal fun logBatteryStatus(status: AircraftBatteryStatus) =
        logTelemetry(gson.toJson(BatteryEntry(type = "battery_status", data = status)))

    /**
     * Sharing the lock with open and close keeps an entry from being written to a writer being
     * closed. Each entry becomes one line and is flushed at once. Failures are only logged, so
     * collectors keep running.
     */
    private fun write(writer: Writer?, entry: String) = synchronized(this) {
        try {
            writer?.apply { write(entry); write("\n"); flush() }
        } catch (e: Exception) {
            Log.d(TAG, "Failed to write log entry: ${e.localizedMessage}")
        }
    }

    /**
     * Writes the finished log row beside its entries, so the folder holds the whole flight.
     */
    internal fun onLogCreated(log: LogEntity) {
        // This returns without writing when no capture folder is set. writeText replaces any
        // earlier flight.json.
        val folder = captureLogsPath.value ?: return
        try {
            File(folder, FLIGHT_FILE).writeText(gson.toJson(log))
        } catch (e: Exception) {
            Log.d(TAG, "Failed to write flight summary: ${e.localizedMessage}")
        }
    }

    /**
     * This only releases the media subscription and the writers. The id, path and flags stay until
     * clearVariables.
     */
    internal fun destroyLogger() {
        mediaDisposable?.dispose()
        mediaDisposable = null
        synchronized(this) {
            telemetryWriter?.close()
            equipmentWriter?.close()
            telemetryWriter = null
            equipmentWriter = null
        }
    }

    internal fun clearVariables() {
        // A null id lets the next startCapturing proceed and is passed to the collectors combined
        // with msdkUuid.
        msdkUuid.value = null
        startTime = null
        _captureLogsPath.value = null
        _waitingForVideo.value = false
        _maxAltitude.value = 0.0
    }

    /**
     * The timestamp default is evaluated per instance, so it records when each entry was logged.
     */
    private data class BatteryEntry(
        val type: String,
        val model: String? = null,
        val data: Any,
        val timestamp: Long = System.currentTimeMillis(),
    )

    companion object {
        private const val TAG = "MSDKFlightLogger"
        private const val TELEMETRY_FILE = "telemetry.log"
        private const val EQUIPMENT_FILE = "equipment.log"
        private const val FLIGHT_FILE = "flight.json"
    }
}
