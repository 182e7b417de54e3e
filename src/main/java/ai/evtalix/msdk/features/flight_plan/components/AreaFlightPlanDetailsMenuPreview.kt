/*
 * Renders the flight plan details menu with a preview listener, preview screen info, the ortho
 * sample flight plan and imperial default units.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.msdk.features.flight_plan.listener.PreviewAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import androidx.compose.runtime.Composable

@Composable
fun AreaFlightPlanDetailsMenuPreview() {
    AreaFlightPlanDetailsMenu(
        areaFlightPlanDetailsViewListener = PreviewAreaFlightPlanDetailsViewListener(),
        areaScreenInfo = AreaFlightPlanScreenInfo.preview,
        areaFlightPlan = AreaFlightPlan.orthoPreview,
        measurementUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL)
    )
}
