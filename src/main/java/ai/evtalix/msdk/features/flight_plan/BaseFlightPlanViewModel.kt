package ai.evtalix.msdk.features.flight_plan

import ai.evtalix.aircontrol2.architecuture.viewmodels.BaseViewModel
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.util.ext.getUnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.msdk.ext.toPoint
import ai.evtalix.msdk.features.flight_plan.repository.IFlightPlanMapManager
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.mapbox.maps.plugin.annotation.generated.PointAnnotation

import dji.v5.common.utils.GeoidManager

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Shared logic between the Flight Plan variants.
 */
abstract class BaseFlightPlanViewModel(
    application: Application,
    private val flightPlanMapManager: IFlightPlanMapManager,
    private val settingsDataStore: SettingsDataStore,
    private val djiManager: DJIManager
): BaseViewModel(application) {

    val _hasLoadedFlightPlan = MutableStateFlow(false)
    val hasLoadedFlightPlan = _hasLoadedFlightPlan.asStateFlow() // This is used to indicate whether the current flight plan being worked on has been pulled from the db, and thus is not a new one

    // Indicates whether the user has started an edit session
    protected val _hasStartedEdit = MutableStateFlow(true)
    val hasStartedEdit = _hasStartedEdit.asStateFlow()

    // Indicates whether the user currently can add pins to the map
    protected val _isEditMapEnabled = MutableStateFlow(true)
    val isEditMapEnabled = _isEditMapEnabled.asStateFlow()

    // Current list of pins on map. Does NOT contain the drone!
    val mapPointList = flightPlanMapManager.mapPointList

    val _menuState = MutableStateFlow(FlightPlanMenuState.PAYLOAD)
    val menuState = _menuState.asStateFlow() // Defaulting to payload

    // Indicates whether the user has created or edited an existing plan, meaning they need to be prompted before exiting
    protected val _needsSavePrompt = MutableStateFlow<Boolean>(true)
    val needsSavePrompt = _needsSavePrompt.asStateFlow()

    /**
     * Starts at the first waypoint.
     */
    protected val _selectedWaypointIndex = MutableStateFlow<Int>(0)
    val selectedWaypointIndex = _selectedWaypointIndex.asStateFlow()

    val toastMessage = MutableStateFlow(-1)

    protected val scopedStorageService = ScopedStorageService(application)

    fun onPointSelected(pointAnnotation: PointAnnotation) {
        flightPlanMapManager.onPointSelected(pointAnnotation)
    }

    fun onPointDrag(pointAnnotation: PointAnnotation) {
        flightPlanMapManager.onPointDrag(pointAnnotation)
    }

    /**
     * Selects a point by its index in the list, unlike the annotation-based overloads above.
     */
    protected fun onStartMapEdit(selectedIndex: Int) {
        flightPlanMapManager.onPointSelected(selectedIndex)
    }

    // This data provides our UI's measurement system
    val measurementUnitSetting: StateFlow<MeasurementUnitSetting> = settingsDataStore.getUnitSettings().stateIn(
        viewModelScope, SharingStarted.Eagerly, MeasurementUnitSetting.getDefaultSetting(
            getUnitSystem(Locale.getDefault())))

    /**
     * Emits only once both position and heading have emitted at least once; until then the value
     * is null.
     */
    val droneLocation = combine(djiManager.logManager.position, djiManager.logManager.compassHeading) {
        // A null position yields a pair with a null point but still carries the heading.
        position, heading
        -> position?.toPoint() to heading }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Runs after the property initializers above, so the eager flows are already collecting at
     * this point.
     */
    init {
        GeoidManager.getInstance().init(application)
    }
}
