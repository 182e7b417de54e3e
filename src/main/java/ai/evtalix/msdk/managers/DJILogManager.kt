/*
 * Mirrors DJI SDK key values for the connected aircraft into Kotlin StateFlows and one RxJava
 * subject, and finds, deletes and creates flight-log files and folders on disk. The init block
 * collects droneConnected: a true value registers listeners through the four setup methods, and a
 * false value cancels them in removeListeners. Every registration and cancellation uses this
 * instance as the owner, so cancelListen matches what listen registered. Most callbacks hand their
 * value to a new coroutine on the IO scope, so updates from different keys are not ordered against
 * each other. All file paths are derived from FlightLogManager's flight record path.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import android.content.Context
import android.util.Log
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.key.RtkMobileStationKey
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.et.cancelListen
import dji.v5.et.listen
import dji.v5.manager.aircraft.flightrecord.FlightLogManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import kotlin.io.deleteRecursively
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * droneConnected drives registration of the key listeners. context is only used for the filesDir
 * fallback in getLogSaveDirectory.
 */
class DJILogManager(private val context: Context,
    private val droneConnected: StateFlow<Boolean>,
    val productType: StateFlow<ProductType?>) {

    /**
     * Local Scope
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Key Listeners
     */
    // Current Drone Status
    private val isFlyingKey = KeyTools.createKey(FlightControllerKey.KeyIsFlying)
    /**
     * This key never sets isFlying to true. It only forces it to false when the connection reports
     * false or null.
     */
    private val connectedKey = KeyTools.createKey(ProductKey.KeyConnection)
    /**
     * Starts at false, and a null KeyIsFlying value is stored as false, so readers never see null.
     */
    private val _isFlying = MutableStateFlow(false)
    val isFlying: StateFlow<Boolean> = _isFlying

    // Camera Captures
    private val videoCaptureKey = KeyTools.createKey(CameraKey.KeyIsRecording)
    /**
     * True only while KeyIsRecording reports exactly true; a null value counts as false.
     */
    private val _onVideoCaptured = MutableStateFlow(false)
    val onVideoCaptured: StateFlow<Boolean> = _onVideoCaptured
    private val pictureCaptureKey = KeyTools.createKey(CameraKey.KeyIsTakingPhoto)

    // Drone Physical Metrics
    private val positionKey = KeyTools.createKey(FlightControllerKey.KeyAircraftLocation3D)
    /**
     * Stays null until the first key value arrives. Like every StateFlow here, it skips a new
     * value equal to the current one.
     */
    private val _position = MutableStateFlow<LocationCoordinate3D?>(null)
    val position: StateFlow<LocationCoordinate3D?> = _position

    /**
     * Only the altitude field of the RTK takeoff info is kept, and a null info object gives null.
     */
    private val rtkTakeOffAltitudeKey = KeyTools.createKey(RtkMobileStationKey.KeyRTKTakeoffAltitudeInfo)
    private val _rtkTakeOffAltitude = MutableStateFlow<Double?>(null)
    val rtkTakeOffAltitude: StateFlow<Double?> = _rtkTakeOffAltitude

    private val takeOffAltitudeKey = KeyTools.createKey(FlightControllerKey.KeyTakeoffLocationAltitude)
    private val _takeOffAltitude = MutableStateFlow<Double?>(null)
    val takeOffAltitude: StateFlow<Double?> = _takeOffAltitude

    private val satelliteKey = KeyTools.createKey(FlightControllerKey.KeyGPSSatelliteCount)
    private val _satelliteCount = MutableStateFlow<Int?>(null)
    val satelliteCount: StateFlow<Int?> = _satelliteCount

    private val gpsSignalKey = KeyTools.createKey(FlightControllerKey.KeyGPSSignalLevel)
    private val _gpsSignal = MutableStateFlow<GPSSignalLevel?>(null)
    val gpsSignal: StateFlow<GPSSignalLevel?> = _gpsSignal

    private val velocityKey = KeyTools.createKey(FlightControllerKey.KeyAircraftVelocity)
    private val _velocity = MutableStateFlow<Velocity3D?>(null)
    val velocity: StateFlow<Velocity3D?> = _velocity

    private val rthSetKey = KeyTools.createKey(FlightControllerKey.KeyIsHomeLocationSet)
    private val _rthSet = MutableStateFlow<Boolean?>(null)
    val rthSet: StateFlow<Boolean?> = _rthSet

    // Drone Orientation
    private val compassHeadingKey = KeyTools.createKey(FlightControllerKey.KeyCompassHeading)
    private val _compassHeading = MutableStateFlow<Double?>(null)
    val compassHeading: StateFlow<Double?> = _compassHeading

    private val homePointKey = KeyTools.createKey(FlightControllerKey.KeyHomeLocation)
    private val _homePoint = MutableStateFlow<LocationCoordinate2D?>(null)
    val homePoint: StateFlow<LocationCoordinate2D?> = _homePoint

    // Drone Details
    private val aircraftFirmwareKey = KeyTools.createKey(FlightControllerKey.KeyFirmwareVersion)
    private val _aircraftFirmware = MutableStateFlow<String?>(null)
    val aircraftFirmware: StateFlow<String?> = _aircraftFirmware

    private val aircraftSerialNumberKey = KeyTools.createKey(FlightControllerKey.KeySerialNumber)
    private val _aircraftSerialNumber = MutableStateFlow<String?>(null)
    val aircraftSerialNumber: StateFlow<String?> = _aircraftSerialNumber

    private val nameKey = KeyTools.createKey(FlightControllerKey.KeyAircraftName)
    private val _name = MutableStateFlow<String?>(null)
    val name: StateFlow<String?> = _name

    // Media Creation
    private val newMediaKey = KeyTools.createKey(CameraKey.KeyNewlyGeneratedMediaFile)
    /**
     * Null key values are ignored, so the last media file stays here until
     * clearNewlyGeneratedMediaVariable resets it.
     */
    private val _newlyGeneratedMedia = MutableStateFlow<GeneratedMediaFileInfo?>(null)
    val newlyGeneratedMedia: StateFlow<GeneratedMediaFileInfo?> = _newlyGeneratedMedia

    private val djiFlightLogIndexKey = KeyTools.createKey(FlightControllerKey.KeyFlightLogIndex)
    /**
     * Unlike the media flow, a null from the key overwrites the last index. clearFlightLogIndex
     * also resets it.
     */
    private val _djiFlightLogIndex = MutableStateFlow<Int?>(null)
    val djiFlightLogIndex: StateFlow<Int?> = _djiFlightLogIndex

    /**
     * Each new media file is delivered only to subscribers present at that moment, and repeated
     * equal values are still delivered, which the StateFlow would drop.
     */
    private val newlyGeneratedMediaSubject: PublishSubject<GeneratedMediaFileInfo> = PublishSubject.create()
    val newlyGeneratedMediaObserver: Observable<GeneratedMediaFileInfo> = newlyGeneratedMediaSubject
    val manufacturer = "Anzu"

    /**
     * droneConnected is a StateFlow, so a true value can only follow a false or initial value, and
     * listeners are not registered twice in a row. An initial false runs removeListeners before
     * anything has been registered.
     */
    init {
        coroutineScope.launch(Dispatchers.IO) {
            droneConnected.collect {
                if(it) {
                    setupTakeOffLandListeners()
                    setupMetaDataListeners()
                    setupTelemetryListeners()
                    setupEquipmentListeners()
                } else {
                    removeListeners()
                }
            }
        }
    }


    /**
     * Two keys write the same flag. Losing the connection clears isFlying even if KeyIsFlying
     * sends nothing more.
     */
    private fun setupTakeOffLandListeners() {
        isFlyingKey.listen(this) {
            _isFlying.value = it ?: false
        }

        connectedKey.listen(this) {
            if(it == null || !it) { _isFlying.value = false }
        }
    }

    private fun setupMetaDataListeners() {
        djiFlightLogIndexKey.listen(this) {
            _djiFlightLogIndex.value = it
        }

        videoCaptureKey.listen(this) {
            _onVideoCaptured.value = it == true
        }

        // The store and onNext run in a launched coroutine rather than on the SDK callback thread,
        // and a null media value produces neither.
        newMediaKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                if(it != null) {
                    _newlyGeneratedMedia.value = it
                    newlyGeneratedMediaSubject.onNext(it)
                }
            }
        }
    }

    /**
     * Each value launches its own coroutine. emit on a MutableStateFlow never suspends, so the
     * launch only moves the write onto the IO dispatcher.
     */
    private fun setupTelemetryListeners() {
        positionKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _position.emit(it)
            }
        }

        satelliteKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _satelliteCount.emit(it)
            }
        }

        gpsSignalKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _gpsSignal.emit(it)
            }
        }

        velocityKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _velocity.emit(it)
            }
        }

        rthSetKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _rthSet.emit(it)
            }
        }

        compassHeadingKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _compassHeading.emit(it)
            }
        }

        homePointKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _homePoint.emit(it)
            }
        }

        rtkTakeOffAltitudeKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _rtkTakeOffAltitude.emit(it?.altitude)
            }
        }

        takeOffAltitudeKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _takeOffAltitude.emit(it)
            }
        }
    }

    private fun setupEquipmentListeners() {
        aircraftFirmwareKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _aircraftFirmware.emit(it)
            }
        }

        aircraftSerialNumberKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _aircraftSerialNumber.emit(it)
            }
        }

        nameKey.listen(this) {
            coroutineScope.launch(Dispatchers.IO) {
                _name.emit(it)
            }
        }
    }

    /**
     * This cancels every key this class uses, keyed by this owner, so a later reconnect starts
     * from a clean set of registrations.
     */
    private fun removeListeners() {
        isFlyingKey.cancelListen(this)
        connectedKey.cancelListen(this)
        djiFlightLogIndexKey.cancelListen(this)
        videoCaptureKey.cancelListen(this)
        pictureCaptureKey.cancelListen(this)
        newMediaKey.cancelListen(this)
        positionKey.cancelListen(this)
        satelliteKey.cancelListen(this)
        gpsSignalKey.cancelListen(this)
        velocityKey.cancelListen(this)
        rthSetKey.cancelListen(this)
        compassHeadingKey.cancelListen(this)
        homePointKey.cancelListen(this)
        aircraftFirmwareKey.cancelListen(this)
        aircraftSerialNumberKey.cancelListen(this)
        nameKey.cancelListen(this)
        rtkTakeOffAltitudeKey.cancelListen(this)
    }

    /**
     * Lets a consumer mark the current media as handled, so the next non-null value is seen as new
     * even if it is equal.
     */
    fun clearNewlyGeneratedMediaVariable() {
        _newlyGeneratedMedia.value = null
    }

    fun clearFlightLogIndex() {
        _djiFlightLogIndex.value = null
    }

    /**
     * Every file helper below depends on this path; calling it needs the SDK's FlightLogManager
     * instance.
     */
    fun getFlightLogPath(): String = FlightLogManager.getInstance().flightRecordPath

    /**
     * Gets the flight log file for saving.
     * The timestamp in each file name (e.g. FlightRecord_2024-04-10_[01-27-14].txt)
     * must lie within FLIGHT_LOG_THRESHOLD of startTime; if several files match,
     * the most recently modified one is returned.
     */
    fun getLogFile(startTime: Long?): File? {
        // Only regular files directly in the flight record folder are checked. A file qualifies
        // when its parsed timestamp is within 5000 ms of startTime, inclusive. For example, a file
        // stamped 4 s after startTime qualifies and one 6 s after does not. Files whose names fail
        // to parse are skipped. startTime must be epoch milliseconds, and parsing uses the default
        // time zone.
        try {
            startTime ?: return null
            val folder = File(getFlightLogPath())
            val files = folder.listFiles() ?: return null
            val regularFiles = files.filter { it.isFile }
            val candidates = regularFiles.filter { file ->
                getTimestampFromLogFile(file.name)?.let { date ->
                    date in (startTime - FLIGHT_LOG_THRESHOLD)..(startTime + FLIGHT_LOG_THRESHOLD)
                } ?: false
            }
            return candidates.maxByOrNull { it.lastModified() }
        } catch (e: Exception) {
            Log.d(TAG, "getLogPathFromIndex: Failed to get path: ${e.localizedMessage}")
        }
        return null
    }

    /**
     * For a name shaped like Prefix_A_[B].txt, the split gives three parts. Joining part 1, an
     * underscore and part 2 without "[" and "].txt" yields text in logDateFormat's pattern. A name
     * with fewer than three parts returns null, parts after index 2 are ignored, and a parse error
     * is caught and also returns null.
     */
    private fun getTimestampFromLogFile(fileName: String): Long? {
        return try {
            val split = fileName.split("_")
            if (split.size < 3) return null
            val timeName = split[1] + "_" + split[2].removePrefix("[").removeSuffix("].txt")
            logDateFormat.parse(timeName)?.time
        } catch (e: Exception) {
            Log.d(TAG, "getTimestampFromLogFile: Failed to parse log name: ${e.localizedMessage}")
            null
        }
    }

    /**
     * Deletes two trees in order: LOG/CSDK/Logs under the directory two levels above the flight
     * record path, then the whole flight record folder. The first delete is skipped when that
     * ancestor does not exist.
     */
    fun removeEncryptedLogs() {
        val path = getVisibleFilesDirectory()
        val flightPath = getFlightLogPath()
        try {
            // Clear CSDK visible files
            val folder = path?.let { File("$it/LOG/CSDK/Logs") }
            if (folder != null && folder.exists()) {
                folder.deleteRecursively()
            }

            // Clear raw folder
            val flightFolder = File(flightPath)
            if (flightFolder.exists()) {
                flightFolder.deleteRecursively()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when the flight record path has fewer than two parent levels, and
     * removeEncryptedLogs then skips the CSDK folder.
     */
    private fun getVisibleFilesDirectory(): String? {
        // Two levels above the flight record path
        return File(getFlightLogPath()).parentFile?.parentFile?.absolutePath
    }

    /**
     * Builds <parent of flight record path>/logs/<timestamp> and creates it if missing; with no
     * parent it uses filesDir instead. If anything throws, it returns the filesDir-based path
     * without creating it, so callers may get a folder that does not exist.
     */
    fun getLogSaveDirectory(): String {
        val timeStamp = DateUtils.formatFlightRecordDirectory(System.currentTimeMillis())
        return try {
            val file = File(getFlightLogPath())
            val parent = file.parent ?: context.filesDir.absolutePath
            val saveDir = parent + "/logs/$timeStamp"
            val folder = File(saveDir)
            if(!folder.exists()) {
                folder.mkdirs()
            }
            folder.absolutePath
        } catch (e: Exception) {
            Log.d(TAG, "startCapturing: failed to set log folder: ${e.localizedMessage}")
            context.filesDir.absolutePath + "/logs/$timeStamp"
        }
    }

    /**
     * Mavic 3 Enterprise and M30 series read the RTK takeoff altitude; every other type, including
     * an unmatched one, reads the flight controller takeoff altitude.
     */
    fun getTakeOffAltitudeFlow(productType: ProductType): Flow<Double?> {
        return when (productType) {
            ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES,
            ProductType.M30_SERIES -> rtkTakeOffAltitude
            else -> takeOffAltitude
        }
    }


    companion object {
        /**
         * Flight Log Storage
         */
        private const val TAG = "LogManager"
        /**
         * The pattern matches the date-and-time text that getTimestampFromLogFile rebuilds from a
         * log file name.
         */
        private val logDateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
        /**
         * The allowed gap, in milliseconds, on each side of startTime in getLogFile.
         */
        private const val FLIGHT_LOG_THRESHOLD = 5_000L
    }

}
