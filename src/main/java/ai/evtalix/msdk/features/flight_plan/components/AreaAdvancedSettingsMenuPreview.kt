/*
 * Renders the advanced settings menu with a preview listener, preview screen info, the oblique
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
fun AreaAdvancedSettingsMenuPreview() {
    AreaAdvancedSettingsMenuView(
        areaFlightPlanDetailsViewListener = PreviewAreaFlightPlanDetailsViewListener(),
        areaScreenInfo = AreaFlightPlanScreenInfo.preview,
        areaFlightPlan = AreaFlightPlan.obliquePreview,
        measurementUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL)
    )
}
