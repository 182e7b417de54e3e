/*
 * Gimbal pitch counterpart of the yaw slider. It takes its value from plan.definedGimbalPitch, its
 * label from info.definedGimbalRotation and its range from
 * FlightPlanConstants.ORTHO_GIMBAL_PITCH_RANGE instead of a literal. Changes and edit completion
 * reach the listener tagged GIMBAL_PITCH_ROTATION, and the receiver restricts calls to an
 * AnimatedVisibilityScope.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.LabeledSliderButtonRow
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

@Composable
internal fun AnimatedVisibilityScope.GimbalPitchRotationSlider(
    plan: AreaFlightPlan,
    info: AreaFlightPlanScreenInfo,
    listener: IAreaFlightPlanDetailsViewListener,
) {
    LabeledSliderButtonRow(
        amount = plan.definedGimbalPitch,
        amountText = info.definedGimbalRotation,
        amountBoundsText = stringResource(R.string.degree_range_d, -90, -30),
        amountLabel = "",

        amountBounds = FlightPlanConstants.ORTHO_GIMBAL_PITCH_RANGE,
        onDone = remember(listener) {
            { listener.onFieldDone(MultiInputFieldType.GIMBAL_PITCH_ROTATION) }
        },
        onKeyChange = remember(listener) {
            { listener.onFieldChange(MultiInputFieldType.GIMBAL_PITCH_ROTATION, it) }
        },
        onSliderChange = remember(listener) {
            { listener.onFieldChange(MultiInputFieldType.GIMBAL_PITCH_ROTATION, it) }
        },
    )
}
