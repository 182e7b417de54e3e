/*
 * Holds one area mapping flight plan for the create and edit screen and turns it into flight
 * paths. User callbacks replace the plan in _areaFlightPlan. The collectors in init react by
 * refreshing the field texts and launching a path computation on the IO dispatcher. That
 * computation fills the shared areaFlightPath and then publishes the selected segment's mission
 * points, start point candidates, margin polygon and summary. updateMissionPointsJob orders every
 * writer of areaFlightPath: each new job cancels or joins the one before and waits for it, and
 * saving joins the latest one. Typed text stays in areaScreenInfo until onFieldDone parses it,
 * bounds it and commits it to the plan.
 */
package ai.evtalix.msdk.features.flight_plan.area

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.NavEvent
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.util.ext.isInvalidNumber
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.msdk.features.flight_plan.BaseFlightPlanViewModel
import ai.evtalix.msdk.features.flight_plan.FlightPlanInputSanitizer
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.features.flight_plan.listener.IPayloadViewListener
import ai.evtalix.msdk.features.flight_plan.listener.area.IAreaFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository
import ai.evtalix.msdk.features.flight_plan.repository.IFlightPlanMapManager
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanAltitudeInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanSummary
import ai.evtalix.msdk.models.flight_plan.area.RouteStartPoint
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointPitchRotateTypeOption
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import android.app.Application
import android.net.Uri

import androidx.lifecycle.viewModelScope

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation

import dagger.hilt.android.lifecycle.HiltViewModel

import dji.v5.common.utils.GpsUtils

import javax.inject.Inject

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class CreateEditAreaFlightPlanViewModel @Inject constructor(
    application: Application,
    private val flightPlanMapManager: IFlightPlanMapManager,
    private val flightPlanRepository: FlightPlanRepository,
    private val settingsDataStore: SettingsDataStore,
    private val djiManager: DJIManager
) : BaseFlightPlanViewModel(
    application,
    flightPlanMapManager,
    settingsDataStore,
    djiManager
),
    IAreaFlightPlanDetailsViewListener, IAreaFlightPlanMapListener, IPayloadViewListener {
    /**
     * The area flight plan being created or edited
     */
    private val _areaFlightPlan = MutableStateFlow(AreaFlightPlan())
    /**
     * Every emission runs the plan collector in init, which refreshes areaScreenInfo and starts a
     * path computation. A StateFlow emits nothing when the assigned value equals the current one.
     * Assigning an equal plan therefore neither refreshes the fields nor recomputes paths.
     */
    val areaFlightPlan = _areaFlightPlan.asStateFlow()

    /**
     * Information about scroll view values
     */
    private val _areaScreenInfo = MutableStateFlow(AreaFlightPlanScreenInfo())
    /**
     * Field contents as shown on screen, including text that may not parse as a number. The
     * onFieldChange overloads taking String or ScreenMeasurement write only here. onFieldDone then
     * either commits the value to the plan or puts the plan's value back when the text is not a
     * number.
     */
    val areaScreenInfo = _areaScreenInfo.asStateFlow()

    private val _isSettingStartPoint = MutableStateFlow(false)
    /**
     * True from onRouteStartPoint until onRouteStartPointSet or onRouteStartPointCancel ends start
     * point selection.
     */
    val isSettingStartPoint = _isSettingStartPoint.asStateFlow()

    /**
     * The vertices of the margin polygon
     */
    private val _marginPolygonVertexList =
        MutableStateFlow<List<FlightPlanMapPointInfo>>(emptyList())
    /**
     * Written only by publishFlightPaths, as the path's oblique flight area polygon or as an empty
     * list. The map point collector compares its size with the number of map points to decide
     * whether to react at all.
     */
    val marginPolygonVertexList = _marginPolygonVertexList.asStateFlow()

    /**
     * The mission points of the selected segment
     */
    private val _missionPoints = MutableStateFlow<List<FlightPlanMapPointInfo>>(emptyList())
    /**
     * Written by the segment collector, publishFlightPaths and onRouteStartPointSet, each time
     * from areaFlightPath for the segment selected at that moment.
     */
    val missionPoints = _missionPoints.asStateFlow()

    /**
     * The possible start points for the route that should be displayed to the user
     */
    private val _possibleStartPoints = MutableStateFlow<List<FlightPlanMapPointInfo>>(emptyList())
    /**
     * Candidates read from areaFlightPath. onStartPointSelected marks one as selected, and
     * onRouteStartPointSet turns the selected index into a RouteStartPoint.
     * onRouteStartPointCancel reloads the candidates, which drops that selection.
     */
    val possibleStartPoints = _possibleStartPoints.asStateFlow()

    /**
     * The currently selected orthographic mission route segment that the map points should be updated
     *  for.
     */
    private val _selectedSegmentNumber = MutableStateFlow(1)
    /**
     * Starts at 1 and is reset to 1 when ortho collection is switched on. Changing it runs the
     * segment collector, which only reads the current path and starts no computation.
     */
    val selectedSegmentNumber = _selectedSegmentNumber.asStateFlow()

    /**
     * A summary of the flight plan to display
     */
    private val _summary = MutableStateFlow(AreaFlightPlanSummary())
    /**
     * Replaced only when the selected segment has mission points. The one exception is
     * onRouteStartPointSet, which resets it to an empty summary for an empty segment.
     */
    val summary = _summary.asStateFlow()

    /**
     * Holds whichever path computation, plan load or start-point update is running.
     * updateFlightPaths and loadFlightPlan cancel it before starting their own.
     */
    private var updateMissionPointsJob: Job? = null
    /**
     * Path state shared by all jobs held in updateMissionPointsJob, which write it on the IO
     * dispatcher one after another. The segment collector and onRouteStartPointCancel read it on
     * the main thread without waiting for those jobs.
     */
    private val areaFlightPath = AreaFlightPath()

    /**
     * The three collectors run in viewModelScope on the main thread. A StateFlow hands its current
     * value to each new collector, so each one runs once right away. The plan collector thus
     * starts a first path computation for the default plan and the current map points.
     */
    init {
        // Update the screen info and flight paths when the flight plan changes
        areaFlightPlan.onEach { newAreaFlightPlan ->
            _areaScreenInfo.value = areaScreenInfo.value.update(newAreaFlightPlan)

            // updateFlightPaths only launches the computation and returns, so this collector never
            // waits for a path. It pairs the new plan with the value mapPointList holds now.
            updateFlightPaths(newAreaFlightPlan, mapPointList.value)
        }.launchIn(viewModelScope)

        // Update map paths when the map points change
        mapPointList.onEach { newMapPoints ->
            // Only update when the point count differs from the margin polygon's
            if (newMapPoints.size != marginPolygonVertexList.value.size) {
                // Moving a vertex leaves the count unchanged, so drags are not handled here;
                // onDragFinished recomputes them instead. Example: four points against a
                // four-vertex margin polygon are skipped, while adding a fifth point runs this
                // block.
                val currFlightPlan = areaFlightPlan.value

                // Zero or one point gives no area. The geoid height becomes unknown, and the
                // resulting plan change, if any, recomputes paths through the plan collector.
                if (newMapPoints.size < 2) {
                    // with fewer than two map points, invalidate geoid height
                    _areaFlightPlan.value = currFlightPlan.updateGeoidHeight(
                        AreaFlightPlanAltitudeInfo.UNKNOWN_GEOID_HEIGHT
                    )
                    // Only the candidates are cleared here. The margin polygon and mission points
                    // are left for the next publish to replace.
                    _possibleStartPoints.value = emptyList()
                } else {
                    // Update the geoid height for the polygon center if it changed,
                    //  otherwise recalculate the flight paths.
                    val missionPolygon = newMapPoints.map { it.toPoint() }
                    // The offset is sampled once, at the DJI center of the polygon, and is wrapped
                    // as meters.
                    val vertexCenter = AreaFlightPlanWaypointBuilder.getDjiCenter(missionPolygon)
                    val currGeoidOffset = Measurement(
                        MeasurementUnit.Distance.ShortDistance.Meters,
                        GpsUtils.getGeoidOffset(vertexCenter.latitude(), vertexCenter.longitude())
                    )

                    // Only one of the two branches recomputes. A new geoid height changes the
                    // plan, and the plan collector then calls updateFlightPaths with the current
                    // map points. Calling it here as well would start a second computation that
                    // cancels the first.
                    if (currGeoidOffset != currFlightPlan.altitudeInfo.geoidHeightFeet) {
                        _areaFlightPlan.value = currFlightPlan.updateGeoidHeight(currGeoidOffset)
                    } else {
                        // The geoid height is unchanged, so the plan would not emit; paths are
                        // recomputed from the new points directly.
                        updateFlightPaths(currFlightPlan, newMapPoints)
                    }
                }
            }
        }.launchIn(viewModelScope)

        // Update mission points when a new segment is selected
        selectedSegmentNumber.onEach { segmentNumber ->
            val newMissionPoints = areaFlightPath.getMissionPoints(segmentNumber)
            // Read straight from areaFlightPath without joining updateMissionPointsJob, so this
            // shows whatever the path holds now. A computation still running publishes its own
            // result for the selected segment when it ends.
            _missionPoints.value = newMissionPoints
            _possibleStartPoints.value = areaFlightPath.getPossibleStartPoints(segmentNumber)

            // An empty segment keeps the previous summary.
            if (newMissionPoints.isNotEmpty()) {
                val summary = areaFlightPath.getSegmentSummary(
                    null,
                    newMissionPoints,
                    areaFlightPlan.value
                )
                _summary.value = summary
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Adds a new map point to the flight plan map
     */
    fun addPoint(point: Point) {
        // Mark unsaved changes
        _needsSavePrompt.value = true

        // mapPointList belongs to the map manager. A change in its size reaches the map point
        // collector in init.
        flightPlanMapManager.onMapClick(point)
    }

    /**
     * Returns true when the plan may be stored. The typed name is committed first; then a payload
     * must be defined and the map must hold at least three points. Each failure sets one toast.
     * Because onNameDone sets _needsSavePrompt, every call marks the plan unsaved.
     */
    fun closeAndValidateInputs(): Boolean {
        onNameDone()

        if (!areaFlightPlan.value.isPayloadDefined()) {
            toastMessage.value = R.string.select_aircraft_error
            return false
        }

        val isValid = (mapPointList.value.size > 2)
        if (!isValid) {
            toastMessage.value = R.string.invalid_area_error
        }
        return isValid
    }

    /**
     * Runs on the IO dispatcher, and the order of steps matters. The plan and its map points are
     * published first, and the saved waypoints are loaded into the path last.
     */
    fun loadFlightPlan(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // reset values
            _hasStartedEdit.value = false
            _needsSavePrompt.value = false

            // An unknown id ends the load with no toast. The current state stays as it is, apart
            // from the two flags just reset.
            val flightPlanEntity = flightPlanRepository.getFlightPlan(id)
            if (flightPlanEntity == null) {
                return@launch
            }

            val mappingFlightPlan = flightPlanRepository.loadAreaFlightPlanFromFile(
                flightPlanEntity, scopedStorageService
            )
            // A file that fails to parse shows a toast, but the load goes on with a default plan
            // and an empty vertex list handed to the map manager. It then stops before the
            // waypoint step.
            if (mappingFlightPlan == null) {
                toastMessage.value = R.string.cannot_parse_flight_plan
            }

            var areaFlightPlan = mappingFlightPlan?.areaFlightPlan ?: AreaFlightPlan()
            val polygonVertexList = mappingFlightPlan?.polygonVertexList ?: emptyList()
            // An ASL plan stored without a valid geoid height gets one here, computed from its
            // polygon center the same way as in the map point collector, before the plan is
            // published.
            if (areaFlightPlan.altitudeInfo.altitudeMode == WaypointMissionAltitudeModeOption.ASL &&
                !areaFlightPlan.altitudeInfo.hasValidGeoidHeight() &&
                polygonVertexList.isNotEmpty()
            ) {
                val missionPolygon = polygonVertexList.map { it.toPoint() }
                val vertexCenter = AreaFlightPlanWaypointBuilder.getDjiCenter(missionPolygon)
                val currGeoidOffset = Measurement(
                    MeasurementUnit.Distance.ShortDistance.Meters,
                    GpsUtils.getGeoidOffset(vertexCenter.latitude(), vertexCenter.longitude())
                )
                areaFlightPlan = areaFlightPlan.updateGeoidHeight(currGeoidOffset)
            }

            // Publishing the plan runs the plan collector, which refreshes the fields and starts a
            // path computation.
            _areaFlightPlan.value = areaFlightPlan.updateCommonDetails(
                name = flightPlanEntity.missionName,
                lastModifiedTimestamp = flightPlanEntity.lastModified,
                id = flightPlanEntity.id
            )

            // Load map points
            flightPlanMapManager.loadMapPoints(
                polygonVertexList
            )

            // Don't continue if null
            val loadedWaypointList = mappingFlightPlan?.waypointList ?: return@launch

            // Stops any path recomputation started by the map points loaded above. Without this it
            // could overwrite the mission points about to be restored from the file. The job is
            // swapped on the main thread, where the other writers of updateMissionPointsJob run.
            withContext(Dispatchers.Main) {
                // Same pattern as updateFlightPaths. The new job is stored before it runs; it
                // cancels the previous job and waits for it to end, even if the new job is
                // cancelled itself.
                val previousJob = updateMissionPointsJob
                updateMissionPointsJob = viewModelScope.launch(Dispatchers.IO) {
                    withContext(NonCancellable) { previousJob?.cancelAndJoin() }
                    // load is given this coroutine's Job, which is the job a later
                    // updateFlightPaths call cancels.
                    areaFlightPath.load(
                        areaFlightPlan,
                        coroutineContext[Job],
                        loadedWaypointList,
                        polygonVertexList
                    )
                    // Publishes the restored mission points, start point candidates, margin
                    // polygon and summary for the selected segment.
                    publishFlightPaths()
                }
            }
        }
    }

    /**
     * Null when no seed exists for the id.
     */
    fun getSeededFlightPlanPoints(seedId: String): List<Point>? {
        return flightPlanRepository.getFlightPlanSeed(seedId)?.flightPlanPoints
    }

    /**
     * Fills a new plan from a stored seed: name, drone and camera first, then the polygon points
     * one by one as map clicks. An unknown id changes nothing.
     */
    fun seedFlightPlan(seedId: String) {
        val flightPlanSeed = flightPlanRepository.getFlightPlanSeed(seedId)

        if (flightPlanSeed != null) {
            // onNameUpdate puts the title in the name field and onNameDone commits it to the plan.
            // In the reverse order, onNameDone would commit the old field text instead.
            onNameUpdate(flightPlanSeed.flightPlanTitle)
            onNameDone()
            onDroneSelected(flightPlanSeed.droneType)
            onCameraSelected(flightPlanSeed.cameraModel)

            // A closed ring repeats its first point at the end, and that repeat is dropped so the
            // polygon gets no duplicate vertex. Example: [A, B, C, A] becomes [A, B, C]. A single
            // point also matches itself and leaves an empty list.
            val flightPlanPoints = flightPlanSeed.flightPlanPoints.toMutableList()
            val lastPoint = flightPlanPoints.lastOrNull()
            if (flightPlanPoints.firstOrNull() == lastPoint && lastPoint != null) {
                flightPlanPoints.removeAt(flightPlanPoints.lastIndex)
            }
            // Each point goes through onMapClick as a user click would, so each one may emit
            // mapPointList and reach the map point collector.
            flightPlanPoints.forEach { seededFlightPlanPoint ->
                flightPlanMapManager.onMapClick(seededFlightPlanPoint)
            }
        }
    }

    /**
     * Update map paths when a point or margin polygon has been dragged on the map.
     */
    fun onDragFinished() {
        val currAreaPlan = areaFlightPlan.value
        val currMapPoints = mapPointList.value

        // The plan and points are captured on the caller's thread before the coroutine starts, so
        // the paths match the state at the end of the drag. Started on the main thread, as by the
        // other callers, since updateFlightPaths reads and sets updateMissionPointsJob.
        viewModelScope.launch {
            updateFlightPaths(currAreaPlan, currMapPoints)
        }
    }

    /**
     * Display the route plan for a specific orthographic mission segment.
     */
    fun onSegmentSelected(segmentNumber: Int) {
        // Setting the current number again emits nothing, so reselecting a segment does not
        // refresh its points.
        _selectedSegmentNumber.value = segmentNumber
    }

    /**
     * Saves the area flight plan to the given uri
     */
    fun onSave(uri: Uri) {
        // A failed validation has already shown its toast and leaves the plan unsaved.
        if (!closeAndValidateInputs()) {
            return
        }

        // The plan and points are captured on the calling thread, so the file matches what was
        // shown when saving began.
        val areaFlightPlanCopy = areaFlightPlan.value
        val mapPointListCopy = mapPointList.value
        // This refers to the same AreaFlightPath object as the field, not a snapshot of it. The
        // join below waits for whichever job is current when the coroutine reaches it.
        val areaFlightPathCopy = areaFlightPath

        // Save the contents and update the area flight plan last modified time and name
        viewModelScope.launch(Dispatchers.IO) {
            // The path is saved once the running computation has filled it.
            updateMissionPointsJob?.join()
            flightPlanRepository.saveAreaFlightPlan(
                areaFlightPathCopy, areaFlightPlanCopy, mapPointListCopy, uri, scopedStorageService
            )

            // The stored entity supplies the new last-modified time and name. The resulting plan
            // passes through the plan collector and so starts another path computation. When no
            // entity exists under the plan's id, no toast is shown and the save prompt stays set.
            flightPlanRepository.getFlightPlan(areaFlightPlanCopy.id)?.also { flightPlanEntity ->
                _areaFlightPlan.value = areaFlightPlanCopy.updateCommonDetails(
                    lastModifiedTimestamp = flightPlanEntity.lastModified,
                    name = flightPlanEntity.missionName
                )

                toastMessage.value = R.string.saved
                _needsSavePrompt.value = false
            }
        }
    }

    fun onStartEdit() {
        _hasStartedEdit.value = true
    }

    /**
     * Updates the selected start point on the map when changed.
     */
    fun onStartPointSelected(pointAnnotation: PointAnnotation) {
        // Annotations without data are ignored. The id is read from the pointId member of the data
        // object.
        val pointData = pointAnnotation.data?.asJsonObject ?: return
        val pointId = pointData.get("pointId").asInt

        // Each candidate gets false as the first copy argument. As the second it gets whether its
        // id equals pointId, so with no match every candidate gets false.
        val updatedPossibleStartPoints = possibleStartPoints.value.map { startPoint ->
            startPoint.copy(false, startPoint.id == pointId)
        }
        _possibleStartPoints.value = updatedPossibleStartPoints
    }

    /**
     * Updates an existing area flight plan
     */
    fun onUpdate() {
        // Same flow as onSave, but it writes over the stored plan instead of a new uri. Afterwards
        // only the name is refreshed from the stored entity.
        if (!closeAndValidateInputs()) {
            return
        }

        val areaFlightPlanCopy = areaFlightPlan.value
        val mapPointListCopy = mapPointList.value
        val areaFlightPathCopy = areaFlightPath

        viewModelScope.launch(Dispatchers.IO) {
            updateMissionPointsJob?.join()
            flightPlanRepository.updateAreaFlightPlan(
                areaFlightPathCopy, areaFlightPlanCopy, mapPointListCopy, scopedStorageService
            )

            flightPlanRepository.getFlightPlan(areaFlightPlanCopy.id)?.also { flightPlanEntity ->
                _areaFlightPlan.value = areaFlightPlanCopy.updateCommonDetails(
                    name = flightPlanEntity.missionName
                )

                toastMessage.value = R.string.saved
                _needsSavePrompt.value = false
            }
        }
    }

    //<editor-fold desc="IAreaFlightPlanMapListener">
    override fun onChangeLayers() {
        // Navigates from this screen to the map settings dialog.
        navigate(
            SingleEvent(
                NavEvent.To(R.id.action_createEditAreaFlightPlanFragment_to_mapSettingsDialogFragment)
            )
        )
    }

    override fun onDeleteAll() {
        // With no points left there is no area, so the menu goes back to the payload step.
        flightPlanMapManager.clearMapPoints()

        _needsSavePrompt.value = true
        _menuState.value = FlightPlanMenuState.PAYLOAD
    }

    override fun onDeleteSelectedPoint() {
        val currMapPointList = mapPointList.value

        val selectedPointIndex = currMapPointList.indexOfFirst { it.isSelected }
        // With no point selected there is nothing to delete.
        if (selectedPointIndex == -1) return
        // onPointDelete takes the selected point's index in mapPointList.
        flightPlanMapManager.onPointDelete(selectedPointIndex)

        // The list was read before the delete, so size - 1 is the count left. Example: deleting
        // one of three points leaves two, fewer than the three an area needs, and the menu returns
        // to the payload step.
        if (currMapPointList.size - 1 < 3) {
            _menuState.value = FlightPlanMenuState.PAYLOAD
        }
        _needsSavePrompt.value = true
    }
    //</editor-fold>

    //<editor-fold desc="IPayloadViewListener">
    override fun onApprovePayload() {
        val currAreaFlightPlan = areaFlightPlan.value

        // Same two conditions as closeAndValidateInputs, at least three points and a defined
        // payload. It shows one shared message and does not commit the typed name.
        if (mapPointList.value.size > 2 &&
            currAreaFlightPlan.isPayloadDefined()
        ) {
            _menuState.value = FlightPlanMenuState.AREA_DETAILS
        } else {
            toastMessage.value = R.string.please_define_mapping_area
        }
    }

    override fun onCameraSelected(cameraModelOption: WaypointMissionCameraModelOption) {
        val payloadFlightPlan = areaFlightPlan.value

        _needsSavePrompt.value = true
        // Camera and drone selection each set one field through updateCommonDetails, and the plan
        // collector then recomputes paths.
        _areaFlightPlan.value = payloadFlightPlan.updateCommonDetails(
            selectedCameraModel = cameraModelOption
        )
    }

    override fun onDroneSelected(droneTypeOption: WaypointMissionDroneTypeOption) {
        val payloadFlightPlan = areaFlightPlan.value

        _needsSavePrompt.value = true
        _areaFlightPlan.value = payloadFlightPlan.updateCommonDetails(
            selectedDroneType = droneTypeOption
        )
    }

    override fun onLensSelected(lensTypeOption: WaypointMissionLensTypeOption) {
        val currFlightPlan = areaFlightPlan.value

        _needsSavePrompt.value = true
        // Toggles the lens: a lens already present is removed, any other is appended. Example:
        // with [A, B] selected, choosing B leaves [A] and choosing C gives [A, B, C].
        val newLenses = currFlightPlan.selectedLensTypes.toMutableList()
        _areaFlightPlan.value = if (newLenses.contains(lensTypeOption)) {
            // remove
            newLenses.remove(lensTypeOption)
            currFlightPlan.updateCommonDetails(selectedLensTypes = newLenses)
        } else {
            // add
            currFlightPlan.updateCommonDetails(
                selectedLensTypes = newLenses.plus(lensTypeOption)
            )
        }
    }
    //</editor-fold>

    //<editor-fold desc="IAreaFlightPlanDetailsViewListener">
    override fun onAircraftRotateChange(rotateType: WaypointAircraftYawOption) {
        // Like the other option handlers below, this marks the plan unsaved and replaces it. The
        // plan collector then recomputes paths.
        _needsSavePrompt.value = true
        val flightPlanCopy = areaFlightPlan.value

        _areaFlightPlan.value = flightPlanCopy.updateAdvancedSettings(
            aircraftRotateType = rotateType,
        )
    }

    override fun onAltitudeModeChange(altitudeModeOption: WaypointMissionAltitudeModeOption) {
        _needsSavePrompt.value = true
        val flightPlanCopy = areaFlightPlan.value

        // Altitude mode is set through updateCommonDetails, next to name, payload and completion
        // action.
        _areaFlightPlan.value = flightPlanCopy.updateCommonDetails(
            altitudeMode = altitudeModeOption,
        )
    }

    override fun onCollectionTypeToggle(isOrthoCollection: Boolean) {
        _needsSavePrompt.value = true
        val flightPlanCopy = areaFlightPlan.value

        // Switching to ortho sets segment 1 before the plan changes, so the recomputation started
        // by the new plan publishes segment 1. Switching off keeps the current segment.
        if (isOrthoCollection) {
            _selectedSegmentNumber.value = 1
        }

        _areaFlightPlan.value = flightPlanCopy.updateAreaDetails(
            isOrthoCollection = isOrthoCollection
        )
    }

    override fun onCompletionActionChange(action: MissionCompletionOption) {
        _needsSavePrompt.value = true
        val flightPlanCopy = areaFlightPlan.value

        _areaFlightPlan.value = flightPlanCopy.updateCommonDetails(
            completionActionType = action
        )
    }

    /**
     * Commits a numeric value at once, without the text step of onFieldDone. Values are rounded
     * with roundToInt, which rounds halves up: 12.5 gives 13 and -12.5 gives -12. Only the course
     * angle is then bounded; yaw and gimbal pitch are stored as rounded. Other field types change
     * nothing but still mark the plan unsaved.
     */
    override fun onFieldChange(fieldType: MultiInputFieldType, value: Float) {
        _needsSavePrompt.value = true
        val areaFlightPlanCopy = areaFlightPlan.value

        when (fieldType) {
            MultiInputFieldType.AIRCRAFT_YAW_ROTATION -> {
                val sanitizedYawRotation = value.roundToInt()
                _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                    definedRotateYaw = sanitizedYawRotation
                )
            }

            MultiInputFieldType.COURSE_ANGLE -> {
                val sanitizedCourseAngle = FlightPlanInputSanitizer.coerceInDegrees(value.roundToInt())

                _areaFlightPlan.value = areaFlightPlanCopy.updateAreaDetails(
                    courseAngle = sanitizedCourseAngle
                )
            }

            MultiInputFieldType.GIMBAL_PITCH_ROTATION -> {
                val sanitizedCameraGimbal = value.roundToInt()

                _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                    definedGimbalPitch = sanitizedCameraGimbal
                )
            }

            MultiInputFieldType.OBLIQUE_GIMBAL_PITCH -> {
                val sanitizedObliqueGimbal = value.roundToInt()

                _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                    obliqueGimbalPitch = sanitizedObliqueGimbal
                )
            }
            else -> { /* do nothing */ }
        }
    }

    /**
     * Both speeds are bounded by coerceInAreaSpeed. The oblique speed goes to advanced settings
     * and the route speed to area details. Other field types only mark the plan unsaved.
     */
    override fun onFieldChange(fieldType: MultiInputFieldType, value: Measurement) {
        _needsSavePrompt.value = true
        val areaFlightPlanCopy = areaFlightPlan.value

        when (fieldType) {
            MultiInputFieldType.OBLIQUE_SPEED -> {
                val coercedSpeed = FlightPlanInputSanitizer.coerceInAreaSpeed(value)

                _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                    obliqueSpeed = coercedSpeed
                )
            }

            MultiInputFieldType.SPEED -> {
                val coercedSpeed = FlightPlanInputSanitizer.coerceInAreaSpeed(value)

                _areaFlightPlan.value = areaFlightPlanCopy.updateAreaDetails(
                    speed = coercedSpeed
                )
            }
            else -> { /* do nothing */ }
        }
    }

    /**
     * Only the on-screen text changes; the plan, the paths and the save prompt stay as they are
     * until onFieldDone commits. Unlisted field types put the same screen info back, which a
     * StateFlow does not re-emit.
     */
    override fun onFieldChange(fieldType: MultiInputFieldType, value: String) {
        val areaScreenInfoCopy = areaScreenInfo.value

        val screenInfoChange = when (fieldType) {
            MultiInputFieldType.AIRCRAFT_YAW_ROTATION -> {
                areaScreenInfoCopy.update(definedRotateYaw = value)
            }

            MultiInputFieldType.COURSE_ANGLE -> {
                areaScreenInfoCopy.update(courseAngle = value)
            }

            MultiInputFieldType.GIMBAL_PITCH_ROTATION -> {
                areaScreenInfoCopy.update(definedGimbalRotation = value)
            }

            MultiInputFieldType.OBLIQUE_GIMBAL_PITCH -> {
                areaScreenInfoCopy.update(obliqueGimbalPitch = value)
            }

            MultiInputFieldType.FRONTAL_OVERLAP_RATIO -> {
                areaScreenInfoCopy.update(frontalOverlapRatio = value)
            }

            MultiInputFieldType.OBLIQUE_FRONTAL_OVERLAP_RATIO -> {
                areaScreenInfoCopy.update(obliqueFrontalOverlapRatio = value)
            }

            MultiInputFieldType.OBLIQUE_GSD -> {
                areaScreenInfoCopy.update(obliqueGsd = value)
            }

            MultiInputFieldType.OBLIQUE_SIDE_OVERLAP_RATIO -> {
                areaScreenInfoCopy.update(obliqueSideOverlapRatio = value)
            }

            MultiInputFieldType.ORTHO_GSD -> {
                areaScreenInfoCopy.update(orthoGsd = value)
            }

            MultiInputFieldType.SIDE_OVERLAP_RATIO -> {
                areaScreenInfoCopy.update(sideOverlapRatio = value)
            }
            else -> {
                areaScreenInfoCopy
            }
        }

        _areaScreenInfo.value = screenInfoChange
    }

    /**
     * Same as the String overload, for fields that carry a value with a unit. The
     * ScreenMeasurement is turned into a Measurement only in onFieldDone.
     */
    override fun onFieldChange(fieldType: MultiInputFieldType, value: ScreenMeasurement) {
        val areaScreenInfoCopy = areaScreenInfo.value

        val screenInfoChange = when (fieldType) {
            MultiInputFieldType.OBLIQUE_SPEED -> {
                areaScreenInfoCopy.update(obliqueSpeed = value)
            }

            MultiInputFieldType.SPEED -> {
                areaScreenInfoCopy.update(speed = value)
            }

            MultiInputFieldType.ALTITUDE -> {
                areaScreenInfoCopy.update(routeAltitude = value)
            }

            MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE -> {
                areaScreenInfoCopy.update(safeTakeoffAltitude = value)
            }

            MultiInputFieldType.MARGIN -> {
                areaScreenInfoCopy.update(margin = value)
            }

            MultiInputFieldType.SURFACE_TO_TAKEOFF_POINT -> {
                areaScreenInfoCopy.update(targetSurfaceToTakeoffPoint = value)
            }
            else -> {
                areaScreenInfoCopy
            }
        }

        _areaScreenInfo.value = screenInfoChange
    }

    /**
     * Commits one edited field, and every branch checks the text first. When it is not a number,
     * the field is refreshed from the plan and the edit is dropped. Otherwise the text is parsed,
     * bounded where a sanitizer applies and written to the plan, whose collector refreshes the
     * fields and recomputes paths. Every call marks the plan unsaved, even when the edit is
     * dropped.
     */
    override fun onFieldDone(fieldType: MultiInputFieldType) {
        _needsSavePrompt.value = true
        val areaFlightPlanCopy = areaFlightPlan.value
        val areaScreenInfoCopy = areaScreenInfo.value

        when (fieldType) {
            MultiInputFieldType.AIRCRAFT_YAW_ROTATION -> {
                if (areaScreenInfoCopy.definedRotateYaw.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // Example: "12.6" parses to 12.6, rounds to 13 and is then bounded by
                    // coerceInDegrees.
                    val sanitizedYawRotation = FlightPlanInputSanitizer.coerceInDegrees(
                        areaScreenInfoCopy.definedRotateYaw.toDouble().roundToInt()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                        definedRotateYaw = sanitizedYawRotation
                    )
                }
            }

            MultiInputFieldType.COURSE_ANGLE -> {
                if (areaScreenInfoCopy.courseAngle.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    val sanitizedCourseAngle = FlightPlanInputSanitizer.coerceInDegrees(
                        areaScreenInfoCopy.courseAngle.toDouble().roundToInt()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAreaDetails(
                        courseAngle = sanitizedCourseAngle
                    )
                }
            }

            MultiInputFieldType.GIMBAL_PITCH_ROTATION -> {
                if (areaScreenInfoCopy.definedGimbalRotation.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // Gimbal pitch uses the ortho pitch bounds here, while the Float overload of
                    // onFieldChange stores it only rounded.
                    val sanitizedCameraGimbal = FlightPlanInputSanitizer.coerceInOrthoGimbalPitch(
                        areaScreenInfoCopy.definedGimbalRotation.toDouble().roundToInt()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                        definedGimbalPitch = sanitizedCameraGimbal
                    )
                }
            }

            MultiInputFieldType.OBLIQUE_GIMBAL_PITCH -> {
                if (areaScreenInfoCopy.obliqueGimbalPitch.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // The oblique pitch is bounded by its own sanitizer, separate from the ortho
                    // pitch.
                    val sanitizedObliqueGimbal = FlightPlanInputSanitizer.coerceInObliqueGimbalPitch(
                        areaScreenInfoCopy.obliqueGimbalPitch.toDouble().roundToInt()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                        obliqueGimbalPitch = sanitizedObliqueGimbal
                    )
                }
            }

            MultiInputFieldType.OBLIQUE_SPEED -> {
                if (areaScreenInfoCopy.obliqueSpeed.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // Speeds are converted from their screen form to a Measurement before
                    // bounding.
                    val coercedSpeed = FlightPlanInputSanitizer.coerceInAreaSpeed(
                        areaScreenInfoCopy.obliqueSpeed.toMeasurement()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                        obliqueSpeed = coercedSpeed
                    )
                }
            }

            MultiInputFieldType.SPEED -> {
                if (areaScreenInfoCopy.speed.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    val coercedSpeed = FlightPlanInputSanitizer.coerceInAreaSpeed(
                        areaScreenInfoCopy.speed.toMeasurement()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAreaDetails(
                        speed = coercedSpeed
                    )
                }
            }

            MultiInputFieldType.FRONTAL_OVERLAP_RATIO -> {
                if (areaScreenInfoCopy.frontalOverlapRatio.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // Overlap text is rounded to a whole number before coerceInOverlap, so "70.5"
                    // becomes 71.
                    val sanitizedOverlap = FlightPlanInputSanitizer.coerceInOverlap(
                        areaScreenInfoCopy.frontalOverlapRatio.toDouble().roundToInt()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                        frontalOverlapRatio = sanitizedOverlap
                    )
                }
            }

            MultiInputFieldType.OBLIQUE_FRONTAL_OVERLAP_RATIO -> {
                if (areaScreenInfoCopy.obliqueFrontalOverlapRatio.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    val sanitizedOverlap = FlightPlanInputSanitizer.coerceInOverlap(
                        areaScreenInfoCopy.obliqueFrontalOverlapRatio.toDouble().roundToInt()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                        obliqueFrontalOverlapRatio = sanitizedOverlap
                    )
                }
            }

            MultiInputFieldType.OBLIQUE_GSD -> {
                if (areaScreenInfoCopy.obliqueGsd.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // GSD values go to updateGsdInfo as parsed, with no rounding or bounding here.
                    _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                        obliqueGsd = areaScreenInfoCopy.obliqueGsd.toDouble()
                    )
                }
            }

            MultiInputFieldType.OBLIQUE_SIDE_OVERLAP_RATIO -> {
                if (areaScreenInfoCopy.obliqueSideOverlapRatio.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    val sanitizedOverlap = FlightPlanInputSanitizer.coerceInOverlap(
                        areaScreenInfoCopy.obliqueSideOverlapRatio.toDouble().roundToInt()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                        obliqueSideOverlapRatio = sanitizedOverlap
                    )
                }
            }

            MultiInputFieldType.ORTHO_GSD -> {
                if (areaScreenInfoCopy.orthoGsd.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                        orthoGsd = areaScreenInfoCopy.orthoGsd.toDouble()
                    )
                }
            }

            MultiInputFieldType.SIDE_OVERLAP_RATIO -> {
                if (areaScreenInfoCopy.sideOverlapRatio.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    val sanitizedOverlap = FlightPlanInputSanitizer.coerceInOverlap(
                        areaScreenInfoCopy.sideOverlapRatio.toDouble().roundToInt()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                        sideOverlapRatio = sanitizedOverlap
                    )
                }
            }

            MultiInputFieldType.ALTITUDE -> {
                if (areaScreenInfoCopy.routeAltitude.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // Route altitude goes to updateGsdInfo as typed, with no sanitizer in this
                    // branch.
                    _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                        routeAltitude = areaScreenInfoCopy.routeAltitude.toMeasurement()
                    )
                }
            }

            MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE -> {
                if (areaScreenInfoCopy.safeTakeoffAltitude.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // The safe takeoff altitude is bounded by coerceInSafeTakeoffAlt before it
                    // reaches the area details.
                    val coercedSafeTakeoffAlt = FlightPlanInputSanitizer.coerceInSafeTakeoffAlt(
                        areaScreenInfoCopy.safeTakeoffAltitude.toMeasurement()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAreaDetails(
                        safeTakeoffAltitude = coercedSafeTakeoffAlt
                    )
                }
            }

            MultiInputFieldType.MARGIN -> {
                if (areaScreenInfoCopy.margin.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // The margin is bounded by coerceInMargin before it is stored in advanced
                    // settings.
                    val coercedMargin = FlightPlanInputSanitizer.coerceInMargin(
                        areaScreenInfoCopy.margin.toMeasurement()
                    )

                    _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                        margin = coercedMargin
                    )
                }
            }

            MultiInputFieldType.SURFACE_TO_TAKEOFF_POINT -> {
                if (areaScreenInfoCopy.targetSurfaceToTakeoffPoint.isInvalidNumber()) {
                    _areaScreenInfo.value = areaScreenInfoCopy.update(areaFlightPlanCopy)
                } else {
                    // Like the route altitude, this goes to updateGsdInfo without bounding.
                    _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                        targetSurfaceToTakeoffPoint = areaScreenInfoCopy.targetSurfaceToTakeoffPoint
                            .toMeasurement()
                    )
                }
            }
            else -> { /* do nothing */
            }
        }
    }

    /**
     * Adds incrementValue to the plan's current value. Overlaps are rounded and bounded: 80 with a
     * step of 5 gives 85 before coerceInOverlap. GSD steps are added as they are, so 2.0 with a
     * step of 0.5 gives 2.5. Field types without a step here change nothing but still mark the
     * plan unsaved.
     */
    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Double) {
        _needsSavePrompt.value = true
        val areaFlightPlanCopy = areaFlightPlan.value

        when (fieldType) {
            MultiInputFieldType.FRONTAL_OVERLAP_RATIO -> {
                val sanitizedOverlap = FlightPlanInputSanitizer.coerceInOverlap(
                    (areaFlightPlanCopy.frontalOverlapRatio + incrementValue).roundToInt()
                )

                _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                    frontalOverlapRatio = sanitizedOverlap
                )
            }

            MultiInputFieldType.OBLIQUE_FRONTAL_OVERLAP_RATIO -> {
                val sanitizedOverlap = FlightPlanInputSanitizer.coerceInOverlap(
                    (areaFlightPlanCopy.obliqueFrontalOverlapRatio + incrementValue).roundToInt()
                )

                _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                    obliqueFrontalOverlapRatio = sanitizedOverlap
                )
            }

            MultiInputFieldType.OBLIQUE_GSD -> {
                val incrementedCmGsd = areaFlightPlanCopy.altitudeInfo.obliqueGsd + incrementValue

                _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                    obliqueGsd = incrementedCmGsd
                )
            }

            MultiInputFieldType.OBLIQUE_SIDE_OVERLAP_RATIO -> {
                val sanitizedOverlap = FlightPlanInputSanitizer.coerceInOverlap(
                    (areaFlightPlanCopy.obliqueSideOverlapRatio + incrementValue).roundToInt()
                )

                _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                    obliqueSideOverlapRatio = sanitizedOverlap
                )
            }

            MultiInputFieldType.ORTHO_GSD -> {
                val incrementedMtrsGsd = areaFlightPlanCopy.altitudeInfo.orthoGsd + incrementValue

                _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                    orthoGsd = incrementedMtrsGsd
                )
            }

            MultiInputFieldType.SIDE_OVERLAP_RATIO -> {
                val sanitizedOverlap = FlightPlanInputSanitizer.coerceInOverlap(
                    (areaFlightPlanCopy.sideOverlapRatio + incrementValue).roundToInt()
                )

                _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                    sideOverlapRatio = sanitizedOverlap
                )
            }

            else -> { /* do nothing */
            }
        }
    }

    /**
     * Adds a Measurement step with plus. Takeoff altitude and margin are bounded after the
     * addition; route altitude and surface-to-takeoff distance are not bounded here.
     */
    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Measurement) {
        _needsSavePrompt.value = true
        val areaFlightPlanCopy = areaFlightPlan.value

        when (fieldType) {
            MultiInputFieldType.ALTITUDE -> {
                val incrementedAlt = areaFlightPlanCopy.altitudeInfo.routeAltitude.plus(incrementValue)

                _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                    routeAltitude = incrementedAlt
                )
            }

            MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE -> {
                val incrementedTakeoffAlt = areaFlightPlanCopy.safeTakeoffAltitude.plus(incrementValue)

                val coercedTakeoffAlt = FlightPlanInputSanitizer.coerceInSafeTakeoffAlt(
                    incrementedTakeoffAlt
                )

                _areaFlightPlan.value = areaFlightPlanCopy.updateAreaDetails(
                    safeTakeoffAltitude = coercedTakeoffAlt
                )
            }

            MultiInputFieldType.MARGIN -> {
                val incrementedMargin = areaFlightPlanCopy.margin.plus(incrementValue)

                val coercedMargin = FlightPlanInputSanitizer.coerceInMargin(incrementedMargin)

                _areaFlightPlan.value = areaFlightPlanCopy.updateAdvancedSettings(
                    margin = coercedMargin
                )
            }

            MultiInputFieldType.SURFACE_TO_TAKEOFF_POINT -> {
                val incrementedAlt = areaFlightPlanCopy.altitudeInfo.targetSurfaceToTakeoffPoint.plus(
                    incrementValue
                )

                _areaFlightPlan.value = areaFlightPlanCopy.updateGsdInfo(
                    targetSurfaceToTakeoffPoint = incrementedAlt
                )
            }

            else -> { /* do nothing */
            }
        }
    }

    override fun onFieldToggle(fieldType: ToggleFieldType, value: Boolean) {
        _needsSavePrompt.value = true
        val areaFlightPlanCopy = areaFlightPlan.value

        // Unlisted toggles assign the current plan back. That instance equals itself, so the
        // StateFlow does not emit and nothing is recomputed, though the save prompt is still set.
        _areaFlightPlan.value = when (fieldType) {
            ToggleFieldType.CUSTOM_CAMERA_ANGLE -> {
                areaFlightPlanCopy.updateAdvancedSettings(
                    hasCustomCameraAngle = value
                )
            }
            // Elevation optimization lives in the area details; the other toggles go to advanced
            // settings.
            ToggleFieldType.ELEVATION_OPTIMIZATION -> {
                areaFlightPlanCopy.updateAreaDetails(
                    hasElevationOptimization = value
                )
            }
            ToggleFieldType.DEWARPING -> {
                areaFlightPlanCopy.updateAdvancedSettings(
                    hasDewarping = value
                )
            }
            ToggleFieldType.SEPARATE_OBLIQUE_ROUTE_SPEED -> {
                areaFlightPlanCopy.updateAdvancedSettings(
                    hasSeparateObliqueSpeed = value
                )
            }
            else -> {
                areaFlightPlanCopy
            }
        }
    }

    override fun onGimbalRotateChange(rotateTypeOption: WaypointPitchRotateTypeOption) {
        _needsSavePrompt.value = true
        val flightPlanCopy = areaFlightPlan.value

        _areaFlightPlan.value = flightPlanCopy.updateAdvancedSettings(
            gimbalPitchRotationType = rotateTypeOption
        )
    }

    /**
     * Commits the typed name. When the field is empty, it shows the plan's name again instead, so
     * this method never writes an empty name. Example: clearing the field and finishing restores
     * the stored name.
     */
    override fun onNameDone() {
        _needsSavePrompt.value = true
        val currScreenInfo = areaScreenInfo.value
        if (currScreenInfo.name.isEmpty()) {
            _areaScreenInfo.value = currScreenInfo.update(name = areaFlightPlan.value.name)
        } else {
            _areaFlightPlan.value = areaFlightPlan.value.updateCommonDetails(
                name = currScreenInfo.name
            )
        }
    }

    override fun onNameUpdate(name: String) {
        // Only the field text changes; the plan keeps its name until onNameDone.
        _areaScreenInfo.value = areaScreenInfo.value.update(name = name)
    }

    override fun onPhotoModeChange(photoMode: WaypointActionType) {
        _needsSavePrompt.value = true
        val flightPlanCopy = areaFlightPlan.value

        _areaFlightPlan.value = flightPlanCopy.updateAdvancedSettings(
            photoMode = photoMode
        )
    }

    override fun onRouteStartPoint() {
        // Enters start point selection and marks the plan unsaved before any start point is
        // chosen.
        _needsSavePrompt.value = true
        _isSettingStartPoint.value = true
    }

    override fun onRouteStartPointCancel() {
        _isSettingStartPoint.value = false
        // Candidates are reread from the path, which drops any selection made in
        // onStartPointSelected without applying it.
        _possibleStartPoints.value = areaFlightPath.getPossibleStartPoints(
            selectedSegmentNumber.value
        )
    }

    override fun onRouteStartPointSet() {
        val currentPoints = possibleStartPoints.value
        // indexOfFirst gives -1 when no candidate is selected, and that index goes to
        // RouteStartPoint.fromIndex unchanged.
        val selectedStartIndex = currentPoints.indexOfFirst { it.isSelected }
        val selectedStartPoint = RouteStartPoint.fromIndex(selectedStartIndex)

        _isSettingStartPoint.value = false

        // Unlike updateFlightPaths, this joins the previous job instead of cancelling it. A
        // running computation or load therefore finishes, and the start point is then applied to
        // its result.
        val previousJob = updateMissionPointsJob
        updateMissionPointsJob = viewModelScope.launch(Dispatchers.IO) {
            // NonCancellable keeps the wait going even if a newer path computation cancels this
            // job meanwhile. The newer job in turn waits for this one, so the two do not write
            // areaFlightPath at the same time.
            withContext(NonCancellable) { previousJob?.join() }
            // The plan and segment are read as they are once the previous job has ended.
            areaFlightPath.updateStartPoint(
                areaFlightPlan.value, selectedSegmentNumber.value, selectedStartPoint
            )
            // A path computation that cancelled this job keeps the stored start point and
            // publishes itself.
            if (!isActive) return@launch

            // The segment is read again because it may have changed while this job waited.
            val currentSegmentNumber = selectedSegmentNumber.value
            val newMissionPoints = areaFlightPath.getMissionPoints(currentSegmentNumber)
            // The points and candidates are always refreshed. An empty segment clears the summary,
            // and a non-empty segment recomputes it.
            _missionPoints.value = newMissionPoints
            _possibleStartPoints.value = areaFlightPath.getPossibleStartPoints(
                currentSegmentNumber
            )
            if (newMissionPoints.isEmpty()) {
                // No mission points for this segment; reset the summary
                _summary.value = AreaFlightPlanSummary()
            } else {
                _summary.value = areaFlightPath.getSegmentSummary(
                    null,
                    newMissionPoints,
                    areaFlightPlan.value
                )
            }
        }
    }

    override fun onViewAdvancedSettings() {
        _menuState.value = FlightPlanMenuState.AREA_ADVANCED_SETTINGS
    }

    override fun onViewDetails() {
        // These only switch the menu. Unlike onApprovePayload, nothing is validated on the way.
        _menuState.value = FlightPlanMenuState.AREA_DETAILS
    }

    override fun onViewPayload() {
        _menuState.value = FlightPlanMenuState.PAYLOAD
    }
    //</editor-fold>

    //<editor-fold desc="Private functions">
    private suspend fun updateFlightPaths(
        flightPlan: AreaFlightPlan,
        vertexList: List<FlightPlanMapPointInfo>
    ) {
        // The next job is tracked at once, so a save joining updateMissionPointsJob waits for the
        // path of the plan it saves. It cancels the running path computation or plan load and
        // waits for it to finish, even when cancelled itself, before computing. This keeps two
        // jobs from writing into the shared areaFlightPath at once.
        val previousJob = updateMissionPointsJob
        // Runs on the IO dispatcher; the caller gets control back as soon as the job is launched.
        updateMissionPointsJob = viewModelScope.launch(Dispatchers.IO) {
            withContext(NonCancellable) { previousJob?.cancelAndJoin() }
            // restartUpdateJob gets this coroutine's Job, the one the next call cancels, together
            // with the plan and vertices the caller captured.
            areaFlightPath.restartUpdateJob(
                flightPlan, coroutineContext[Job], vertexList
            )
            // A cancelled job skips publishing and leaves it to the newer job that cancelled it.
            if (isActive) publishFlightPaths()
        }
    }

    /**
     * Shows the computed paths: the flight area around the polygon (empty without a path), and the
     * selected segment's mission points, start point options and summary.
     */
    private fun publishFlightPaths() {
        // The segment number is read once, so every output below belongs to the same segment.
        val segmentNumber = selectedSegmentNumber.value
        val newMissionPoints = areaFlightPath.getMissionPoints(segmentNumber)
        // Its size is what the map point collector compares with the number of map points.
        _marginPolygonVertexList.value =
            if (areaFlightPath.segment1.isEmpty()) emptyList() else areaFlightPath.obliqueFlightAreaPolygon
        _missionPoints.value = newMissionPoints
        _possibleStartPoints.value = areaFlightPath.getPossibleStartPoints(segmentNumber)
        // An empty segment keeps the previous summary, as in the segment collector.
        if (newMissionPoints.isNotEmpty()) {
            _summary.value = areaFlightPath.getSegmentSummary(null, newMissionPoints, areaFlightPlan.value)
        }
    }
    //</editor-fold>
}
