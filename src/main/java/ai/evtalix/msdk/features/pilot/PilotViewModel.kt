/*
 * Repository and aircraft-manager streams become StateFlows started eagerly in viewModelScope, so
 * each holds a value from construction, and the flight plan workflow sits on top of them. Plans
 * load through fetchFlightPlans into flightPlanList, and setFlightPlan selects one and loads its
 * map geometry. uploadFlightPlan copies the plan's KMZ to the cache, uploads it and records
 * wayline ids and sizes; togglePauseResumeFlightPlan, startFlightPlan and chooseRoutes start it;
 * and stopFlightPlan saves a breakpoint for a later resume. The collector in init advances the
 * elapsed time while the plan executes and resets the execution flags when it finishes. Flight
 * plan failures surface through flightPlanErrorMessage, and onCleared releases the photo
 * subscription and the external display presentations.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.architecuture.navigation.NavEvent
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.architecuture.viewmodels.BaseViewModel
import ai.evtalix.aircontrol2.feature.account.model.Account
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.flight_session.FlightSessionRepository
import ai.evtalix.aircontrol2.feature.flight_session.model.FlightSessionId
import ai.evtalix.aircontrol2.feature.flight_session.model.get_session.GetFlightSessionStatus
import ai.evtalix.aircontrol2.feature.log.repository.LogRepository
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.feature.manual_flight.repository.ManualFlightRepository
import ai.evtalix.aircontrol2.feature.smartcam.model.SmartcamRepository
import ai.evtalix.aircontrol2.models.ButtonEvent
import ai.evtalix.aircontrol2.models.toPoints
import ai.evtalix.aircontrol2.services.airmesh.AirMeshService
import ai.evtalix.aircontrol2.services.api.livestream.LiveStreamService
import ai.evtalix.aircontrol2.services.api.login.model.EvtalixProfile
import ai.evtalix.aircontrol2.services.button.EvtalixButtonService
import ai.evtalix.aircontrol2.services.external_display.ExternalDisplayService
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.services.network.NetworkConnection
import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.aircontrol2.util.ext.getUnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ext.toPoint
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository
import ai.evtalix.msdk.features.flight_plan.repository.ImportRepository
import ai.evtalix.msdk.features.pilot.model.AircraftVideoPresentation
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanAction
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanMenuItem
import ai.evtalix.msdk.features.pilot.model.PilotMissionDetail
import ai.evtalix.msdk.features.pilot.model.PilotVisionState
import ai.evtalix.msdk.features.pilot.model.StreamCamera
import ai.evtalix.msdk.features.pilot.repository.PilotRepository
import ai.evtalix.msdk.features.pilot.repository.log.MSDKFlightLogger
import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStore
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.flight_plan.FlightPlan
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.FlightPlanSeed
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.toWaypointMissionCameraModelOptionEntity
import ai.evtalix.msdk.models.flight_plan.progress.FlightPlanExecutionState
import ai.evtalix.msdk.services.aircraft.AircraftMediaService
import ai.evtalix.msdk.services.application.DJIApplicationActionsService
import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonService
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenState
import ai.evtalix.msdk.ui.dji.grid.GridOverlayWidget
import ai.evtalix.msdk.ui.dji.vision_direction.repository.VisionAssistanceRepository
import ai.evtalix.aircontrol2.R as AircontrolR
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Display
import android.view.KeyEvent
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.math.tan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The pilot screen's state, shared by the pilot fragment, its map, HUD and drawers: drone and
 * camera state, the flight plan chosen in the drawer and its execution on the aircraft, flight
 * logging, external displays and the flight session it belongs to.
 */
@Suppress("TooManyFunctions", "LongParameterList", "UNUSED_PARAMETER")
class PilotViewModel(
    internal val application: Application,
    val evtalixAccountRepository: EvtalixAccountRepository,
    private val applicationActionsService: DJIApplicationActionsService,
    val djiManager: DJIManager,
    val flightSessionRepository: FlightSessionRepository,
    private val flightPlanRepository: FlightPlanRepository,
    private val logRepository: LogRepository,
    private val flightLogger: MSDKFlightLogger,
    private val aircraftMediaService: AircraftMediaService,
    val streamingDataStore: PilotStreamingDataStore,
    manualFlightRepository: ManualFlightRepository,
    private val customButtonService: DJICustomButtonService,
    evtalixButtonService: EvtalixButtonService,
    networkConnection: NetworkConnection,
    externalDisplayService: ExternalDisplayService,
    airMeshService: AirMeshService,
    liveStreamService: LiveStreamService,
    settingsDataStore: SettingsDataStore,
    smartcamRepository: SmartcamRepository,
    private val importRepository: ImportRepository,
    private val visionAssistanceRepository: VisionAssistanceRepository,
    private val pilotRepository: PilotRepository,
) : BaseViewModel(application) {

    /**
     * Built from the application context. setFlightPlan and uploadFlightPlan hand it to the
     * repository to read plan files, and the upload also reads the KMZ through it.
     */
    private val scopedStorageService = ScopedStorageService(application)

    // MARK: Account and session
    val currentAccount: StateFlow<Account?> =
        AccountFlow(evtalixAccountRepository.userState).stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * SharingStarted.Eagerly starts collecting at construction; the value is null until the first
     * mapped user state arrives.
     */
    val profile: StateFlow<EvtalixProfile?> =
        EvtalixProfileFlow(evtalixAccountRepository.userState).stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val flightSessionId: StateFlow<FlightSessionId?> = flightSessionRepository.flightSessionId

    // MARK: Drone
    val droneConnected: StateFlow<Boolean> = djiManager.droneConnected
    /**
     * Same flow as droneConnected, under a second name.
     */
    val isDroneConnected: StateFlow<Boolean> = djiManager.droneConnected
    val isFlying: StateFlow<Boolean> = djiManager.logManager.isFlying
    val droneLocation: StateFlow<LocationCoordinate3D?> = djiManager.logManager.position
    val droneHeading: StateFlow<Double?> = djiManager.logManager.compassHeading
    val availableCameras = djiManager.cameraManager.availableCameras
    /**
     * Holds UNKNOWN until the camera manager's first camera type has been mapped.
     */
    val connectedCameraOption: StateFlow<WaypointMissionCameraModelOption> = djiManager.cameraManager.cameraType
        .map { WaypointMissionCameraModelOption.fromDjiCamera(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, WaypointMissionCameraModelOption.UNKNOWN)

    /**
     * Cursor on target: where the camera's centre line meets the ground, from the drone's position
     * and height above the take-off point and the gimbal's pitch and heading. Null unless the
     * gimbal looks below the horizon.
     */
    val cotPosition: StateFlow<Point?> = combine(droneLocation, djiManager.gimbalManager.gimbalAttitude) { location, gimbal ->
        if (location == null || gimbal == null || gimbal.pitch >= 0.0 || location.altitude <= 0.0) {
            // A level or raised gimbal never meets the ground, and a height of zero or less gives
            // no positive distance, so both cases give null.
            null
        } else {
            // Horizontal distance from the height and the downward angle, with the ground taken as
            // flat: 100 m at pitch -45° gives 100 / tan 45° = 100 m, and at pitch -30° gives 100 /
            // 0.577 ≈ 173 m.
            val distance = location.altitude / tan(Math.toRadians(-gimbal.pitch))
            // Turf moves that distance from the drone along gimbal.yaw, taken as a bearing in
            // degrees clockwise from north.
            TurfMeasurement.destination(location.toPoint(), distance, gimbal.yaw, TurfConstants.UNIT_METERS)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The SHED area of the flight session. */
    val shedPosition: Flow<Polygon> = flightSessionRepository.shedArea.filterNotNull()

    /** Where the map camera should move next; each position is handled once. */
    val cameraLocation = MutableLiveData<SingleEvent<Point>>()
    var hasCollectedUserLocation = false

    // MARK: Screen
    val mapExpanded: StateFlow<Boolean> = pilotRepository.mapExpanded
    val fullscreen: StateFlow<PilotFullscreenState> = applicationActionsService.pilotFullscreenState
    val grid: StateFlow<GridOverlayWidget.Mode> = applicationActionsService.grid
    val secondaryNavDrawerItem = MutableStateFlow(SecondaryPilotDrawer.NONE)
    val smartcamFeatureFlag: Flow<Boolean> = settingsDataStore.smartcamFeatureFlag
    /**
     * The top-level pilotVisionState function is called by its full name because this property has
     * the same name and would shadow it. Hidden holds until all three sources have emitted.
     */
    val pilotVisionState: StateFlow<PilotVisionState> = combine(
        visionAssistanceRepository.minimizedStreamExpanded,
        visionAssistanceRepository.visionAssistance,
        availableCameras,
    ) { expanded, state, cameras -> ai.evtalix.msdk.features.pilot.pilotVisionState(expanded, state, cameras) }.stateIn(viewModelScope, SharingStarted.Eagerly, PilotVisionState.Hidden)
    /**
     * Falls back to the default for the device locale's unit system until the datastore emits.
     */
    val measurementUnitSetting: StateFlow<MeasurementUnitSetting> = settingsDataStore.unitSettings.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        MeasurementUnitSetting.getDefaultSetting(Locale.getDefault().getUnitSystem()),
    )
    private val fpvWidgetSize = MutableStateFlow<Pair<Float, Float>?>(null)
    private val panelIsOpen = MutableStateFlow(false)

    // MARK: Physical buttons
    /** Every key press, whichever side it came from. */
    val physicalButtonEvent: Flow<SingleEvent<ButtonEvent>> = evtalixButtonService.buttonEvent
    /** F1–F3, the left-side keys. */
    val leftSideButtonEvent: Flow<SingleEvent<ButtonEvent>> = physicalButtonEvent.filter { it.peekContent().keyCode in LEFT_SIDE_KEYS }
    /** The right-side keys F4–F6, and the system keys such as BACK. */
    val rightSideButtonEvent: Flow<SingleEvent<ButtonEvent>> = physicalButtonEvent.filter { it.peekContent().keyCode !in LEFT_SIDE_KEYS }

    // MARK: External displays
    val externalDisplays: StateFlow<List<Display>> = externalDisplayService.displays
    /**
     * Holds one presentation per display id. outputAircraftHDMI adds and removes entries, and
     * resetExternalDisplays dismisses all of them.
     */
    private val presentations = mutableMapOf<Int, AircraftVideoPresentation>()

    // MARK: Flight plans
    private val flightPlanEntities = MutableStateFlow<List<FlightPlanEntity>>(emptyList())
    /**
     * False shows every saved plan; toggleFlightPlanFilter flips it.
     */
    private val _isFlightPlanListFiltered = MutableStateFlow(false)
    val isFlightPlanListFiltered: StateFlow<Boolean> = _isFlightPlanListFiltered

    /**
     * Saved plans, nearest to the drone first (newest first while its location is unknown). The
     * filter keeps the plans made for the connected camera.
     */
    val flightPlanList: StateFlow<List<FlightPlan>> = combine(
        flightPlanEntities, droneLocation, isFlightPlanListFiltered, connectedCameraOption,
    ) { entities, location, filtered, camera ->
        val cameraEntity = camera.toWaypointMissionCameraModelOptionEntity()
        // Called by its full name for the same reason as pilotVisionState. Filtering keeps the
        // entities whose droneType equals the connected camera's option converted to its entity
        // form; if none match, the list is empty.
        ai.evtalix.msdk.features.pilot.flightPlanList(location, if (filtered) entities.filter { it.droneType == cameraEntity } else entities)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Set by setFlightPlan; upload, start and stop read its id.
     */
    private val _selectedFlightPlan = MutableStateFlow<FlightPlan?>(null)
    val selectedFlightPlan: StateFlow<FlightPlan?> = _selectedFlightPlan
    /**
     * The waypoints and area vertices keep their old values until the file load started by
     * setFlightPlan finishes.
     */
    private val _flightPlanWaypoints = MutableStateFlow<List<FlightPlanMapPointInfo>>(emptyList())
    val flightPlanWaypoints: StateFlow<List<FlightPlanMapPointInfo>> = _flightPlanWaypoints
    private val _areaFlightPlanVertices = MutableStateFlow<List<FlightPlanMapPointInfo>>(emptyList())
    val areaFlightPlanVertices: StateFlow<List<FlightPlanMapPointInfo>> = _areaFlightPlanVertices

    /**
     * Null until missionData and the camera type have both emitted, or whenever
     * buildPilotMissionDetail yields null; the create menu does nothing while it is null.
     */
    val pilotMissionDetail: StateFlow<PilotMissionDetail?> =
        combine(flightSessionRepository.missionData, djiManager.cameraManager.cameraType, ::buildPilotMissionDetail)
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Set by the OnSetKmlUri action and read when the save location arrives. It is not cleared
     * after an import, so a later save location reuses the same file.
     */
    private var kmlUri: Uri? = null

    // MARK: Flight plan execution
    val flightPlanExecutionState: StateFlow<FlightPlanExecutionState> = djiManager.waypointManager.executionState
    val flightPlanUploadProgress: StateFlow<Double> = djiManager.waypointManager.uploadProgress
    private val _hasUploadedFlightPlan = MutableStateFlow(false)
    val hasUploadedFlightPlan: StateFlow<Boolean> = _hasUploadedFlightPlan
    private val _hasStartedFlightPlan = MutableStateFlow(false)
    val hasStartedFlightPlan: StateFlow<Boolean> = _hasStartedFlightPlan
    /**
     * The wayline ids the aircraft reports after a successful upload; resetExecution empties the
     * list.
     */
    private val _availableWaylineIds = MutableStateFlow<List<Int>>(emptyList())
    val availableWaylineIds: StateFlow<List<Int>> = _availableWaylineIds
    /** The uploaded plan's waypoint count of each wayline, by wayline id. */
    private val uploadedWaylineSizes = MutableStateFlow(emptyMap<Int, Int>())
    /**
     * Marked Volatile because IO coroutines write it and the progress combine reads it. It is not
     * a flow, so changing it alone does not re-run the progress; the new set takes effect at the
     * next waypoint or sizes emission.
     */
    @Volatile private var selectedWaylineIds: Set<Int> = emptySet()

    /** Percent of the waypoints of the waylines chosen to fly reached, the waylines flown in id order. */
    val flightPlanExecutionProgress: StateFlow<Int> =
        combine(djiManager.waypointManager.currentWaypointInfo, uploadedWaylineSizes) { (wayline, waypoint), sizes ->
            val flown = sizes.filterKeys { it in selectedWaylineIds }
            // count covers the waypoints of the chosen waylines only; a wayline that was not
            // chosen adds nothing.
            val count = flown.values.sum()
            // Example: sizes {0: 10, 1: 5}, both chosen, current wayline 1 and waypoint 2. The
            // waylines below 1 give 10, plus 2 + 1 for the zero-based waypoint, so 13 waypoints
            // are reached.
            val reached = flown.filterKeys { it < wayline }.values.sum() + waypoint + 1
            // 13 * 100 / 15 = 86 with integer division. A negative waypoint or no counted
            // waypoints gives 0, and the cap keeps the value at 100 or below.
            if (waypoint < 0 || count <= 0) 0 else (reached * 100 / count).coerceAtMost(100)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * onStarted resets it to 0, and the init collector adds 1 for each full second spent in
     * EXECUTING.
     */
    private val _flightPlanTimeElapsed = MutableStateFlow(0)
    /** Seconds spent executing the plan; pauses do not count. */
    val flightPlanTimeElapsed: StateFlow<Int> = _flightPlanTimeElapsed
    /**
     * Internal rather than private, so code elsewhere in the module can write it; onStarted resets
     * it to 0.
     */
    internal val _capturedPhotoCount = MutableStateFlow(0)
    val capturedPhotoCount: StateFlow<Int> = _capturedPhotoCount
    /**
     * chooseRoutes sets it to true when there are several routes, and startFlightPlan with a route
     * set sets it back to false.
     */
    val showSegmentPickerDialog = MutableStateFlow(false)
    /**
     * togglePauseResumeFlightPlan sets it to true when the selected plan has saved progress; this
     * class only ever sets it to true.
     */
    val showResumeFlightPlanDialog = MutableStateFlow(false)

    /** A string id and its argument; -1 means no message. */
    val flightPlanErrorMessage = MutableStateFlow(Pair(-1, ""))

    /**
     * Subscribed while the view model is built and disposed in onCleared; the consumer is handed
     * this view model.
     */
    private val photoCapturedDisposable: Disposable =
        djiManager.logManager.newlyGeneratedMediaObserver.subscribe(PhotoCapturedConsumer(this))

    /**
     * Runs after every property above has been set, so the flows it collects and the photo
     * subscription already exist.
     */
    init {
        // A new account or profile sees its own plans.
        PilotViewModelMappedFlow(evtalixAccountRepository.userState).onEach { fetchFlightPlans() }.launchIn(viewModelScope)

        viewModelScope.launch {
            // A single BooleanRef is created for the whole collection, so the collector keeps one
            // mutable flag across all lowBatteryRTH values.
            djiManager.flightControlManager.lowBatteryRTH.collect(LowBatteryRthCollector(this@PilotViewModel, Ref.BooleanRef()))
        }

        viewModelScope.launch {
            // collectLatest cancels the block still running for the previous state, and that is
            // what ends the timer: state is fixed inside the block, so the while loop exits only
            // when a new state arrives and cancels it. Example: EXECUTING, then PAUSED after 2.5
            // s, adds 2; after a resume the count goes on from 2.
            flightPlanExecutionState.collectLatest { state ->
                if (state == FlightPlanExecutionState.FINISHED) {
                    // A finished plan has nothing left to resume.
                    selectedFlightPlan.value?.let { flightPlanRepository.clearFlightPlanProgress(it.id) }
                    // Clears the upload and start flags, so the finished plan must be uploaded
                    // again before it can start.
                    resetExecution()
                }
                while (state == FlightPlanExecutionState.EXECUTING) {
                    delay(1000)
                    _flightPlanTimeElapsed.value++
                }
            }
        }
    }

    fun initDrone() {
        // Centres the map on the drone when its position is known; postValue lets this run off the
        // main thread.
        droneLocation.value?.let { cameraLocation.postValue(SingleEvent(it.toPoint())) }
    }

    fun setMapExpanded(expanded: Boolean) = pilotRepository.setMapExpanded(expanded)

    fun setFullscreenMode(mode: PilotFullscreenMode) {
        viewModelScope.launch { applicationActionsService.setFullscreenState(mode) }
    }

    fun setIsPilotMaximized(maximized: Boolean) = applicationActionsService.setIsMaximized(maximized)

    fun setFpvWidgetSize(width: Float, height: Float) {
        fpvWidgetSize.value = width to height
    }

    fun setPanelIsOpen(open: Boolean) {
        panelIsOpen.value = open
    }

    fun expandVisionAssistance(expanded: Boolean) {
        viewModelScope.launch { visionAssistanceRepository.updateMinimizedStreamExpanded(expanded) }
    }

    fun setupPhotoFileFormatListener(devicePosition: ComponentIndexType, lensType: CameraLensType) =
        djiManager.cameraManager.setupPhotoFileFormatListener(devicePosition, lensType)

    fun setupFocusModeListener(devicePosition: ComponentIndexType, lensType: CameraLensType) =
        djiManager.cameraManager.setupFocusModeListener(devicePosition, lensType)

    fun cancelCacheClear() {
        viewModelScope.launch { aircraftMediaService.cancelClearCache() }
    }

    fun onSideButtonPressed(button: CustomButton) = customButtonService.onSideButtonsPressed(button)

    // MARK: Flight session and logs
    suspend fun getFlightCount(sessionId: String?): Int = logRepository.getFlightCount(sessionId)

    suspend fun deleteFlight(sessionId: String) = logRepository.deleteFlight(sessionId)

    fun sendStatusEvent(status: GetFlightSessionStatus) {
        // Writes straight into the repository's session status flow.
        flightSessionRepository.sessionStatus.value = status
    }

    fun startCapturingLogs(profileId: Int?, accountId: Int?, flightSessionId: String?) =
        flightLogger.startCapturing(profileId, accountId, flightSessionId)

    fun stopCapturingLogs() {
        // Stopping runs on the IO dispatcher, while startCapturingLogs runs on the caller's
        // thread.
        viewModelScope.launch(Dispatchers.IO) { flightLogger.stopCapturing() }
    }

    // MARK: External displays
    /**
     * Shows [camera] on every external display; with no camera the displays are left to mirror
     * the screen.
     */
    fun outputAircraftHDMI(displays: List<Display>, camera: StreamCamera?) {
        val ids = displays.map { it.displayId }
        // A presentation is kept only if its display is still listed and it shows the requested
        // camera; the others are dismissed and removed in the same pass.
        presentations.entries.removeAll { (id, presentation) ->
            (id !in ids || presentation.streamCamera != camera).also { if (it) presentation.dismiss() }
        }
        // With no camera, the cleanup above is all that happens and no presentation is created.
        camera ?: return
        // Example: displays 1 and 2, presentations on 1 and 3 showing camera A. A request for A
        // dismisses 3, keeps 1 and creates one on 2. A request for B removes 1 and 3, then creates
        // new presentations on 1 and 2.
        displays.filter { it.displayId !in presentations }.forEach { display ->
            presentations[display.displayId] = AircraftVideoPresentation(application, display, camera).apply { show() }
        }
    }

    fun resetExternalDisplays() {
        presentations.values.forEach { it.dismiss() }
        // Each presentation is dismissed before the map is cleared, so none is dropped while still
        // shown.
        presentations.clear()
    }

    // MARK: Flight plans
    fun fetchFlightPlans() {
        viewModelScope.launch(Dispatchers.IO) {
            // Assigning the entities re-runs flightPlanList with the current location, filter and
            // camera.
            flightPlanEntities.value = flightPlanRepository.getFlightPlans()
        }
    }

    fun toggleFlightPlanFilter() {
        _isFlightPlanListFiltered.value = !_isFlightPlanListFiltered.value
    }

    /**
     * Selects [flightPlan] for the HUD and draws it on the map: the path of a waypoint plan, the
     * outline and path of a mapping plan.
     */
    fun setFlightPlan(flightPlan: FlightPlan) {
        // The selection changes at once, so the HUD sees it before the geometry loads. A plan
        // absent from the loaded entities stays selected, and the map geometry is left as it was.
        _selectedFlightPlan.value = flightPlan
        val entity = flightPlanEntities.value.find { it.id == flightPlan.id } ?: return
        viewModelScope.launch(Dispatchers.IO) {
            if (entity.type == FlightPlanType.MAPPING) {
                // A mapping plan draws its polygon and its waylines as one flattened point list; a
                // failed load empties both.
                val info = flightPlanRepository.loadAreaFlightPlanFromFile(entity, scopedStorageService)
                _areaFlightPlanVertices.value = info?.polygonVertexList.orEmpty()
                _flightPlanWaypoints.value = info?.waypointList?.flatten().orEmpty()
            } else {
                _areaFlightPlanVertices.value = emptyList()
                // A waypoint plan has no outline. Its KML points become non-draggable, unselected
                // map points numbered from 0, or an empty list when the load fails.
                _flightPlanWaypoints.value = flightPlanRepository.loadFlightPlanFromKml(entity, scopedStorageService)?.second
                    ?.mapIndexed { index, it ->
                        FlightPlanMapPointInfo(id = index, isDraggable = false, isSelected = false, latitude = it.latitude, longitude = it.longitude)
                    }.orEmpty()
            }
        }
    }

    /**
     * The drawer's create menu: a mapping or waypoint plan seeded from the session's mission, or
     * a KML/KMZ import (the file, then the folder it is saved to).
     */
    fun createMissionAreaFlightPlan(action: CreateFlightPlanAction) {
        // Menu items re-enter this function with a concrete action built from the mission, and
        // with no mission detail the menu does nothing. Import does nothing here, because the file
        // and the folder arrive later as their own actions.
        when (action) {
            is CreateFlightPlanAction.OnMenuItemSelected -> {
                val mission = pilotMissionDetail.value ?: return
                when (action.menuItem) {
                    CreateFlightPlanMenuItem.CreateMapping ->
                        createMissionAreaFlightPlan(CreateFlightPlanAction.CreateMapping(mission.missionTitle, mission.missionArea))
                    CreateFlightPlanMenuItem.CreateWaypoint ->
                        createMissionAreaFlightPlan(CreateFlightPlanAction.CreateWaypoint(mission.missionTitle))
                    CreateFlightPlanMenuItem.Import -> {}
                }
            }
            is CreateFlightPlanAction.CreateMapping ->
                openSeededEditor(action.missionTitle, action.missionArea.geometry?.toPoints().orEmpty(), AircontrolR.id.action_pilotFragment_to_createEditAreaFlightPlanFragment)
            is CreateFlightPlanAction.CreateWaypoint ->
                openSeededEditor(action.missionTitle, emptyList(), AircontrolR.id.action_pilotFragment_to_createEditWaypointFlightPlanFragment)
            is CreateFlightPlanAction.OnSetKmlUri -> kmlUri = action.kmlUri
            is CreateFlightPlanAction.OnSetSaveLocation -> importFlightPlan(action.saveLocation)
        }
    }

    private fun openSeededEditor(title: String, points: List<Point>, actionId: Int) {
        val camera = connectedCameraOption.value
        // The seed id is random, so each create opens a fresh seed. Both editors find it through
        // the areaSeedId argument.
        val seed = FlightPlanSeed(
            id = UUID.randomUUID().toString(),
            flightPlanTitle = title,
            flightPlanPoints = points,
            droneType = WaypointMissionDroneTypeOption.fromCamera(camera),
            cameraModel = camera,
        )
        flightPlanRepository.setFlightPlanSeed(seed)
        // The secondary drawer is closed before leaving for the editor.
        secondaryNavDrawerItem.value = SecondaryPilotDrawer.NONE
        navigate(SingleEvent(NavEvent.To(actionId, Bundle().apply { putString("areaSeedId", seed.id) })))
    }

    /**
     * Imports the chosen KML/KMZ into [saveLocation], as a waypoint plan or else as a mapping
     * plan, and opens it in its editor.
     */
    private fun importFlightPlan(saveLocation: Uri) {
        val fileUri = kmlUri ?: return
        // The display name decides between KML and KMZ; when it cannot be read, the URI text is
        // checked instead.
        val isKml = (DocumentFile.fromSingleUri(application, fileUri)?.name ?: fileUri.toString()).endsWith(".kml")
        viewModelScope.launch(Dispatchers.IO) {
            // importWaypointKml takes the file first, while the other three imports take the save
            // location first.
            val waypointResult = if (isKml) importRepository.importWaypointKml(fileUri, saveLocation)
            else importRepository.importWaypointKmz(saveLocation, fileUri)
            // The waypoint import is tried first, and an empty flightPlanId means it failed. Only
            // then is the area import of the same format tried; isArea records which one
            // succeeded.
            val (result, isArea) = if (waypointResult.flightPlanId.isNotEmpty()) waypointResult to false
            else (if (isKml) importRepository.importAreaKml(saveLocation, fileUri) else importRepository.importAreaKmz(saveLocation, fileUri)) to true
            // When both imports fail, the message comes from the area attempt, with an empty
            // argument.
            if (result.flightPlanId.isEmpty()) {
                flightPlanErrorMessage.value = Pair(result.errorMessageId, "")
                return@launch
            }
            // The folder grant is kept only after an import has succeeded.
            application.contentResolver.takePersistableUriPermission(
                saveLocation, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // fetchFlightPlans starts its own coroutine, so navigation does not wait for the list
            // to refresh.
            fetchFlightPlans()
            val actionId = if (isArea) AircontrolR.id.action_pilotFragment_to_createEditAreaFlightPlanFragment
            else AircontrolR.id.action_pilotFragment_to_createEditWaypointFlightPlanFragment
            // The editor receives the imported plan's id under flightPlanUuid, not under the seed
            // key that openSeededEditor uses.
            navigate(SingleEvent(NavEvent.To(actionId, Bundle().apply { putString("flightPlanUuid", result.flightPlanId) })))
        }
    }

    // MARK: Flight plan execution
    /**
     * Uploads the selected plan's KMZ to the aircraft. The file is copied locally first, as the
     * aircraft takes a file path and the plan may live in a document folder.
     */
    fun uploadFlightPlan() {
        val plan = selectedFlightPlan.value ?: return
        // Nothing happens when no plan is selected or its entity is not among the loaded ones.
        val entity = flightPlanEntities.value.find { it.id == plan.id } ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // An area plan's template holds its polygon: the waypoints it flies are those of its waylines.
            val waylines = if (entity.type == FlightPlanType.MAPPING) flightPlanRepository.loadAreaFlightPlanFromFile(entity, scopedStorageService)?.waypointList
            else flightPlanRepository.loadWaypointExecutableFlightPlanFromKml(entity, scopedStorageService)?.first?.let(::listOf)
            // A waypoint plan is wrapped as a single wayline, so both kinds give a list of
            // waylines; the flattened list only checks that some waypoint exists.
            val waypoints = waylines?.flatten()
            // The cache copy is named by plan id, and each upload of that plan overwrites it.
            val missionFile = File(application.cacheDir, "${entity.id}.kmz")
            // copied is true when the source file could be opened; use closes both streams, and a
            // null source makes copied false.
            val copied = scopedStorageService.getFile(entity.savePath)?.use { input ->
                missionFile.outputStream().use { input.copyTo(it) }
            } != null
            // Both the parse and the copy must succeed before anything is sent to the aircraft.
            if (waypoints.isNullOrEmpty() || !copied) {
                flightPlanErrorMessage.value = Pair(R.string.cannot_parse_flight_plan, "")
                return@launch
            }
            // A null DroneError means the upload worked.
            val error = djiManager.waypointManager.uploadMission(missionFile.path)
            if (showError(error)) return@launch
            _availableWaylineIds.value = djiManager.waypointManager.getAvailableWaylineIds()
            // Ids and wayline sizes are paired by position, and any surplus on either side is
            // dropped: ids [0, 1] with waylines of 12 and 8 points give {0: 12, 1: 8}.
            uploadedWaylineSizes.value = availableWaylineIds.value.zip(waylines.orEmpty().map { it.size }).toMap()
            // Set last, so the ids and sizes are already in place when the flag turns true.
            _hasUploadedFlightPlan.value = true
        }
    }

    /**
     * Pauses an executing plan and resumes a paused one. An uploaded plan not yet started starts:
     * with saved progress the resume dialog asks first.
     */
    fun togglePauseResumeFlightPlan() {
        viewModelScope.launch(Dispatchers.IO) {
            // The action follows the execution state as read at this moment.
            when (flightPlanExecutionState.value) {
                FlightPlanExecutionState.EXECUTING -> showError(djiManager.waypointManager.pauseMission())
                FlightPlanExecutionState.PAUSED -> showError(djiManager.waypointManager.resumeMission())
                else -> if (hasUploadedFlightPlan.value && !hasStartedFlightPlan.value) {
                    // Saved progress for the selected plan opens the resume dialog; without it,
                    // the routes are chosen.
                    val progress = selectedFlightPlan.value?.let { flightPlanRepository.getFlightPlanProgress(it.id) }
                    if (progress != null) showResumeFlightPlanDialog.value = true else chooseRoutes()
                }
            }
        }
    }

    /**
     * [resume] continues from the saved breakpoint with the routes chosen then; otherwise the
     * saved progress is dropped and the plan starts over.
     */
    fun startFlightPlan(resume: Boolean) {
        val planId = selectedFlightPlan.value?.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val progress = flightPlanRepository.getFlightPlanProgress(planId)
            // A resume request with no saved progress falls through to a fresh start.
            if (resume && progress != null) {
                // The saved routes are stored as comma-separated ids: "0,2" gives {0, 2}, and any
                // part that is not a number is dropped.
                selectedWaylineIds = progress.selectedWaylineIds.split(",").mapNotNull { it.toIntOrNull() }.toSet()
                // Resumes at the saved wayline and waypoint, with the saved progress within the
                // segment.
                val breakPoint = BreakPointInfo(progress.waylineId, progress.waypointId, progress.segmentProgress)
                if (!showError(djiManager.waypointManager.startMission(breakPoint))) onStarted()
            } else {
                // A fresh start drops the saved breakpoint first.
                flightPlanRepository.clearFlightPlanProgress(planId)
                chooseRoutes()
            }
        }
    }

    /** Starts the plan on the chosen routes. */
    fun startFlightPlan(selectedRoutes: Set<Int>) {
        // The picker closes before the start is attempted, even when the start then fails.
        showSegmentPickerDialog.value = false
        viewModelScope.launch(Dispatchers.IO) {
            // Recorded before starting, so progress counts only these waylines and a later stop
            // saves them.
            selectedWaylineIds = selectedRoutes
            // Routes go in ascending id order: {2, 0} starts as [0, 2].
            if (!showError(djiManager.waypointManager.startMission(selectedRoutes.sorted()))) onStarted()
        }
    }

    /**
     * Stops the plan, keeping where it stopped so that it can resume later.
     */
    fun stopFlightPlan() {
        // The plan id is read before the coroutine starts.
        val planId = selectedFlightPlan.value?.id
        viewModelScope.launch(Dispatchers.IO) {
            // A breakpoint is requested only after a start, so a plan that was uploaded but never
            // started saves nothing.
            val breakPoint = if (hasStartedFlightPlan.value) djiManager.waypointManager.getBreakPoint() else null
            if (breakPoint != null && planId != null) {
                flightPlanRepository.saveFlightPlanProgress(breakPoint, planId, selectedWaylineIds)
            }
            // The execution flags reset only when the stop succeeds; on failure the plan stays
            // marked as uploaded and started.
            if (!showError(djiManager.waypointManager.stopMission())) resetExecution()
        }
    }

    /** More than one route asks which to fly; a single route starts straight away. */
    private fun chooseRoutes() {
        val routes = availableWaylineIds.value
        // With one route or none, no dialog opens and startFlightPlan is called with that set
        // directly.
        if (routes.size > 1) showSegmentPickerDialog.value = true else startFlightPlan(routes.toSet())
    }

    /**
     * The counters restart on each start, including a resume.
     */
    private fun onStarted() {
        _capturedPhotoCount.value = 0
        _flightPlanTimeElapsed.value = 0
        _hasStartedFlightPlan.value = true
    }

    /**
     * uploadedWaylineSizes and selectedWaylineIds are left as they are; the next upload and start
     * replace them.
     */
    private fun resetExecution() {
        _hasUploadedFlightPlan.value = false
        _hasStartedFlightPlan.value = false
        _availableWaylineIds.value = emptyList()
    }

    /** Shows the error, if any, as a toast; true when there was one. */
    private fun showError(error: DroneError?): Boolean {
        // With no error nothing is shown, and the function returns false.
        error ?: return false
        // The message carries the flight_plan_action_failed string id, with the error's message as
        // its argument.
        flightPlanErrorMessage.value = Pair(R.string.flight_plan_action_failed, error.message)
        return true
    }

    override fun onCleared() {
        // The photo subscription is released and the presentations are dismissed before the parent
        // cleanup runs.
        photoCapturedDisposable.dispose()
        resetExternalDisplays()
        super.onCleared()
    }

    companion object {
        /**
         * Keys in this set go to leftSideButtonEvent, and every other key goes to
         * rightSideButtonEvent.
         */
        private val LEFT_SIDE_KEYS = setOf(KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_F2, KeyEvent.KEYCODE_F3)
    }
}
