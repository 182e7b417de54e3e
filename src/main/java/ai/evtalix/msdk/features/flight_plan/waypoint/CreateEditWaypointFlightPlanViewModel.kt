/*
 * Backs the create and edit screen for a waypoint flight plan. Route-wide settings live in one
 * flight plan state flow, and per-waypoint data lives in the list held by waypointListManager.
 * Collectors started at construction keep the plan, that list, the map points from
 * flightPlanMapManager, the selected index and the screen models in step. Text typed into fields
 * is kept only in the screen models until a done callback checks it and writes it to the plan or a
 * waypoint. Location edits go to the map manager, and the map-point collector then carries them
 * into the waypoints. Loading, saving and updating run on the IO dispatcher through the
 * repository, and most editing callbacks raise the save prompt flag.
 */
package ai.evtalix.msdk.features.flight_plan.waypoint

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.NavEvent
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.util.ext.getValueWithin
import ai.evtalix.aircontrol2.util.ext.isInvalidNumber
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.msdk.features.flight_plan.BaseFlightPlanViewModel
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointPayloadSettingsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointRouteSettingsListener
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository
import ai.evtalix.msdk.features.flight_plan.repository.IFlightPlanMapManager
import ai.evtalix.msdk.features.flight_plan.repository.IWaypointListManager
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.RotationDirectionType
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.GlobalWaypointScreenInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlanSummary
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointSettingsScreenInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import android.app.Application
import android.net.Uri

import androidx.lifecycle.viewModelScope

import com.mapbox.geojson.Point

import dji.v5.common.utils.GpsUtils

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * One instance serves four listener interfaces: map, waypoint details, payload and route settings.
 * The save prompt, selection, menu state, map point list, toast and storage service used below are
 * inherited from BaseFlightPlanViewModel.
 */
class CreateEditWaypointFlightPlanViewModel @Inject constructor(
    application: Application,
    private val flightPlanMapManager: IFlightPlanMapManager,
    private val flightPlanRepository : FlightPlanRepository,
    private val waypointListManager: IWaypointListManager,
    private val settingsDataStore: SettingsDataStore,
    private val djiManager: DJIManager,
) : BaseFlightPlanViewModel(
    application,
    flightPlanMapManager,
    settingsDataStore,
    djiManager
), IWaypointFlightPlanMapListener, IWaypointDetailsListener, IWaypointPayloadSettingsListener,
    IWaypointRouteSettingsListener {

    /**
     * Route-wide settings. Each new value is pushed by the init collectors to the route settings
     * screen, to every waypoint's global-derived values and to the summary.
     */
    private val _flightPlan = MutableStateFlow(WaypointFlightPlan())
    val flightPlan = _flightPlan.asStateFlow()

    /**
     * Recomputed from the plan and the waypoint list by the combine collector in init. The methods
     * below never write it directly.
     */
    private val _flightPlanSummary = MutableStateFlow(WaypointFlightPlanSummary())
    val flightPlanSummary = _flightPlanSummary.asStateFlow()

    /**
     * Screen model for the route settings fields. It can hold text that is not yet a valid number
     * until onFieldDone checks it and either commits it or resets it from the plan.
     */
    private val _routeSettingsScreenInfo = MutableStateFlow(GlobalWaypointScreenInfo())
    val routeSettingsScreenInfo = _routeSettingsScreenInfo.asStateFlow()

    /**
     * Screen model for the selected waypoint. It is rebuilt from the list whenever the selection
     * or the list changes, and it is edited directly by the String and ScreenMeasurement field
     * callbacks.
     */
    private val _settingsScreenInfo = MutableStateFlow(WaypointSettingsScreenInfo())
    val settingsScreenInfo = _settingsScreenInfo.asStateFlow()

    /**
     * Per-waypoint data as held by the manager. Every change in this class goes through
     * updateList, which the collectors below react to.
     */
    val waypointList = waypointListManager.waypointList

    /**
     * The callbacks below usually write one source, such as the plan, the list, the map points or
     * the selection. They rely on these collectors to refresh the others. A StateFlow collector
     * also runs once with the current value as soon as it starts.
     */
    init {
        // update the settings tab info each time the flight plan state updates
        flightPlan.onEach {
            _routeSettingsScreenInfo.value = routeSettingsScreenInfo.value.update(it)
            // Each waypoint re-applies the current plan through updateFromGlobalSettings on every
            // plan change, so a route-level edit reaches all waypoints at once.
            val list = waypointList.value.map { existingWP ->
                existingWP.updateFromGlobalSettings(it)
            }
            // Writing the list here also wakes the list collector, which refreshes the waypoint
            // settings screen, and the combine collector, which refreshes the summary.
            waypointListManager.updateList(list)
        }.launchIn(viewModelScope)

        // update the waypoints when the map points update
        flightPlanMapManager.mapPointList.onEach { mapPoints ->
            val existingWaypoints = waypointList.value
            // Mutable copy addressed by list position. This relies on each waypoint's index
            // equalling its position, which the updateCore pass below restores.
            val waypoints = waypointList.value.toMutableList()
            mapPoints.forEachIndexed { index, mapPoint ->
                var existingWaypoint = existingWaypoints.firstOrNull { it.index == index }
                if(existingWaypoint != null) {
                    // updateFromMap may return null, in which case the earlier waypoint is kept at
                    // that position.
                    existingWaypoint = existingWaypoint.updateFromMap(mapPoint)
                    if (existingWaypoint != null) {
                        waypoints[index] = existingWaypoint
                    }
                }
            }

            // ensure that the waypoint indexes match their place in the list
            val indexedWaypoints = waypoints.mapIndexed { index, multipleFlightPlanWaypoint ->
                multipleFlightPlanWaypoint.updateCore(index)
            }
            // Renumbering happens on every map emission, so after a deletion or reorder the
            // remaining waypoints get indexes 0..n-1 again.
            waypointListManager.updateList(indexedWaypoints)

            // sync the selected waypoint index
            _selectedWaypointIndex.value = if (mapPoints.isNotEmpty()) {
                // indexOfFirst gives -1 when no map point is selected. The selection collector
                // then finds no waypoint and shows the empty settings screen.
                mapPoints.indexOfFirst { it.isSelected }
            }else {
                0
            }
        }.launchIn(viewModelScope)

        // update the waypoint info for the selected waypoint, or display the empty state
        selectedWaypointIndex.onEach { index ->
            _settingsScreenInfo.value = waypointList.value.getOrNull(index)?.let {
                WaypointSettingsScreenInfo(it)
            } ?: WaypointSettingsScreenInfo()
        }.launchIn(viewModelScope)

        // update the screen each time the underlying list changes
        waypointListManager.waypointList.onEach { waypointList ->
            _settingsScreenInfo.value = waypointList.getOrNull(selectedWaypointIndex.value)?.let {
                WaypointSettingsScreenInfo(it)
            } ?: waypointList.lastOrNull()?.let {
                _selectedWaypointIndex.value = waypointList.lastIndex
                WaypointSettingsScreenInfo(it)
            } ?: WaypointSettingsScreenInfo()
        }.launchIn(viewModelScope)

        // update summary info when either the waypoint list or global settings change
        combine(
            flightPlan,
            waypointListManager.waypointList,
        ) { flightPlan, waypointList ->
            Pair(flightPlan, waypointList)
        }.onEach { (flightPlan, waypointList) ->
            _flightPlanSummary.value = flightPlanSummary.value.updateSummary(flightPlan, waypointList)
        }.launchIn(viewModelScope)
    }

    /**
     * The plan and list are read before launching, so the new waypoint is built from the values
     * current at the tap.
     */
    fun addPoint(point: Point) {
        val flightPlan = flightPlan.value
        val waypointList = waypointList.value
        viewModelScope.launch {
            _needsSavePrompt.value = true
            // The new waypoint takes the next free position. For example, with three waypoints it
            // gets index 3, which matches the id of the map point added below.
            val newIndex = waypointList.size
            val newWaypoint = SingleFlightPlanWaypoint()
                .updateFromGlobalSettings(flightPlan)
                .updateCore(newIndex)
            // The waypoint is added before the map points are loaded. That way, when the map-point
            // collector runs, it finds a waypoint with the new index to take the location from
            // updateFromMap.
            waypointListManager.updateList(waypointList + newWaypoint)
            // the map point update fills in the new waypoint's location
            flightPlanMapManager.loadMapPoints(
                mapPointList.value.map { it.copy(isSelected = false) } + FlightPlanMapPointInfo(
                    id = newIndex,
                    isSelected = true,
                    isDraggable = true,
                    latitude = point.latitude(),
                    longitude = point.longitude(),
                )
            )
        }
    }

    /**
     * Clears both the map and the list without raising the save prompt.
     */
    fun clearWaypoints() {
        flightPlanMapManager.clearMapPoints()
        waypointListManager.updateList(emptyList())
    }

    /**
     * Runs before save and update. onNameDone first commits the typed name, or restores the plan's
     * name if the field is empty. A plan with an UNKNOWN camera fails before the waypoint count is
     * checked. For example, a known camera with one waypoint shows waypoint_count_error and
     * returns false.
     */
    fun closeAndValidateInputs(): Boolean {
        onNameDone()
        return if(flightPlan.value.selectedCameraModel == WaypointMissionCameraModelOption.UNKNOWN){
            toastMessage.value = R.string.select_aircraft_error
            false
        }else{
            val validWaypointCount = waypointList.value.size >= 2
            if(!validWaypointCount){
                toastMessage.value = R.string.waypoint_count_error
            }
            validWaypointCount
        }
    }

    fun loadFlightPlan(id: String) {
        // Runs on IO. The edit, map edit and save prompt flags are cleared before the lookup, so
        // they start cleared even when no entity is found.
        viewModelScope.launch(Dispatchers.IO) {
            _hasStartedEdit.value = false
            _isEditMapEnabled.value = false
            _needsSavePrompt.value = false

            // An unknown id ends the load silently, with no toast and no state beyond the reset
            // flags.
            val entity = flightPlanRepository.getFlightPlan(id) ?: return@launch
            val loadedFlightPlan = flightPlanRepository.loadFlightPlanFromKml(
                entity,
                scopedStorageService
            )
            // If the KML cannot be parsed, a default plan and an empty list are used, and
            // hasLoadedFlightPlan is not set further down.
            var globalSettings = loadedFlightPlan?.first ?: WaypointFlightPlan()
            var waypointList = loadedFlightPlan?.second ?: emptyList()

            // apply the device geoid offset at the first waypoint to each waypoint
            var geoidHeight = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, -10_000.0) // placeholder below any possible value, replaced by the first geoid height
            // The lambda runs only for a non-empty list, so first() cannot throw. Inside it,
            // waypointList still refers to the loaded list, because the reassignment happens after
            // map returns.
            waypointList = waypointList.map {
                val deviceGeoidHeight = Measurement(
                    MeasurementUnit.Distance.ShortDistance.Meters,
                    GpsUtils.getGeoidOffset(
                        waypointList.first().latitude,
                        waypointList.first().longitude
                    ),
                )
                // Only the first pass replaces the placeholder, so geoidHeight ends up as the
                // offset at the first waypoint's coordinates.
                if (geoidHeight == Measurement(MeasurementUnit.Distance.ShortDistance.Feet, -10_000.0)) {
                    // keep the first geoid height
                    geoidHeight = deviceGeoidHeight
                }
                SingleFlightPlanWaypoint(
                    deviceGeoidHeight,
                    it
                )
            }
            // Map point ids equal list positions and none is selected. Only the last point is
            // draggable. For example, three waypoints give ids 0, 1 and 2, with only id 2
            // draggable.
            val points = waypointList.mapIndexed { i, waypoint ->
                FlightPlanMapPointInfo(
                    id = i,
                    isSelected = false,
                    isDraggable = i == waypointList.lastIndex,
                    latitude = waypoint.latitude,
                    longitude = waypoint.longitude,
                )
            }
            flightPlanMapManager.loadMapPoints(
                points
            )
            waypointListManager.updateList(waypointList)
            // The geoid height is applied only to ASL plans that have waypoints. In every other
            // case the plan keeps its parsed geoid height, and the placeholder is never written.
            if (globalSettings.altitudeMode == WaypointMissionAltitudeModeOption.ASL && waypointList.isNotEmpty()) {
                // update reference altitude
                globalSettings.geoidHeight = geoidHeight
                // geoidHeight is assigned in place before updateGlobalSettings runs, so that call
                // sees the new value along with the unchanged relative altitude.
                globalSettings = globalSettings.updateGlobalSettings(
                    relativeAltitude = globalSettings.relativeAltitude
                )
            }
            // The id comes from the argument, while the timestamp and name come from the stored
            // entity.
            _flightPlan.value = globalSettings.updateCore(
                id = id,
                lastModifiedTimestamp = entity.lastModified,
                name = entity.missionName,
            )
            // Selects the last waypoint. An empty list gives -1, which the selection collector
            // shows as the empty settings screen.
            _selectedWaypointIndex.value = waypointList.lastIndex
            // Set only when the KML produced settings. A failed parse leaves the flag as it was.
            if (loadedFlightPlan?.first != null) {
                _hasLoadedFlightPlan.value = true
            }
        }
    }

    fun onSave(uri: Uri) {
        // Invalid input stops the save before any IO. closeAndValidateInputs has already shown the
        // reason as a toast.
        if(!closeAndValidateInputs()){
            return
        }
        // The plan, summary and list are snapshotted on the calling thread, so edits made during
        // the IO work are not part of this save.
        val flightPlan = flightPlan.value
        val summary = flightPlanSummary.value
        val waypointList = waypointList.value
        viewModelScope.launch(Dispatchers.IO) {
            flightPlanRepository.saveWaypointFlightPlan(
                flightPlan, uri, scopedStorageService, summary, waypointList
            )
            // Re-reads what was just written, which also shows the saved toast and clears the save
            // prompt.
            reloadFlightPlan(flightPlan.id)
        }
    }

    fun onStartEdit() {
        _hasStartedEdit.value = true
    }

    fun onUpdate() {
        // Same checks and snapshot as onSave, but the stored plan is updated in place with no new
        // destination uri.
        if(!closeAndValidateInputs()){
            return
        }
        val flightPlan = flightPlan.value
        val waypointList = waypointList.value
        val summary = flightPlanSummary.value
        viewModelScope.launch(Dispatchers.IO) {
            flightPlanRepository.updateWaypointFlightPlan(
                flightPlan, scopedStorageService, summary, waypointList
            )
            reloadFlightPlan(flightPlan.id)
        }
    }

    /**
     * Repeats the parse and geoid steps of loadFlightPlan, but leaves map points, selection and
     * edit flags alone, so the user's map view is kept after saving. The plan's id is taken from
     * the entity rather than from the argument.
     */
    private suspend fun reloadFlightPlan(id: String) {
        // If the entity cannot be found, nothing is shown and the save prompt stays raised.
        val entity = flightPlanRepository.getFlightPlan(id) ?: return
        val loadedFlightPlan = flightPlanRepository.loadFlightPlanFromKml(
            entity,
            scopedStorageService
        )
        var globalSettings = loadedFlightPlan?.first ?: WaypointFlightPlan()
        var waypointList = loadedFlightPlan?.second ?: emptyList()
        // apply the device geoid offset at the first waypoint to each waypoint
        var geoidHeight = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, -10_000.0) // placeholder below any possible value, replaced by the first geoid height
        waypointList = waypointList.map {
            val deviceGeoidHeight = Measurement(
                MeasurementUnit.Distance.ShortDistance.Meters,
                GpsUtils.getGeoidOffset(
                    waypointList.first().latitude,
                    waypointList.first().longitude
                ),
            )
            if (geoidHeight == Measurement(MeasurementUnit.Distance.ShortDistance.Feet, -10_000.0)) {
                // keep the first geoid height
                geoidHeight = deviceGeoidHeight
            }
            SingleFlightPlanWaypoint(
                deviceGeoidHeight,
                it
            )
        }
        // Replaces the list with the parsed copy, so the in-memory waypoints match what was
        // written to storage.
        waypointListManager.updateList(waypointList)
        if (globalSettings.altitudeMode == WaypointMissionAltitudeModeOption.ASL && waypointList.isNotEmpty()) {
            // update reference altitude
            globalSettings.geoidHeight = geoidHeight
            globalSettings = globalSettings.updateGlobalSettings(
                relativeAltitude = globalSettings.relativeAltitude
            )
        }
        _flightPlan.value = globalSettings.updateCore(
            id = entity.id,
            lastModifiedTimestamp = entity.lastModified,
            name = entity.missionName,
        )
        // The toast and prompt reset come after the reloaded state is published.
        toastMessage.value = R.string.saved
        _needsSavePrompt.value = false
    }

    override fun onChangeLayers() {
        navigate(SingleEvent(
            NavEvent.To(R.id.action_createEditWaypointFlightPlanFragment_to_mapSettingsDialogFragment)
        ))
    }

    /**
     * The selected index is both the waypoint position and the map point position, so one index
     * drives both removals.
     */
    override fun onDeleteSelectedPoint() {
        val waypoints = waypointList.value.toMutableList()
        val index = selectedWaypointIndex.value
        // Nothing happens and no save prompt is raised when there is no waypoint at the selection,
        // for example when it is -1.
        if(waypoints.isEmpty() || index !in waypoints.indices){
            return
        }
        _needsSavePrompt.value = true
        val points = mapPointList.value.toMutableList().also { it.removeAt(index) }
        // Later waypoints keep their old index until the map-point collector renumbers them, if
        // the map manager's point list changes after onPointDelete.
        waypoints.removeAt(index)

        // The menu switches before the list update, so the route settings view is chosen as the
        // last waypoint disappears.
        if(waypoints.isEmpty()){
            // show the route settings if no waypoints remain
            this@CreateEditWaypointFlightPlanViewModel.onViewRouteSettings()
        }

        // The list is updated before the map manager removes the point, so the map-point collector
        // sees the shortened list.
        waypointListManager.updateList(waypoints)
        flightPlanMapManager.onPointDelete(index)
    }

    override fun onReverseWaypoints() {
        _needsSavePrompt.value = true
        // Renumbered so each id stays equal to its list position, as the map pins and selection
        // expect.
        val points = mapPointList.value.reversed().mapIndexed { i, point ->
            FlightPlanMapPointInfo(i, point.isDraggable, point.isSelected, point.latitude, point.longitude)
        }
        // Mirrors the selection onto the reversed order. For example, with five points and index 1
        // selected, the new index is 4 - 1 = 3.
        _selectedWaypointIndex.value = points.lastIndex - selectedWaypointIndex.value
        // Each reversed waypoint is renumbered with updateCore, so indexes match positions before
        // the map points load.
        waypointListManager.updateList(
            waypointList.value.reversed().mapIndexed { i, waypoint -> waypoint.updateCore(i) }
        )
        flightPlanMapManager.loadMapPoints(points)
    }

    override fun onToggleEditMap() {
        // The value read before toggling decides the branch. Turning editing on starts map editing
        // at the last waypoint, and turning it off passes -1 to onStartMapEdit.
        val isEditEnabled = isEditMapEnabled.value
        _isEditMapEnabled.value = !isEditEnabled
        if(!isEditEnabled){
            onStartMapEdit(waypointList.value.lastIndex)
        }else {
            onStartMapEdit(-1)
        }
    }

    /**
     * The waypoint is looked up again by index in the current list, so a stale copy from the
     * screen cannot overwrite newer data. An unknown index returns after the save prompt has
     * already been raised.
     */
    override fun onAddAction(actionType: WaypointActionType, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val waypointList = waypointList.value.toMutableList()
        val currentWaypoint = waypointList.getOrNull(waypoint.index) ?: return
        val actions = currentWaypoint.actionList.toMutableList()
        actions.add(
            SingleWaypointAction(actionType).run {
                when (actionType) {
                    WaypointActionType.TAKE_PHOTO, WaypointActionType.START_RECORDING -> {
                        // Labels use a 1-based number. For example, the waypoint at index 0 gets
                        // "Waypoint1".
                        updateTextData(
                            text = "Waypoint${waypoint.index + 1}"
                        )
                    }
                    WaypointActionType.HOVER -> {
                        updateIntData(
                            intData1 = Measurement(MeasurementUnit.Time.Seconds, 10.0)
                        )
                    }
                    WaypointActionType.DISTANCE_INTERVAL_SHOT -> {
                        // A 10 m interval is passed to getValidIntervalDistance together with the
                        // waypoint's speed converted to m/s, and the value it returns becomes the
                        // default.
                        updateIntData(
                            intData1 = FlightPlanConstants.getValidIntervalDistance(
                                Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 10.0),
                                Measurement(
                                    MeasurementUnit.Speed.MetersPerSecond,
                                    currentWaypoint.speed.getValue(MeasurementUnit.Speed.MetersPerSecond)
                                )
                            )
                        )
                    }
                    WaypointActionType.TIMED_INTERVAL_SHOT -> {
                        updateIntData(
                            intData1 = Measurement(MeasurementUnit.Time.Seconds, 3.0)
                        )
                    }
                    WaypointActionType.CAMERA_ZOOM -> {
                        updateIntData(
                            intData1 = Measurement(MeasurementUnit.CameraZoom.Zoom, 2.0)
                        )
                    }
                    // Fixed angle shots default only the zoom, in intData3. Their pitch and yaw slots
                    // are left as they are.
                    WaypointActionType.FIXED_ANGLE_SHOT -> {
                        updateIntData(
                            intData3 = Measurement(MeasurementUnit.CameraZoom.Zoom, 1.0)
                        )
                    }
                    else -> this
                }
            }
        )
        // The new action is appended after any existing ones before the waypoint is written back
        // at its own position.
        val updatedWaypoint = currentWaypoint.updateActions(actions)
        waypointList[waypoint.index] = updatedWaypoint
        waypointListManager.updateList(waypointList)
        // The toast text comes from the action type itself.
        this.toastMessage.value = actionType.addedToastMessage
    }

    override fun onActionDelete(action: SingleWaypointAction, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val waypointList = waypointList.value.toMutableList()
        val currentWaypoint = waypointList.getOrNull(waypoint.index) ?: return
        val actions = currentWaypoint.actionList.toMutableList()
        // Every action with a matching id is removed. If none match, the same actions are written
        // back, but the save prompt is still raised.
        actions.removeIf {
            it.id == action.id
        }
        val updatedWaypoint = currentWaypoint.updateActions(actions)
        waypointList[waypoint.index] = updatedWaypoint
        waypointListManager.updateList(waypointList)
    }

    override fun onActionOrderChange(fromIndex: Int, toIndex: Int, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        val actions = currentWaypoint.actionList.toMutableList()
        // toIndex counts positions after the removal. For example, [A, B, C] moved from 0 to 2
        // becomes [B, C] and then [B, C, A]. An index outside the list throws.
        val draggingItem = actions.removeAt(fromIndex)
        actions.add(toIndex, draggingItem)
        updateWaypointList(currentWaypoint.updateActions(actions))
    }

    override fun onActionUpdate(
        updatedAction: SingleWaypointAction,
        waypoint: SingleFlightPlanWaypoint
    ) {
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        val actions = currentWaypoint.actionList.toMutableList()
        val actionIndex = actions.indexOfFirst {
            it.id == updatedAction.id
        }
        // An id not in this waypoint's list leaves the actions unchanged.
        if (actionIndex == -1) return
        // A missing value is first replaced by the same default onAddAction uses, or by zero for
        // the angles, and is then clamped to the type's range. Types not listed here are stored
        // exactly as given.
        val action = when (updatedAction.type) {
            WaypointActionType.CAMERA_ZOOM -> {
                updatedAction.updateIntData(
                    (updatedAction.intData1 ?: Measurement(MeasurementUnit.CameraZoom.Zoom, 1.0)).getValueWithin(
                        FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.start,
                        FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.endInclusive
                    )
                )
            }
            WaypointActionType.FIXED_ANGLE_SHOT -> {
                // intData1 is the gimbal pitch, intData2 the aircraft yaw and intData3 the zoom,
                // each clamped to its own range.
                updatedAction.updateIntData(
                    intData1 = (updatedAction.intData1 ?: Measurement(MeasurementUnit.Angle.Degrees, 0.0)).getValueWithin(
                        FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.start,
                        FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.endInclusive
                    ),
                    intData2 = (updatedAction.intData2 ?: Measurement(MeasurementUnit.Angle.Degrees, 0.0)).getValueWithin(
                        FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.start,
                        FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.endInclusive
                    ),
                    intData3 = (updatedAction.intData3 ?: Measurement(MeasurementUnit.CameraZoom.Zoom, 1.0)).getValueWithin(
                        FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.start,
                        FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.endInclusive
                    )
                )
            }
            WaypointActionType.AIRCRAFT_ROTATE -> {
                updatedAction.updateIntData(
                    (updatedAction.intData1 ?: Measurement(MeasurementUnit.Angle.Degrees, 0.0)).getValueWithin(
                        FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.start,
                        FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.endInclusive
                    ),
                )
            }
            WaypointActionType.DISTANCE_INTERVAL_SHOT -> {
                // Unlike the other cases, the distance is checked by getValidIntervalDistance
                // against the waypoint's current speed instead of a fixed range.
                updatedAction.updateIntData(
                    FlightPlanConstants.getValidIntervalDistance(
                        updatedAction.intData1 ?: Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 10.0),
                        currentWaypoint.speed
                    )
                )
            }
            WaypointActionType.HOVER ->{
                updatedAction.updateIntData(
                    (updatedAction.intData1 ?: Measurement(MeasurementUnit.Time.Seconds, 10.0)).getValueWithin(
                        FlightPlanConstants.WAYPOINT_HOVER_RANGE_SEC.start,
                        FlightPlanConstants.WAYPOINT_HOVER_RANGE_SEC.endInclusive
                    ),
                )
            }
            WaypointActionType.GIMBAL_PITCH_ROTATION -> {
                updatedAction.updateIntData(
                    (updatedAction.intData1 ?: Measurement(MeasurementUnit.Angle.Degrees, 0.0)).getValueWithin(
                        FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.start,
                        FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.endInclusive
                    ),
                )
            }
            WaypointActionType.TIMED_INTERVAL_SHOT -> {
                updatedAction.updateIntData(
                    (updatedAction.intData1 ?: Measurement(MeasurementUnit.Time.Seconds, 3.0)).getValueWithin(
                        FlightPlanConstants.WAYPOINT_TIMED_INTERVAL_RANGE_SEC.start,
                        FlightPlanConstants.WAYPOINT_TIMED_INTERVAL_RANGE_SEC.endInclusive
                    ),
                )
            }
            else -> updatedAction
        }
        // The action is replaced at its old position, so the action order is kept.
        actions[actionIndex] = action
        updateWaypointList(currentWaypoint.updateActions(actions))
    }

    override fun onFieldChange(
        fieldType: MultiInputFieldType,
        value: Measurement,
        waypoint: SingleFlightPlanWaypoint,
    ) {
        // Numeric values reach the waypoint immediately, with no text checks. Other field types
        // write the waypoint back unchanged.
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        val updatedWaypoint = when (fieldType) {
            MultiInputFieldType.GIMBAL_PITCH_ROTATION -> currentWaypoint.updateSettings(
                gimbalPitch = value
            )
            MultiInputFieldType.AIRCRAFT_YAW_ROTATION -> currentWaypoint.updateSettings(
                aircraftYaw = value
            )
            MultiInputFieldType.ALTITUDE -> currentWaypoint.updateSettings(
                relativeAltitude = value
            )
            MultiInputFieldType.SPEED -> currentWaypoint.updateSettings(
                speed = value
            )
            else -> currentWaypoint
        }
        updateWaypointList(updatedWaypoint)
    }

    override fun onFieldChange(
        fieldType: MultiInputFieldType,
        value: Float,
        waypoint: SingleFlightPlanWaypoint,
    ) {
    }

    override fun onFieldChange(fieldType: MultiInputFieldType, value: String) {
    }

    /**
     * Only the screen text changes here. The waypoint and the save prompt are touched only when
     * onFieldDone accepts the entry.
     */
    override fun onFieldChange(fieldType: MultiInputFieldType, value: String, waypoint: SingleFlightPlanWaypoint) {
        // handles entries from input field
        _settingsScreenInfo.value = settingsScreenInfo.value.run {
            when (fieldType) {
                MultiInputFieldType.LATITUDE -> {
                    update(latitude = value)
                }
                MultiInputFieldType.LONGITUDE -> {
                    update(longitude = value)
                }
                else -> {
                    this
                }
            }
        }
    }

    /**
     * These values stay in the screen model until onFieldDone. The yaw field is stored as the
     * defined yaw angle.
     */
    override fun onFieldChange(
        fieldType: MultiInputFieldType,
        value: ScreenMeasurement,
        waypoint: SingleFlightPlanWaypoint,
    ) {
        // handles entries from input field
        _settingsScreenInfo.value = settingsScreenInfo.value.run {
            when (fieldType) {
                MultiInputFieldType.GIMBAL_PITCH_ROTATION -> {
                    update(gimbalPitch = value)
                }
                MultiInputFieldType.AIRCRAFT_YAW_ROTATION -> {
                    update(definedYawAngle = value)
                }
                MultiInputFieldType.ALTITUDE -> {
                    update(relativeAltitude = value)
                }
                MultiInputFieldType.SPEED -> {
                    update(speed = value)
                }
                else -> {
                    this
                }
            }
        }
    }

    /**
     * Commits what onFieldChange left in the screen model. Text that is not a number resets the
     * whole screen model from the stored waypoint and discards the entry, and the save prompt is
     * raised anyway.
     */
    override fun onFieldDone(fieldType: MultiInputFieldType, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val screenInfo = settingsScreenInfo.value
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        val updatedWaypoint = when (fieldType) {
            MultiInputFieldType.GIMBAL_PITCH_ROTATION -> {
                if (screenInfo.gimbalPitch.isInvalidNumber()) {
                    _settingsScreenInfo.value = WaypointSettingsScreenInfo(currentWaypoint)
                    return
                }
                currentWaypoint.updateSettings(
                    gimbalPitch = screenInfo.gimbalPitch.toMeasurement()
                )
            }
            MultiInputFieldType.AIRCRAFT_YAW_ROTATION -> {
                if (screenInfo.definedYawAngle.isInvalidNumber()) {
                    _settingsScreenInfo.value = WaypointSettingsScreenInfo(currentWaypoint)
                    return
                }
                currentWaypoint.updateSettings(
                    aircraftYaw = screenInfo.definedYawAngle.toMeasurement()
                )
            }
            MultiInputFieldType.ALTITUDE -> {
                if (screenInfo.relativeAltitude.isInvalidNumber()) {
                    _settingsScreenInfo.value = WaypointSettingsScreenInfo(currentWaypoint)
                    return
                }
                currentWaypoint.updateSettings(
                    relativeAltitude = screenInfo.relativeAltitude.toMeasurement()
                )
            }
            MultiInputFieldType.LATITUDE -> {
                if (screenInfo.latitude.isInvalidNumber()) {
                    _settingsScreenInfo.value = WaypointSettingsScreenInfo(currentWaypoint)
                    return
                }
                // Clamped to valid latitudes. For example, an entry of 95 becomes 90 before it
                // reaches the map.
                val lat = screenInfo.latitude.toDouble().getValueWithin(-90.0, 90.0)
                // updates through handling map point size change
                flightPlanMapManager.onPointLocationChange(
                    latitude = lat,
                    longitude = currentWaypoint.longitude,
                    index = waypoint.index
                )
                // The list is not written here. The waypoint takes the new location from the
                // map-point collector once the map manager's points change.
                return
            }
            MultiInputFieldType.LONGITUDE -> {
                if (screenInfo.longitude.isInvalidNumber()) {
                    _settingsScreenInfo.value = WaypointSettingsScreenInfo(currentWaypoint)
                    return
                }
                // Clamped to valid longitudes. For example, an entry of -200 becomes -180.
                val long = screenInfo.longitude.toDouble().getValueWithin(-180.0, 180.0)
                // updates through handling map point size change
                flightPlanMapManager.onPointLocationChange(
                    latitude = currentWaypoint.latitude,
                    longitude = long,
                    index = waypoint.index
                )
                return
            }
            MultiInputFieldType.SPEED -> {
                if (screenInfo.speed.isInvalidNumber()) {
                    _settingsScreenInfo.value = WaypointSettingsScreenInfo(currentWaypoint)
                    return
                }
                currentWaypoint.updateSettings(speed = screenInfo.speed.toMeasurement())
            }
            else -> null
        } ?: return

        updateWaypointList(updatedWaypoint)
    }

    /**
     * Only altitude steps here. The step is added as a Measurement, so the waypoint's altitude and
     * the increment may be in different units. Other fields return without a write.
     */
    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Measurement, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        val updatedWaypoint = when (fieldType) {
            MultiInputFieldType.ALTITUDE -> currentWaypoint.updateSettings(
                relativeAltitude = currentWaypoint.relativeAltitude.plus(incrementValue)
            )
            else -> null
        } ?: return
        updateWaypointList(updatedWaypoint)
    }

    /**
     * Steps the coordinate by adding the raw increment and sends the result through the map
     * manager, like an accepted latitude or longitude entry.
     */
    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Double, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        when (fieldType) {
            MultiInputFieldType.LATITUDE -> {
                // updates through handling map point size change
                flightPlanMapManager.onPointLocationChange(
                    latitude = currentWaypoint.latitude.plus(incrementValue),
                    longitude = currentWaypoint.longitude,
                    index = waypoint.index
                )
            }
            MultiInputFieldType.LONGITUDE -> {
                // updates through handling map point size change
                flightPlanMapManager.onPointLocationChange(
                    latitude = currentWaypoint.latitude,
                    longitude = currentWaypoint.longitude.plus(incrementValue),
                    index = waypoint.index
                )
            }
            else -> null
        } ?: return
    }

    /**
     * Each toggle controls whether this waypoint follows the matching route-wide value. Unknown
     * toggle types write the waypoint back unchanged.
     */
    override fun onFieldToggle(fieldType: ToggleFieldType, value: Boolean, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        val updatedWaypoint = when (fieldType) {
            ToggleFieldType.FOLLOW_ROUTE_ALTITUDE -> currentWaypoint.updateFollowRouteSettings(
                useGlobalAltitude = value
            )
            ToggleFieldType.FOLLOW_ROUTE_SPEED -> currentWaypoint.updateFollowRouteSettings(
                useGlobalSpeed = value
            )
            ToggleFieldType.FOLLOW_ROUTE_TRAVEL_TYPE -> currentWaypoint.updateFollowRouteSettings(
                useGlobalTravelType = value
            )
            ToggleFieldType.FOLLOW_ROUTE_YAW -> currentWaypoint.updateFollowRouteSettings(
                useGlobalAircraftYaw = value
            )
            else -> currentWaypoint
        }
        updateWaypointList(updatedWaypoint)
    }

    /**
     * Wraps from the last waypoint to the first. For example, with four waypoints index 3 goes to
     * 0.
     */
    override fun onNextWaypoint() {
        val index = selectedWaypointIndex.value
        val list = waypointList.value

        // syncs map position and settings screen, triggering update for both from sync'd index
        val newIndex = if(index == list.lastIndex){
            0
        }else {
            index+1
        }
        // The map selection is set before the state index, and both take the same new index.
        flightPlanMapManager.onPointSelected(newIndex)
        _selectedWaypointIndex.value = newIndex
    }

    override fun onPreviousWaypoint() {
        val index = selectedWaypointIndex.value
        val list = waypointList.value

        // syncs map position and settings screen, triggering update for both from sync'd index
        val newIndex = if(index == 0){
            list.lastIndex
        }else {
            index-1
        }
        flightPlanMapManager.onPointSelected(newIndex)
        _selectedWaypointIndex.value = newIndex
    }

    override fun onWaypointTravelTypeChange(type: WaypointTravelType, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        updateWaypointList(
            currentWaypoint.updateSettings(waypointTravelType = type)
        )
    }

    override fun onYawRotationTypeChange(rotationDirectionType: RotationDirectionType, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return
        updateWaypointList(
            currentWaypoint.updateSettings(aircraftYawRotationDirection = rotationDirectionType)
        )
    }

    override fun onYawTypeChange(yawType: WaypointAircraftYawOption, waypoint: SingleFlightPlanWaypoint) {
        _needsSavePrompt.value = true
        val currentWaypoint = waypointList.value.getOrNull(waypoint.index) ?: return

        val rotationDirectionType = if (yawType != WaypointAircraftYawOption.DEFINED) {
            // set to auto if not using defined angle
            RotationDirectionType.AUTO
        }else {
            // maintain existing
            currentWaypoint.aircraftYawRotationDirection
        }

        // Mode and direction are written in one updateSettings call, so the waypoint never holds a
        // non-defined mode with a non-auto direction.
        updateWaypointList(
            currentWaypoint.updateSettings(
                aircraftYawMode = yawType,
                aircraftYawRotationDirection = rotationDirectionType
            )
        )
    }

    override fun onAltitudeModeChange(altitudeModeOption: WaypointMissionAltitudeModeOption) {
        _needsSavePrompt.value = true
        val flightPlan = flightPlan.value
        // Both values are read before launching. The geoid lookup then runs on IO.
        val waypointList = waypointList.value
        viewModelScope.launch(Dispatchers.IO) {
            // absolute altitudes are offset by the geoid height at the first waypoint
            waypointList.firstOrNull()?.let {
                // Assigned in place on the plan read above. With no waypoints, the plan keeps its
                // previous geoid height.
                flightPlan.geoidHeight = Measurement(
                    MeasurementUnit.Distance.ShortDistance.Meters,
                    GpsUtils.getGeoidOffset(it.latitude, it.longitude),
                )
            }
            // The relative altitude is passed back unchanged together with the new mode, so
            // updateGlobalSettings runs after both the mode and the geoid height have changed.
            _flightPlan.value = flightPlan.updatePayload(altitudeModeOption).updateGlobalSettings(
                relativeAltitude = flightPlan.relativeAltitude
            )
        }
    }

    override fun onCameraSelected(cameraModelOption: WaypointMissionCameraModelOption) {
        _needsSavePrompt.value = true
        _flightPlan.value = flightPlan.value.updatePayload(
            selectedCameraModel = cameraModelOption
        )
    }

    /**
     * An empty name is never committed. The field is refilled from the plan instead. Any other
     * text becomes the plan's name.
     */
    override fun onNameDone() {
        _needsSavePrompt.value = true
        val settings = routeSettingsScreenInfo.value
        if(settings.name.isEmpty()){
            // ensures it's given a valid name
            _routeSettingsScreenInfo.value = settings.update(flightPlan.value.name)
        }else {
            _flightPlan.value = flightPlan.value.updateCore(
                name = settings.name
            )
        }
    }

    /**
     * Changes only the field text. The plan takes the name when onNameDone runs.
     */
    override fun onNameUpdate(name: String) {
        _routeSettingsScreenInfo.value = routeSettingsScreenInfo.value.update(name)
    }

    override fun onViewRouteSettings() {
        _menuState.value = FlightPlanMenuState.ROUTE_SETTINGS
    }

    override fun onAircraftYawTypeChange(yaw: WaypointAircraftYawOption) {
        _needsSavePrompt.value = true
        _flightPlan.value = flightPlan.value.updateGlobalSettings(aircraftYaw = yaw)
    }

    override fun onCompletionActionChange(action: MissionCompletionOption) {
        _needsSavePrompt.value = true
        _flightPlan.value = flightPlan.value.updateGlobalSettings(missionCompletionOption = action)
    }

    /**
     * Route-wide numeric values go straight to the plan, with no text checks. Unknown field types
     * keep the plan as it is.
     */
    override fun onFieldChange(
        fieldType: MultiInputFieldType,
        value: Measurement,
    ) {
        _needsSavePrompt.value = true
        _flightPlan.value = flightPlan.value.run {
            when (fieldType) {
                MultiInputFieldType.SPEED -> {
                    updateGlobalSettings(speed = value)
                }
                MultiInputFieldType.ALTITUDE -> {
                    updateGlobalSettings(relativeAltitude = value)
                }
                MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE -> {
                    updateGlobalSettings(safeTakeoffAltitude = value)
                }
                else -> {
                    this
                }
            }
        }
    }

    override fun onFieldChange(fieldType: MultiInputFieldType, value: Float) {
    }

    /**
     * Holds route-wide entries in the screen model only. The plan changes when onFieldDone accepts
     * them.
     */
    override fun onFieldChange(
        fieldType: MultiInputFieldType,
        value: ScreenMeasurement,
    ) {
        _routeSettingsScreenInfo.value = routeSettingsScreenInfo.value.run {
            when (fieldType) {
                MultiInputFieldType.SPEED -> {
                    update(speed = value)
                }
                MultiInputFieldType.ALTITUDE -> {
                    update(relativeAltitude = value)
                }
                MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE -> {
                    update(safeTakeoffAltitude = value)
                }
                else -> {
                    this
                }
            }
        }
    }

    /**
     * Text that is not a number resets the route screen model from the plan and leaves the plan
     * unchanged. Valid text is converted and committed. Other field types return without touching
     * the plan.
     */
    override fun onFieldDone(fieldType: MultiInputFieldType) {
        _needsSavePrompt.value = true
        val flightPlan = flightPlan.value
        val currentValues = routeSettingsScreenInfo.value
        _flightPlan.value = when (fieldType) {
            MultiInputFieldType.SPEED -> {
                if (currentValues.speed.isInvalidNumber()) {
                    _routeSettingsScreenInfo.value = currentValues.update(flightPlan)
                    return
                }
                else {
                    flightPlan.updateGlobalSettings(speed = currentValues.speed.toMeasurement())
                }
            }
            MultiInputFieldType.ALTITUDE -> {
                if (currentValues.relativeAltitude.isInvalidNumber()) {
                    _routeSettingsScreenInfo.value = currentValues.update(flightPlan)
                    return
                }
                else {
                    flightPlan.updateGlobalSettings(relativeAltitude = currentValues.relativeAltitude.toMeasurement())
                }
            }
            MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE -> {
                if (currentValues.safeTakeoffAltitude.isInvalidNumber()) {
                    _routeSettingsScreenInfo.value = currentValues.update(flightPlan)
                    return
                }
                else {
                    flightPlan.updateGlobalSettings(safeTakeoffAltitude = currentValues.safeTakeoffAltitude.toMeasurement())
                }
            }
            else -> null
        }?: return
    }

    /**
     * Steps altitude or safe takeoff altitude by adding the increment to the current plan value.
     * Other types reassign the same plan.
     */
    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Measurement) {
        _needsSavePrompt.value = true
        val flightPlan = flightPlan.value
        _flightPlan.value = when (fieldType) {
            MultiInputFieldType.ALTITUDE -> {
                flightPlan.updateGlobalSettings(relativeAltitude = flightPlan.relativeAltitude.plus(incrementValue))
            }
            MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE -> {
                flightPlan.updateGlobalSettings(safeTakeoffAltitude = flightPlan.safeTakeoffAltitude.plus(incrementValue))
            }
            else -> {
                flightPlan
            }
        }
    }

    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Double) {
    }

    /**
     * The field type is not checked, so any toggle on the route settings sets climbToStartEnabled.
     */
    override fun onFieldToggle(fieldType: ToggleFieldType, value: Boolean) {
        _needsSavePrompt.value = true
        val items = flightPlan.value
        _flightPlan.value = items.updateGlobalSettings(
            climbToStartEnabled = value
        )
    }

    override fun onGimbalControlChange(type: GimbalControlOption) {
        _needsSavePrompt.value = true
        _flightPlan.value = flightPlan.value.updateGlobalSettings(
            gimbalControlOption = type
        )
    }

    override fun onViewPayload() {
        _menuState.value = FlightPlanMenuState.PAYLOAD
    }

    override fun onViewWaypointSettings() {
        _menuState.value = FlightPlanMenuState.WAYPOINT_SETTINGS
    }

    override fun onWaypointTravelTypeChange(type: WaypointTravelType) {
        _needsSavePrompt.value = true
        _flightPlan.value = flightPlan.value.updateGlobalSettings(
            waypointTravelType = type
        )
    }

    /**
     * Replaces the entry at the waypoint's own index. This relies on indexes matching positions,
     * and an index outside the list throws.
     */
    private fun updateWaypointList(waypoint: SingleFlightPlanWaypoint) {
        val currentList = waypointList.value.toMutableList()
        currentList[waypoint.index] = waypoint
        waypointListManager.updateList(currentList)
    }

    /**
     * An unknown seed id changes nothing. Otherwise the title goes through the same update and
     * done steps as typed input, so an empty title keeps the current name. An UNKNOWN camera
     * leaves the current selection.
     */
    fun seedFlightPlan(seedId: String){
        flightPlanRepository.getFlightPlanSeed(seedId)?.let { seed ->
            onNameUpdate(seed.flightPlanTitle)
            onNameDone()
            if (seed.cameraModel != WaypointMissionCameraModelOption.UNKNOWN) {
                onCameraSelected(seed.cameraModel)
            }
        }
    }
}
