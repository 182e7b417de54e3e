/*
 * Keeps flows of the aircraft's camera state current from SDK key listeners and writes camera
 * settings back through the same keys. Listeners are grouped under holder objects. A coroutine in
 * init rebuilds the main camera group from the connection state and cameraInfo, and each lens
 * group is rebuilt through relisten when the pilot screen calls its setup method. Writes and
 * custom button actions build their keys from cameraIndex and cameraLens, which setCameraInfo and
 * updateCameraType change, so they follow the source set last. Suspending writes go through
 * setValue, which turns the SDK completion callback into a nullable DroneError.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.models.drone.Adjustment
import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.features.pilot.model.StreamCamera
import ai.evtalix.msdk.features.pilot.model.StreamComponent
import ai.evtalix.msdk.features.pilot.model.StreamType
import ai.evtalix.msdk.flavor.MSDKFlavorConfig
import ai.evtalix.msdk.managers.arch.DroneManager
import ai.evtalix.msdk.models.CameraComponent
import ai.evtalix.msdk.models.VisionAssistance
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionDirection
import ai.evtalix.msdk.util.AvailableCameraStream
import ai.evtalix.msdk.utils.IAvailableCameraStream
import ai.evtalix.msdk.utils.LogHelper
import android.content.Context
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.camera.CameraMeteringMode
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraThermalPalette
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.camera.PhotoRatio
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.VideoFileFormat
import dji.sdk.keyvalue.value.camera.VideoFrameRate
import dji.sdk.keyvalue.value.camera.VideoResolutionFrameRate
import dji.sdk.keyvalue.value.camera.WatermarkDisplayContentSettings
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.ControlLocation
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.sdk.keyvalue.value.flightassistant.VisionAssistDirection
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.et.set
import dji.v5.manager.KeyManager
import dji.v5.manager.datacenter.MediaDataCenter
import io.reactivex.rxjava3.core.Flowable
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The aircraft's cameras: which one the pilot screen shows (index, lens, mode, type), their photo,
 * video, focus, zoom, thermal and watermark settings, vision assistance, the camera streams the
 * aircraft offers and the camera custom button actions.
 *
 * Settings of the shown camera are read through key listeners. The main camera's listeners follow
 * the drone connection and the main camera index; the lens-specific ones are set up by the pilot
 * screen each time its camera source changes and stay until the next change.
 */
class DJICameraManager(
    context: Context,
    private val coroutineScope: CoroutineScope,
    private val isDroneConnected: StateFlow<Boolean>,
) : DroneManager(context), IAvailableCameraStream {

    // MARK: Shown camera
    /**
     * Set by the pilot screen; null until it has picked its cameras.
     */
    private val _cameraInfo = MutableStateFlow<CameraComponent?>(null)
    val cameraInfo: StateFlow<CameraComponent?> = _cameraInfo

    /**
     * Written both by the main camera listener and by the source listener that updateCameraType
     * sets up, so it holds whichever reported last.
     */
    private val _cameraType = MutableStateFlow(CameraType.NOT_SUPPORTED)
    val cameraType: StateFlow<CameraType> = _cameraType

    /**
     * Follows the main camera's stream source, so switching between wide, zoom and thermal changes
     * it.
     */
    private val _lensType = MutableStateFlow(CameraLensType.CAMERA_LENS_DEFAULT)
    val lensType: StateFlow<CameraLensType> = _lensType

    private val _cameraMode = MutableStateFlow(CameraMode.UNKNOWN)
    /**
     * Read by automaticallyDisableSuperResolution to tell video mode from photo mode.
     */
    val cameraMode: StateFlow<CameraMode> = _cameraMode

    /**
     * The camera and lens actions and toggles apply to: the main camera, with the lens of the last
     * camera source the pilot screen set.
     */
    private var cameraIndex = ComponentIndexType.LEFT_OR_MAIN
    /**
     * Only updateCameraType changes it. setCameraInfo leaves it alone, so after a main camera
     * change the lens of the previous source is kept.
     */
    private var cameraLens = CameraLensType.CAMERA_LENS_DEFAULT

    // MARK: Photo and video
    private val _imageFormat = MutableStateFlow(PhotoFileFormat.UNKNOWN)
    val imageFormat: StateFlow<PhotoFileFormat> = _imageFormat
    /**
     * Exposes imageFormat as an RxJava Flowable, which collects the StateFlow for each subscriber.
     */
    val imageFormatStream: Flowable<PhotoFileFormat> = imageFormat.asFlowable()
    /**
     * Built at construction from the default index and lens. setupPhotoFileFormatListener replaces
     * it, and setFormat writes to whatever key it holds at that moment.
     */
    private var imageFormatKey: DJIKey<PhotoFileFormat> = lensKey(CameraKey.KeyPhotoFileFormat)

    private val _imageRatio = MutableStateFlow(PhotoRatio.UNKNOWN)
    val imageRatio: StateFlow<PhotoRatio> = _imageRatio

    private val _videoFormat = MutableStateFlow(VideoFileFormat.UNKNOWN)
    val videoFormat: StateFlow<VideoFileFormat> = _videoFormat

    // MARK: Common settings
    private val _videoCaptionEnabled = MutableStateFlow(false)
    val videoCaptionEnabled: StateFlow<Boolean> = _videoCaptionEnabled

    private val _mechanicalShutterEnabled = MutableStateFlow(false)
    val mechanicalShutterEnabled: StateFlow<Boolean> = _mechanicalShutterEnabled

    private val _dewarpingEnabled = MutableStateFlow(false)
    val dewarpingEnabled: StateFlow<Boolean> = _dewarpingEnabled

    private val _autoFCCEnabled = MutableStateFlow(false)
    /**
     * Written from the thermal lens' auto FFC key by the main camera listeners, whichever lens is
     * shown.
     */
    val autoFCCEnabled: StateFlow<Boolean> = _autoFCCEnabled

    private val _thermalSuperResEnabled = MutableStateFlow(false)
    /**
     * Updated only after setupThermalSuperResListener has run, and stays false until then.
     */
    val thermalSuperResEnabled: StateFlow<Boolean> = _thermalSuperResEnabled

    /**
     * Example: type M3E on the wide lens gives true, and the same type on the zoom lens gives
     * false. It starts eagerly, so the value stays current even with no collector.
     */
    val mechanicalShutterSupported: StateFlow<Boolean> = combine(cameraType, lensType) { type, lens ->
        isMechanicalSupported(type, lens)
    }.stateIn(coroutineScope, SharingStarted.Eagerly, false)

    private val _ledsOffWhileShooting = MutableStateFlow(false)
    val ledsOffWhileShooting: StateFlow<Boolean> = _ledsOffWhileShooting

    private val _lockGimbalWhileShooting = MutableStateFlow(false)
    val lockGimbalWhileShooting: StateFlow<Boolean> = _lockGimbalWhileShooting

    // MARK: Watermark
    private val _watermarkSettingsEnabled = MutableStateFlow(false)
    val watermarkSettingsEnabled: StateFlow<Boolean> = _watermarkSettingsEnabled

    /**
     * Starts from a default settings object. updateWaterMarkSettings copies unchanged fields from
     * this flow, so a write before any report uses those defaults.
     */
    private val _watermarkContent = MutableStateFlow(WatermarkDisplayContentSettings())
    val watermarkContent: StateFlow<WatermarkDisplayContentSettings> = _watermarkContent

    private val _watermarkCustomText = MutableStateFlow("")
    val watermarkCustomText: StateFlow<String> = _watermarkCustomText

    // MARK: Focus
    private val _cameraFocusMode = MutableStateFlow(CameraFocusMode.UNKNOWN)
    val cameraFocusMode: StateFlow<CameraFocusMode> = _cameraFocusMode

    private val _cameraFocusCurrent = MutableStateFlow(0)
    val cameraFocusCurrent: StateFlow<Int> = _cameraFocusCurrent

    private val _cameraFocusMin = MutableStateFlow(0)
    val cameraFocusMin: StateFlow<Int> = _cameraFocusMin

    private val _cameraFocusMax = MutableStateFlow(0)
    val cameraFocusMax: StateFlow<Int> = _cameraFocusMax

    // MARK: Zoom
    private val _zoomFocalLength = MutableStateFlow<Double?>(null)
    val zoomFocalLength: StateFlow<Double?> = _zoomFocalLength

    private val _zoomLevel = MutableStateFlow<Double?>(null)
    /**
     * Null until setupZoomLevelListener has run and the key reports. Unlike most flows here, a
     * null report clears it again.
     */
    val zoomLevel: StateFlow<Double?> = _zoomLevel

    private val _thermalZoomLevel = MutableStateFlow<Double?>(null)
    val thermalZoomLevel: StateFlow<Double?> = _thermalZoomLevel

    private val _allowedZoomLevels = MutableStateFlow<List<Int>>(emptyList())
    /** The zoom gears of the shown lens (the thermal gears on the thermal lens). */
    val allowedZoomLevels: StateFlow<List<Int>> = _allowedZoomLevels

    // MARK: Vision assistance
    private val visionAssistEnabledKey = KeyTools.createKey(FlightAssistantKey.KeyVisionAssistEnabled)
    /**
     * These three keys carry no camera index, so they stay the same whichever camera is shown.
     */
    private val visionAssistDirectionKey = KeyTools.createKey(FlightAssistantKey.KeyVisionAssistDirection)
    private val visionAssistDirectionRangeKey = KeyTools.createKey(FlightAssistantKey.KeyVisionAssistDirectionRange)

    private val _visionAssistance = MutableStateFlow(VisionAssistance())
    val visionAssistance: StateFlow<VisionAssistance> = _visionAssistance

    // MARK: Camera streams
    private val availableCameraListener = AvailableCameraStream(this)

    /**
     * Null entries from the SDK are dropped on arrival, and the list is emptied whenever the drone
     * disconnects.
     */
    private val _availableCameras = MutableStateFlow<List<ComponentIndexType>>(emptyList())
    val availableCameras: StateFlow<List<ComponentIndexType>> = _availableCameras

    /**
     * Each camera alone, then each ordered pair of cameras as main picture plus picture-in-picture.
     */
    val availableCameraStreams: StateFlow<List<StreamCamera>> = availableCameras.map { cameras ->
        val components = cameras.map { StreamComponent(it, it.name) }
        // Example: cameras A, B and C give three singles and six duos (A+B, A+C, B+A, B+C, C+A,
        // C+B). In general, n cameras give n + n(n−1) streams.
        components.map { StreamCamera.Single(it) } +
            components.flatMap { main -> components.filter { it != main }.map { StreamCamera.Duo(main, it) } }
    }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    // MARK: Listener holders
    // Each group of listeners has its own holder, so a group is cancelled without touching the
    // others.
    private val mainCameraHolder = Any()
    private val sourceHolder = Any()
    private val mechanicalHolder = Any()
    private val superResHolder = Any()
    private val zoomHolder = Any()
    private val focusHolder = Any()
    private val formatHolder = Any()

    init {
        // Runs for the life of coroutineScope. While connected the combine emits the main camera
        // index, falling back to LEFT_OR_MAIN when cameraInfo or its main is null. While
        // disconnected it emits null.
        coroutineScope.launch(Dispatchers.IO) {
            // The main camera's listeners are set up again whenever the connection or the main
            // camera changes, and dropped while disconnected.
            combine(isDroneConnected, cameraInfo) { connected, info ->
                if (connected) info?.main ?: ComponentIndexType.LEFT_OR_MAIN else null
            }.distinctUntilChanged().collect { main ->
                KeyManager.getInstance().cancelListen(mainCameraHolder)
                // Because of distinctUntilChanged, a new cameraInfo with the same main index does
                // not rebuild the listeners. The cancel comes first, so a rebuild never leaves two
                // listeners on one key.
                if (main != null) setupMainCameraListeners(main)
            }
        }

        coroutineScope.launch(Dispatchers.IO) {
            // The StateFlow emits its initial false first, so the listener is removed and the list
            // cleared once before any connection.
            isDroneConnected.collect { connected ->
                val streamManager = MediaDataCenter.getInstance().cameraStreamManager
                if (connected) {
                    streamManager.addAvailableCameraUpdatedListener(availableCameraListener)
                } else {
                    streamManager.removeAvailableCameraUpdatedListener(availableCameraListener)
                    // Clearing here also empties availableCameraStreams, so
                    // getAvailableStreamModes falls back to screen duplication.
                    _availableCameras.value = emptyList()
                }
            }
        }
    }

    private fun setupMainCameraListeners(main: ComponentIndexType) {
        // Every listener below registers under this one holder, so the single cancelListen in init
        // removes all of them.
        val holder = mainCameraHolder
        KeyTools.createKey(CameraKey.KeyCameraType, main).listen(holder) {
            // Here and in most listeners below, a null report maps to a fallback value, so these
            // flows never hold null.
            _cameraType.value = it ?: CameraType.NOT_SUPPORTED
        }
        KeyTools.createKey(CameraKey.KeyCameraMode, main).listen(holder) {
            _cameraMode.value = it ?: CameraMode.UNKNOWN
        }
        KeyTools.createKey(CameraKey.KeyCameraVideoStreamSource, main).listen(holder) {
            // A null or unlisted source becomes CAMERA_LENS_DEFAULT (see toLensType).
            _lensType.value = it.toLensType()
        }
        KeyTools.createKey(CameraKey.KeyPhotoRatio, main).listen(holder) {
            _imageRatio.value = it ?: PhotoRatio.UNKNOWN
        }
        KeyTools.createKey(CameraKey.KeyVideoFileFormat, main).listen(holder) {
            _videoFormat.value = it ?: VideoFileFormat.UNKNOWN
        }
        KeyTools.createKey(CameraKey.KeyVideoCaptionEnabled, main).listen(holder) {
            _videoCaptionEnabled.value = it ?: false
        }
        KeyTools.createKey(CameraKey.KeyLEDAutoTurnOffEnabled, main).listen(holder) {
            _ledsOffWhileShooting.value = it ?: false
        }
        KeyTools.createKey(CameraKey.KeyLockGimbalDuringShootPhotoEnabled, main).listen(holder) {
            _lockGimbalWhileShooting.value = it ?: false
        }
        KeyTools.createKey(CameraKey.KeyWatermarkEnabled, main).listen(holder) {
            _watermarkSettingsEnabled.value = it ?: false
        }
        KeyTools.createKey(CameraKey.KeyWatermarkDisplayContentSettings, main).listen(holder) {
            _watermarkContent.value = it ?: WatermarkDisplayContentSettings()
        }
        KeyTools.createKey(CameraKey.KeyWatermarkUserCustomInfo, main).listen(holder) {
            _watermarkCustomText.value = it ?: ""
        }
        KeyTools.createCameraKey(CameraKey.KeyThermalAutoFFCEnabled, main, CameraLensType.CAMERA_LENS_THERMAL).listen(holder) {
            _autoFCCEnabled.value = it ?: false
        }
        // update applies a copy function. Each of the three vision listeners therefore changes
        // only its own field and cannot overwrite a field another listener has just set.
        visionAssistEnabledKey.listen(holder) { enabled ->
            _visionAssistance.update { it.copy(enabled = enabled ?: false) }
        }
        visionAssistDirectionRangeKey.listen(holder) { range ->
            _visionAssistance.update { it.copy(directionRange = range?.map { direction -> direction.toVisionDirection() } ?: emptyList()) }
        }
        // A null or AUTO direction is shown as None.
        visionAssistDirectionKey.listen(holder) { direction ->
            _visionAssistance.update { it.copy(selected = direction.toVisionDirection()) }
        }
    }

    /**
     * Cancels the group's listeners, then sets them up again.
     */
    private fun relisten(holder: Any, setup: () -> Unit) {
        // Cancelling first stops the previous source's listeners from writing into the same flows
        // after a switch. Setup must register with the same holder, or the next relisten won't
        // remove those listeners.
        KeyManager.getInstance().cancelListen(holder)
        setup()
    }

    fun setCameraInfo(cameraComponent: CameraComponent?) {
        // Null falls back to LEFT_OR_MAIN. The index is set before the flow is published, so
        // actions fired by its collectors already use it.
        cameraIndex = cameraComponent?.main ?: ComponentIndexType.LEFT_OR_MAIN
        _cameraInfo.value = cameraComponent
    }

    /**
     * The pilot screen shows another camera source: actions now apply to it, and its type and
     * dewarping setting are followed.
     */
    fun updateCameraType(devicePosition: ComponentIndexType, lensType: CameraLensType) {
        // The index and lens are set before the listeners. mainKey, lensKey and thermalKey read
        // them on every call, so later actions target this source.
        cameraIndex = devicePosition
        cameraLens = lensType
        relisten(sourceHolder) {
            KeyTools.createKey(CameraKey.KeyCameraType, devicePosition).listen(sourceHolder) {
                _cameraType.value = it ?: CameraType.NOT_SUPPORTED
            }
            // This is the same lens-scoped key that toggleDewarping writes through lensKey.
            KeyTools.createCameraKey(CameraKey.KeyDewarpingEnabled, devicePosition, lensType).listen(sourceHolder) {
                _dewarpingEnabled.value = it ?: false
            }
        }
    }

    /**
     * Only the mechanical group is rebuilt; the other groups keep their listeners. The key matches
     * the one toggleMechanicalEnabled writes.
     */
    fun setupMechanicalListener(devicePosition: ComponentIndexType, lensType: CameraLensType) = relisten(mechanicalHolder) {
        KeyTools.createCameraKey(CameraKey.KeyMechanicalShutterEnabled, devicePosition, lensType).listen(mechanicalHolder) {
            _mechanicalShutterEnabled.value = it ?: false
        }
    }

    /**
     * Super resolution is a setting of the thermal lens, whichever lens is shown.
     */
    fun setupThermalSuperResListener(devicePosition: ComponentIndexType, lensType: CameraLensType) = relisten(superResHolder) {
        KeyTools.createCameraKey(CameraKey.KeyThermalSuperResolutionEnabled, devicePosition, CameraLensType.CAMERA_LENS_THERMAL)
            .listen(superResHolder) { _thermalSuperResEnabled.value = it ?: false }
    }

    fun setupZoomLevelListener(devicePosition: ComponentIndexType, lensType: CameraLensType) = relisten(zoomHolder) {
        KeyTools.createCameraKey(CameraKey.KeyCameraZoomRatios, devicePosition, lensType).listen(zoomHolder) {
            _zoomLevel.value = it
        }
        KeyTools.createCameraKey(CameraKey.KeyCameraZoomFocalLength, devicePosition, lensType).listen(zoomHolder) {
            _zoomFocalLength.value = it?.toDouble()
        }
        // The thermal zoom ratio is always read from the thermal lens, even while another lens is
        // shown.
        KeyTools.createCameraKey(CameraKey.KeyThermalZoomRatios, devicePosition, CameraLensType.CAMERA_LENS_THERMAL).listen(zoomHolder) {
            _thermalZoomLevel.value = it
        }
        // Example: on the thermal lens the thermal gear range is followed, and on any other lens
        // the camera gear range. This matches the key choice in zoom.
        val rangeKey = if (lensType == CameraLensType.CAMERA_LENS_THERMAL) CameraKey.KeyThermalZoomRatiosRange else CameraKey.KeyCameraZoomRatiosRange
        KeyTools.createCameraKey(rangeKey, devicePosition, lensType).listen(zoomHolder) {
            // A null range or missing gears give an empty list.
            _allowedZoomLevels.value = it?.gears?.toList().orEmpty()
        }
    }

    /**
     * Follows the focus mode and focus ring of a camera source (called by the pilot screen's view
     * model on each source change).
     */
    fun setupFocusModeListener(devicePosition: ComponentIndexType, lensType: CameraLensType) = relisten(focusHolder) {
        KeyTools.createCameraKey(CameraKey.KeyCameraFocusMode, devicePosition, lensType).listen(focusHolder) {
            _cameraFocusMode.value = it ?: CameraFocusMode.UNKNOWN
        }
        KeyTools.createCameraKey(CameraKey.KeyCameraFocusRingValue, devicePosition, lensType).listen(focusHolder) {
            // Null values of the focus ring and its bounds become zero.
            _cameraFocusCurrent.value = it ?: 0
        }
        KeyTools.createCameraKey(CameraKey.KeyCameraFocusRingMinValue, devicePosition, lensType).listen(focusHolder) {
            _cameraFocusMin.value = it ?: 0
        }
        KeyTools.createCameraKey(CameraKey.KeyCameraFocusRingMaxValue, devicePosition, lensType).listen(focusHolder) {
            _cameraFocusMax.value = it ?: 0
        }
    }

    /**
     * Follows the photo format of a camera source (called by the pilot screen's view model on each
     * source change); [setFormat] writes the same key.
     */
    fun setupPhotoFileFormatListener(devicePosition: ComponentIndexType, lensType: CameraLensType) = relisten(formatHolder) {
        // The key is replaced only after the old listener is cancelled, so setFormat and the
        // listener always refer to the same source.
        imageFormatKey = KeyTools.createCameraKey(CameraKey.KeyPhotoFileFormat, devicePosition, lensType)
        imageFormatKey.listen(formatHolder) { _imageFormat.value = it ?: PhotoFileFormat.UNKNOWN }
    }

    fun setFormat(format: PhotoFileFormat, onResult: (Boolean) -> Unit) {
        // onResult gets true from the success callback and false from the failure callback.
        // imageFormat changes only when the listener reports the new value.
        imageFormatKey.set(format, { onResult(true) }, { onResult(false) })
    }

    // MARK: Settings
    fun toggleVideoCaption() = mainKey(CameraKey.KeyVideoCaptionEnabled).set(!videoCaptionEnabled.value)

    /**
     * Each toggle writes the negation of its flow's last reported value. If the matching listener
     * never reported, false is assumed and true is written. Lens toggles use lensKey; camera-wide
     * ones use mainKey.
     */
    fun toggleMechanicalEnabled() = lensKey(CameraKey.KeyMechanicalShutterEnabled).set(!mechanicalShutterEnabled.value)

    /**
     * Thermal toggles always address the thermal lens of cameraIndex, whichever lens is shown.
     */
    fun toggleAutoFFCEnabled() = thermalKey(CameraKey.KeyThermalAutoFFCEnabled).set(!autoFCCEnabled.value)

    fun toggleThermalSuperRes() = thermalKey(CameraKey.KeyThermalSuperResolutionEnabled).set(!thermalSuperResEnabled.value)

    fun toggleLedsOffWhileShooting() = mainKey(CameraKey.KeyLEDAutoTurnOffEnabled).set(!ledsOffWhileShooting.value)

    fun toggleLockGimbalWhileShooting() =
        mainKey(CameraKey.KeyLockGimbalDuringShootPhotoEnabled).set(!lockGimbalWhileShooting.value)

    fun toggleWatermarkEnabled() = mainKey(CameraKey.KeyWatermarkEnabled).set(!watermarkSettingsEnabled.value)

    /**
     * Unlike the toggles above, this suspends until the write completes. It returns null on
     * success or the error otherwise.
     */
    suspend fun toggleDewarping(): DroneError? = setValue(lensKey(CameraKey.KeyDewarpingEnabled), !dewarpingEnabled.value)

    /**
     * Only the wide lens of the Mavic 3 Enterprise camera has a mechanical shutter.
     */
    fun isMechanicalSupported(cameraType: CameraType, lensType: CameraLensType): Boolean =
        cameraType == CameraType.M3E && lensType == CameraLensType.CAMERA_LENS_WIDE

    /**
     * Decided by product type alone, whatever the camera type or lens.
     */
    fun isSuperResolutionSupported(productType: ProductType?): Boolean =
        MSDKFlavorConfig.isEnterpriseAircraft(productType)

    /**
     * Null arguments keep the current value. The coordinates switch turns longitude/latitude and
     * altitude on or off together.
     */
    fun updateWaterMarkSettings(
        model: Boolean?,
        sn: Boolean?,
        date: Boolean?,
        coordinates: Boolean?,
        customTextEnabled: Boolean?,
        customText: String?,
        position: ControlLocation?
    ) {
        // Fields are copied from the last reported settings, not read from the aircraft. Before
        // any report, these are a default object's values.
        val current = watermarkContent.value
        val settings = WatermarkDisplayContentSettings().apply {
            droneTypeEnabled = model ?: current.droneTypeEnabled
            droneSnEnabled = sn ?: current.droneSnEnabled
            dateTimeEnabled = date ?: current.dateTimeEnabled
            gpsLonLatEnabled = coordinates ?: current.gpsLonLatEnabled
            // Example: coordinates = false with every other argument null turns off both GPS
            // fields and keeps the rest as last reported.
            gpsAltitudeEnabled = coordinates ?: current.gpsAltitudeEnabled
            userCustomStringEnabled = customTextEnabled ?: current.userCustomStringEnabled
            screenLocation = position ?: current.screenLocation
        }
        mainKey(CameraKey.KeyWatermarkDisplayContentSettings).set(settings)
        // The text goes to its own key, and only when it is non-null. customTextEnabled only
        // switches whether it is shown.
        customText?.let { mainKey(CameraKey.KeyWatermarkUserCustomInfo).set(it) }
    }

    /**
     * Acts on cameraIndex as last set by setCameraInfo or updateCameraType. PerformActionCallback
     * is given the continuation this call suspends on.
     */
    suspend fun resetCameraSettings(): DroneError? = suspendCancellableCoroutine { continuation ->
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyResetCameraSetting, cameraIndex), PerformActionCallback(continuation))
    }

    /**
     * Same pattern as resetCameraSettings, applied to cameraIndex.
     */
    suspend fun formatStorage(): DroneError? = suspendCancellableCoroutine { continuation ->
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyFormatStorage, cameraIndex), PerformActionCallback(continuation))
    }

    /**
     * New photos and videos go into the named folder.
     */
    fun createFolder(name: String) = mainKey(CameraKey.KeyCustomExpandDirectoryName).set(name)

    /**
     * Keeps the thermal lens' video resolution and changes its frame rate.
     */
    fun setThermalCameraFrameRate(frameRate: VideoFrameRate, onComplete: (IDJIError?) -> Unit) {
        // The current resolution is read with get() before the write. A null read passes a null
        // resolution.
        val key = thermalKey(CameraKey.KeyVideoResolutionFrameRate)
        KeyManager.getInstance().setValue(
            key,
            VideoResolutionFrameRate(key.get()?.resolution, frameRate),
            ThermalCameraFrameRateCompletion(onComplete)
        )
    }

    /**
     * Thermal super resolution works for photos only: on aircraft that have it, it is switched off
     * while the camera records video. Otherwise nothing is written and [onComplete] gets null.
     */
    fun automaticallyDisableSuperResolution(productType: ProductType?, onComplete: (IDJIError?) -> Unit) {
        // All three conditions must hold: an enterprise product, video mode and super resolution
        // reported as on. onComplete is passed as the failure callback itself, so it receives the
        // SDK error.
        if (isSuperResolutionSupported(productType) && cameraMode.value.isVideoMode && thermalSuperResEnabled.value) {
            thermalKey(CameraKey.KeyThermalSuperResolutionEnabled).set(false, { onComplete(null) }, onComplete)
        } else {
            onComplete(null)
        }
    }

    // MARK: Vision assistance
    /**
     * @return true when the aircraft took the direction.
     */
    suspend fun setVisionDirection(direction: VisionDirection): Boolean =
        setValue(visionAssistDirectionKey, direction.toVisionAssistDirection()) == null

    /**
     * True only when setValue returned no error.
     */
    suspend fun enableVisionAssistance(enable: Boolean): Boolean = setValue(visionAssistEnabledKey, enable) == null

    // MARK: Camera streams
    override fun onAvailableCameraUpdated(availableCameraList: List<ComponentIndexType?>) {
        // The whole list is replaced on each update, after null entries are dropped.
        _availableCameras.value = availableCameraList.filterNotNull()
    }

    /**
     * A camera whose stream is switched off is still available, so the list is kept.
     */
    override fun onCameraEnableUpdate(cameraStreamEnableMap: Map<ComponentIndexType?, Boolean?>) = Unit

    /**
     * The screen can always be duplicated; an aircraft camera only when the aircraft offers one.
     */
    fun getAvailableStreamModes(): List<StreamType> =
        if (availableCameraStreams.value.isEmpty()) listOf(StreamType.DuplicateScreen) else StreamType.entries

    // MARK: Custom button actions
    override fun executeAction(action: CustomButtonAction) {
        // Each press runs in its own IO coroutine, and its result (an error or null) is logged
        // with the action. Actions not listed give null and write nothing.
        coroutineScope.launch(Dispatchers.IO) {
            val error = when (action) {
                CustomButtonAction.ZoomIn -> zoom(Adjustment.Increment)
                CustomButtonAction.ZoomOut -> zoom(Adjustment.Decrement)
                CustomButtonAction.IncreaseEV -> adjustExposureCompensation(Adjustment.Increment)
                CustomButtonAction.DecreaseEV -> adjustExposureCompensation(Adjustment.Decrement)
                CustomButtonAction.CameraCenterMetering ->
                    setValue(lensKey(CameraKey.KeyCameraMeteringMode), CameraMeteringMode.CENTER, ::MeteringModeCompletion)
                CustomButtonAction.CenterAutoFocus -> centerAutoFocus()
                // Toggles AE lock: a null or false current value writes true, and true writes
                // false.
                CustomButtonAction.AELock -> lensKey(CameraKey.KeyAELockEnabled).let { setValue(it, it.get() != true) }
                CustomButtonAction.AMFocus -> toggleFocusMode()
                CustomButtonAction.InfraredModes -> cycleThermalDisplayMode()
                CustomButtonAction.InfraredVisibleLight ->
                    toggleStreamSource(CameraVideoStreamSourceType.INFRARED_CAMERA, CameraVideoStreamSourceType.WIDE_CAMERA)
                CustomButtonAction.WideZoomToggle ->
                    toggleStreamSource(CameraVideoStreamSourceType.ZOOM_CAMERA, CameraVideoStreamSourceType.WIDE_CAMERA)
                CustomButtonAction.ThermalPalettes -> cycleThermalPalette()
                else -> null
            }
            LogHelper.logAction(action, error)
        }
    }

    /**
     * The scroll wheel zooms or steps the exposure compensation, whichever action it has.
     */
    fun executeSlideAction(action: CustomButtonAction, adjustment: Adjustment) {
        // Any action other than Zoom or AdjustEV is logged with a null error, and nothing is
        // written.
        coroutineScope.launch(Dispatchers.IO) {
            val error = when (action) {
                CustomButtonAction.Zoom -> zoom(adjustment)
                CustomButtonAction.AdjustEV -> adjustExposureCompensation(adjustment)
                else -> null
            }
            LogHelper.logAction(action, error)
        }
    }

    /**
     * Steps to the next zoom gear of the shown lens (the thermal gears on the thermal lens).
     */
    private suspend fun zoom(adjustment: Adjustment): DroneError? {
        // Example: with gears 1, 2, 4, 8 and a current ratio of 2.0, an increment steps to 4 and a
        // decrement to 1. At 8.0 an increment finds no gear and returns the failed-to-cycle error.
        val thermal = cameraLens == CameraLensType.CAMERA_LENS_THERMAL
        val ratioKey = lensKey(if (thermal) CameraKey.KeyThermalZoomRatios else CameraKey.KeyCameraZoomRatios)
        val gears = lensKey(if (thermal) CameraKey.KeyThermalZoomRatiosRange else CameraKey.KeyCameraZoomRatiosRange).get()?.gears
        // A null ratio is treated as 1.0.
        val current = ratioKey.get() ?: 1.0
        val next = if (adjustment == Adjustment.Increment) gears?.firstOrNull { it > current } else gears?.lastOrNull { it < current }
        return if (next == null) getDroneError(R.string.failed_to_cycle_zoom_level) else setValue(ratioKey, next.toDouble())
    }

    /**
     * Steps the exposure compensation within the camera's range; at either end nothing is written.
     */
    private suspend fun adjustExposureCompensation(adjustment: Adjustment): DroneError? {
        val key = lensKey(CameraKey.KeyExposureCompensation)
        // When the range can't be read, every enum entry is used, in declaration order.
        val range = lensKey(CameraKey.KeyExposureCompensationRange).get() ?: CameraExposureCompensation.entries
        // indexOf gives −1 when the current value is not in the range. An increment then writes
        // the first entry, and a decrement writes nothing.
        val index = range.indexOf(key.get() ?: CameraExposureCompensation.NEG_0EV) + if (adjustment == Adjustment.Increment) 1 else -1
        // Out of range, let is skipped and null is returned, so the action is logged without an
        // error.
        return range.getOrNull(index)?.let { setValue(key, it) }
    }

    /**
     * The focus target is set only when switching to AF returned null; otherwise that error is
     * returned and the point 0.5, 0.5 is not written.
     */
    private suspend fun centerAutoFocus(): DroneError? =
        setValue(lensKey(CameraKey.KeyCameraFocusMode), CameraFocusMode.AF, ::FocusModeCompletion)
            ?: setValue(lensKey(CameraKey.KeyCameraFocusTarget), DoublePoint2D(0.5, 0.5))

    /**
     * Switches between manual and auto focus.
     */
    private suspend fun toggleFocusMode(): DroneError? {
        val key = lensKey(CameraKey.KeyCameraFocusMode)
        // Any mode other than MANUAL, including a null read, switches to MANUAL.
        val next = if (key.get() == CameraFocusMode.MANUAL) CameraFocusMode.AF else CameraFocusMode.MANUAL
        return setValue(key, next, ::FocusModeCompletion)
    }

    /**
     * Cycles thermal only, then picture in picture. An unknown current mode restarts the cycle.
     */
    private suspend fun cycleThermalDisplayMode(): DroneError? {
        val key = thermalKey(CameraKey.KeyThermalDisplayMode)
        val modes = listOf(ThermalDisplayMode.THERMAL_ONLY, ThermalDisplayMode.PIP)
        // Example: THERMAL_ONLY gives PIP, and PIP wraps to THERMAL_ONLY. Any other or null mode
        // gives index −1 + 1 = 0, which is THERMAL_ONLY.
        return setValue(key, modes[(modes.indexOf(key.get()) + 1) % modes.size], ::ThermalDisplayModeCompletion)
    }

    private suspend fun cycleThermalPalette(): DroneError? {
        val key = thermalKey(CameraKey.KeyThermalPalette)
        // UNKNOWN is removed, so the cycle never writes it. An unknown or null current palette
        // gives index 0, and the last palette wraps to the first.
        val palettes = CameraThermalPalette.entries - CameraThermalPalette.UNKNOWN
        return setValue(key, palettes[(palettes.indexOf(key.get()) + 1) % palettes.size], ::ThermalPaletteCompletion)
    }

    /**
     * Streams [first] unless it is already streamed, then [second].
     */
    private suspend fun toggleStreamSource(first: CameraVideoStreamSourceType, second: CameraVideoStreamSourceType): DroneError? {
        val key = mainKey(CameraKey.KeyCameraVideoStreamSource)
        // The stream source is a camera-level key. Example: for InfraredVisibleLight, a current
        // INFRARED_CAMERA source writes WIDE_CAMERA, and any other or null source writes
        // INFRARED_CAMERA.
        return setValue(key, if (key.get() == first) second else first)
    }

    // MARK: Keys
    private fun <T> mainKey(info: DJIKeyInfo<T>): DJIKey<T> = KeyTools.createKey(info, cameraIndex)

    /**
     * Keys are built on each call, so they follow the cameraIndex and cameraLens in effect at that
     * moment.
     */
    private fun <T> lensKey(info: DJIKeyInfo<T>): DJIKey<T> = KeyTools.createCameraKey(info, cameraIndex, cameraLens)

    private fun <T> thermalKey(info: DJIKeyInfo<T>): DJIKey<T> =
        KeyTools.createCameraKey(info, cameraIndex, CameraLensType.CAMERA_LENS_THERMAL)

    /**
     * Turns the SDK callback into a suspend call. Without a completion factory, the default
     * callback resumes with null on success or with a DroneError built from the error code on
     * failure. A factory is given the continuation and must resume it itself.
     */
    private suspend fun <T> setValue(
        key: DJIKey<T>,
        value: T,
        completion: ((CancellableContinuation<DroneError?>) -> CommonCallbacks.CompletionCallback)? = null
    ): DroneError? = suspendCancellableCoroutine { continuation ->
        KeyManager.getInstance().setValue(key, value, completion?.invoke(continuation) ?: object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                // The isActive check keeps a late callback from resuming a continuation that was
                // already resumed or cancelled.
                if (continuation.isActive) continuation.resume(null)
            }

            override fun onFailure(error: IDJIError) {
                if (continuation.isActive) continuation.resume(DroneError(error.errorCode()))
            }
        })
    }

    /**
     * Null or any unlisted source maps to CAMERA_LENS_DEFAULT.
     */
    private fun CameraVideoStreamSourceType?.toLensType(): CameraLensType = when (this) {
        CameraVideoStreamSourceType.WIDE_CAMERA -> CameraLensType.CAMERA_LENS_WIDE
        CameraVideoStreamSourceType.ZOOM_CAMERA -> CameraLensType.CAMERA_LENS_ZOOM
        CameraVideoStreamSourceType.INFRARED_CAMERA -> CameraLensType.CAMERA_LENS_THERMAL
        CameraVideoStreamSourceType.RGB_CAMERA -> CameraLensType.CAMERA_LENS_RGB
        else -> CameraLensType.CAMERA_LENS_DEFAULT
    }

    /**
     * AUTO, null and any unlisted direction map to None.
     */
    private fun VisionAssistDirection?.toVisionDirection(): VisionDirection = when (this) {
        VisionAssistDirection.FRONT -> VisionDirection.Top
        VisionAssistDirection.BACK -> VisionDirection.Bottom
        VisionAssistDirection.LEFT -> VisionDirection.Left
        VisionAssistDirection.RIGHT -> VisionDirection.Right
        else -> VisionDirection.None
    }

    private fun VisionDirection.toVisionAssistDirection(): VisionAssistDirection = when (this) {
        VisionDirection.Top -> VisionAssistDirection.FRONT
        VisionDirection.Bottom -> VisionAssistDirection.BACK
        VisionDirection.Left -> VisionAssistDirection.LEFT
        VisionDirection.Right -> VisionAssistDirection.RIGHT
        // None is written as AUTO, and AUTO reads back as None, so the pair round-trips.
        VisionDirection.None -> VisionAssistDirection.AUTO
    }
}
