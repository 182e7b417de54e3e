package ai.evtalix.aircontrol2.feature.manual_flight.repository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manual flight logging (flights entered by hand rather than recorded from a drone). The pilot
 * screen receives it but calls none of it, so it holds nothing here.
 */
@Singleton
class ManualFlightRepository @Inject constructor()
