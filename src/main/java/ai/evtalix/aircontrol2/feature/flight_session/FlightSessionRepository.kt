package ai.evtalix.aircontrol2.feature.flight_session

import ai.evtalix.aircontrol2.feature.flight_session.model.FlightProcessData
import ai.evtalix.aircontrol2.feature.flight_session.model.FlightSessionId
import ai.evtalix.aircontrol2.feature.flight_session.model.FlightSessionMissionData
import ai.evtalix.aircontrol2.feature.flight_session.model.get_session.GetFlightSessionStatus
import ai.evtalix.aircontrol2.services.api.flight_sessions.model.session_events.system.OriginMethodDto
import com.mapbox.geojson.Polygon
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of the current flight session: its phase, and the system that flew it (the drone SDK it
 * came from, and whether it was logged by hand).
 */
@Singleton
class FlightSessionRepository @Inject constructor() {
    private val _currentFlightProcess = MutableStateFlow<FlightProcessData?>(null)
    val currentFlightProcess: StateFlow<FlightProcessData?> = _currentFlightProcess.asStateFlow()

    private val _flightSessionSystem = MutableStateFlow<Pair<OriginMethodDto, Boolean>?>(null)
    val flightSessionSystem: StateFlow<Pair<OriginMethodDto, Boolean>?> = _flightSessionSystem.asStateFlow()

    fun setCurrentFlightProcess(data: FlightProcessData) {
        _currentFlightProcess.value = data
    }

    fun setFlightSessionSystem(origin: OriginMethodDto, isManual: Boolean) {
        _flightSessionSystem.value = origin to isManual
    }

    /** The open session, its mission and its SHED area; set by the app when it opens a session. */
    val flightSessionId = MutableStateFlow<FlightSessionId?>(null)
    val missionData = MutableStateFlow<FlightSessionMissionData?>(null)
    val shedArea = MutableStateFlow<Polygon?>(null)

    /** The last status reported for the open session, e.g. CANCELED when the pilot leaves it. */
    val sessionStatus = MutableStateFlow<GetFlightSessionStatus?>(null)
}
