/*
 * Supplies the per-index content of a lazy list of saved flight plans. invoke converts the plan at
 * an index for display and draws it as a FlightPlanCard, marked selected when its id matches the
 * current selection. Clicking a card reports that plan through onFlightPlanSelected.
 */
package ai.evtalix.msdk.features.pilot.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.pilot.model.toFlightPlanUI
import ai.evtalix.msdk.models.flight_plan.FlightPlan
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class FlightPlanItemContent(
    private val items: List<FlightPlan>,
    private val droneLatitude: Double,
        private val droneLongitude: Double,
        private val selectedFlightPlanEntity: FlightPlan?,
        private val onFlightPlanSelected: (FlightPlan) -> Unit,
        private val distanceUnit: MutableState<MeasurementUnit.Distance.ShortDistance>,
        private val areaUnit: MutableState<MeasurementUnit.Area>
): @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope,index: Int) {
        // An index outside items throws.
        val flightPlan = items[index]
        // Reading the unit states' values during composition ties each item to those states, so
        // the cards recompose when a unit setting changes.
        val measurementDistanceUnit = distanceUnit.value
        val measurementAreaUnit = areaUnit.value
        val flightPlanUIWeather = flightPlan.toFlightPlanUI()

        val selected = selectedFlightPlanEntity?.id == flightPlan.id
        // Keyed on the callback and the plan, so each card keeps a stable click lambda across
        // recompositions.
        val onClick: () -> Unit = remember(onFlightPlanSelected, flightPlan) {
            { onFlightPlanSelected(flightPlan) }
        }
        FlightPlanCard(
            droneLatitude,
            droneLongitude,
            measurementDistanceUnit,
            measurementAreaUnit,
            flightPlanUIWeather,
            selected,
            onClick
        )

    }
}
