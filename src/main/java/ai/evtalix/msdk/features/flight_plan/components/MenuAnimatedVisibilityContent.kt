/*
 * Supplies the body of an animated-visibility block that shows one of three menu panels, chosen by
 * the menu state the instance was built with. The advanced settings panel and the details panel
 * both receive the same details listener, screen info, plan and unit setting. The payload panel
 * receives only the plan and the payload listener.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.features.flight_plan.listener.IPayloadViewListener
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal class MenuAnimatedVisibilityContent(
    private val menuState: FlightPlanMenuState,
    private val areaFlightPlanDetailsViewListener: IAreaFlightPlanDetailsViewListener,
    private val areaScreenInfo: AreaFlightPlanScreenInfo,
    private val areaFlightPlan: AreaFlightPlan,
    private val measurementUnitSetting: MeasurementUnitSetting,
    private val payloadViewListener: IPayloadViewListener
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // AnimatedContent keys its transition on menuState. Recomposing with an instance that
        // holds a different state animates from the old panel to the new one instead of swapping
        // it.
        AnimatedContent(
            menuState,
            label = "Menu Content Animation"
        ) {
            when(it) {
                FlightPlanMenuState.AREA_ADVANCED_SETTINGS -> {
                    AreaAdvancedSettingsMenuView(
                        areaFlightPlanDetailsViewListener,
                        areaScreenInfo,
                        areaFlightPlan,
                        measurementUnitSetting
                    )
                }
                FlightPlanMenuState.AREA_DETAILS -> {
                    AreaFlightPlanDetailsMenu(
                        areaFlightPlanDetailsViewListener,
                        areaScreenInfo,
                        areaFlightPlan,
                        measurementUnitSetting
                    )
                }
                else -> {
                    // Any state other than the two branches above falls through to this payload
                    // panel, including states added to the enum later.
                    PayloadMenuView(areaFlightPlan, payloadViewListener)
                }
            }
        }
    }

}
