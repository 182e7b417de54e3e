/*
 * Watches low-battery return-to-home updates and, while a countdown runs, stops an executing
 * flight plan and shows a toast. The BooleanRef passed in by the caller persists across emissions
 * and marks that the plan was already stopped. Any status other than COUNTING_DOWN clears it, so
 * the next countdown can act again.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.msdk.models.flight_plan.progress.FlightPlanExecutionState
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHInfo
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class LowBatteryRthCollector(
    private val model: PilotViewModel,
    private val hasStoppedFlightPlan: Ref.BooleanRef,
) : FlowCollector<LowBatteryRTHInfo> {
    override suspend fun emit(it: LowBatteryRTHInfo) {
        if (it.lowBatteryRTHStatus != LowBatteryRTHState.COUNTING_DOWN) {
            hasStoppedFlightPlan.element = false
            return
        }
        // Stop the running flight plan only once per low-battery countdown
        if (model.flightPlanExecutionState.value ==
            FlightPlanExecutionState.EXECUTING &&
            !hasStoppedFlightPlan.element
        ) {
            model.application.createToast(
                model.application
                    .getString(R.string.smarth_rth_stop_flight_plan),
            )
            model.stopFlightPlan()
            // Set only after an actual stop, so a countdown that starts while no plan is executing
            // can still stop one that starts later.
            hasStoppedFlightPlan.element = true
        }
    }
}
