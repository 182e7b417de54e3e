/*
 * Slider row for the aircraft yaw rotation of an area flight plan. It shows plan.definedRotateYaw
 * with the screen-info text as the button label and limits input to 0..359. Every change and the
 * end of editing go to the listener under AIRCRAFT_YAW_ROTATION. As an AnimatedVisibilityScope
 * extension, it can only be called from within that scope.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.LabeledSliderButtonRow
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

@Composable
internal fun AnimatedVisibilityScope.AircraftYawRotationSlider(
    plan: AreaFlightPlan,
    info: AreaFlightPlanScreenInfo,
    listener: IAreaFlightPlanDetailsViewListener,
) {
    LabeledSliderButtonRow(
        amount = plan.definedRotateYaw,
        amountText = info.definedRotateYaw,
        amountBoundsText = "",
        amountLabel = stringResource(R.string.aircraft_rotate_info),

        amountBounds = 0..359,
        onDone = remember(listener) {
            { listener.onFieldDone(MultiInputFieldType.AIRCRAFT_YAW_ROTATION) }
        },
        onKeyChange = remember(listener) {
            { listener.onFieldChange(MultiInputFieldType.AIRCRAFT_YAW_ROTATION, it) }
        },
        onSliderChange = remember(listener) {
            { listener.onFieldChange(MultiInputFieldType.AIRCRAFT_YAW_ROTATION, it) }
        },
    )
}
