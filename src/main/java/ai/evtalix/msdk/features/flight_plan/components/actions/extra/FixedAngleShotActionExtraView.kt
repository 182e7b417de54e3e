/*
 * Shows a fixed-angle shot waypoint action's settings in a compact summary and lets the user edit
 * them with sliders. The action's text comes first. A pitch row with a toggle icon follows, then a
 * row with yaw and zoom. When the toggle is expanded, three sliders appear for pitch, yaw and
 * zoom. The action is never changed in place: each slider move builds a new action through
 * updateIntData and hands it to onUpdate. The parent must pass that action back in for the labels
 * and sliders to show the new value.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.extra

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Reads pitch, yaw and zoom from intData1, intData2 and intData3, reading pitch and yaw in degrees
 * and zoom in zoom units. Any of the three that is null shows as 0. onEditActionText is passed on
 * to the text row, and onExpanded reports every toggle of the slider section.
 */
@Composable
fun FixedAngleShotActionExtraView(
    action: SingleWaypointAction,
    onEditActionText: () -> Unit,
    onExpanded: (expanded: Boolean) -> (Unit),
    onUpdate: (SingleWaypointAction) -> (Unit),
) {
    // The remember call has no key, so the expanded flag belongs to this composition and not to
    // the action. It stays as it is when a new action is passed in, and it returns to collapsed
    // only when the view leaves the composition.
    val isExpanded = remember {
        mutableStateOf(false)
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A null text is shown as an empty string.
        ActionTextExtra(action.textData ?: "", onEditActionText)
        FlightPlanMenuDivider()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The stored pitch is rounded to the nearest whole degree for the label, so -45.6
            // shows as -46.
            Text(
                text = stringResource(
                    R.string.gimbal_pitch_d_degrees,
                    action.intData1?.getValue(MeasurementUnit.Angle.Degrees)?.roundToInt() ?: 0
                ),
                color = colorResource(ai.evtalix.common.R.color.white)
            )
            // The chevron's rotation comes from the same flag that shows or hides the sliders, so
            // the icon switches between its two angles exactly when the section opens or closes.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = stringResource(R.string.see_more_icon),
                modifier = Modifier
                    .rotate(if (isExpanded.value) -90f else 90f)
                    .clickable {
                        // The flag is flipped before onExpanded is called, so the parent gets the
                        // new state, which is true right after opening.
                        isExpanded.value = !isExpanded.value
                        onExpanded(isExpanded.value)
                    },
                tint = colorResource(ai.evtalix.common.R.color.white)
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(
                    R.string.aircraft_yaw_d_degress,
                    action.intData2?.getValue(MeasurementUnit.Angle.Degrees)?.roundToInt() ?: 0
                ),
                color = colorResource(ai.evtalix.common.R.color.white)
            )
            // Zoom is read in the CameraZoom unit and rounded, so a stored 2.5 shows as 3 in the
            // label.
            Text(
                text = stringResource(
                    R.string.zoom_d_x,
                    action.intData3?.getValue(MeasurementUnit.CameraZoom.Zoom)?.roundToInt() ?: 0
                ),
                color = colorResource(ai.evtalix.common.R.color.white)
            )
        }
        FlightPlanMenuDivider()
        // The sliders and their range calculations exist only while expanded, so nothing here runs
        // in the collapsed state.
        if (isExpanded.value) {
            // The slider works on a float range taken from the ends of the gimbal range constant
            // in degrees. The min and max labels below are the same ends rounded to whole numbers.
            val gimbalRange = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.start.getValue(MeasurementUnit.Angle.Degrees).toFloat().rangeTo(FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.endInclusive.getValue(
                MeasurementUnit.Angle.Degrees).toFloat())
            val getGimbalMin: String = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.start.getValue(MeasurementUnit.Angle.Degrees).roundToInt().toString()
            val getGimbalMax: String = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.endInclusive
                .getValue(MeasurementUnit.Angle.Degrees).roundToInt().toString()
            // The new pitch is passed as the first positional argument of updateIntData, while the
            // yaw and zoom sliders name intData2 and intData3.
            ActionSliderExtra(
                value = action.intData1?.getValue(MeasurementUnit.Angle.Degrees)?.roundToInt() ?: 0,
                min = getGimbalMin,
                max = getGimbalMax,
                options = gimbalRange,
                onUpdate = {
                    // Gimbal Pitch
                    onUpdate(action.updateIntData(Measurement(MeasurementUnit.Angle.Degrees, (it))))

                }
            )

            // Yaw follows the same pattern as pitch but uses the aircraft yaw range constant.
            val yawRange = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.start.getValue(MeasurementUnit.Angle.Degrees).toFloat().rangeTo(FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.endInclusive.getValue(
                MeasurementUnit.Angle.Degrees).toFloat())
            val getYawMin: String = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.start.getValue(MeasurementUnit.Angle.Degrees).roundToInt().toString()
            val getYawMax: String = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.endInclusive.getValue(MeasurementUnit.Angle.Degrees).roundToInt().toString()
            ActionSliderExtra(
                value = action.intData2?.getValue(MeasurementUnit.Angle.Degrees)?.roundToInt() ?: 0,
                min = getYawMin,
                max = getYawMax,
                options = yawRange,
                onUpdate = {
                    // Aircraft Yaw
                    onUpdate(action.updateIntData(intData2 = Measurement(MeasurementUnit.Angle.Degrees, (it))))
                }
            )

            // The zoom range, its labels and the value written back all use the CameraZoom unit,
            // not degrees.
            val zoomRange = FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.start.getValue(MeasurementUnit.CameraZoom.Zoom).toFloat().rangeTo(FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.endInclusive.getValue(
                MeasurementUnit.CameraZoom.Zoom).toFloat())
            val getZoomMin: String = FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.start.getValue(MeasurementUnit.CameraZoom.Zoom).roundToInt().toString()
            val getZoomMax: String = FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.endInclusive.getValue(MeasurementUnit.CameraZoom.Zoom).roundToInt().toString()
            ActionSliderExtra(
                value = action.intData3?.getValue(MeasurementUnit.CameraZoom.Zoom)?.roundToInt() ?: 0,
                min = getZoomMin,
                max = getZoomMax,
                options = zoomRange,
                onUpdate = {
                    // Camera Zoom
                    onUpdate(action.updateIntData(intData3 = Measurement(MeasurementUnit.CameraZoom.Zoom, (it))))
                }
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ContentPreview() {

    // Only the type is set here, and all callbacks do nothing, so moving a slider in the preview
    // does not change what it shows.
    val action = SingleWaypointAction(
        type = WaypointActionType.FIXED_ANGLE_SHOT
    )

    FixedAngleShotActionExtraView(action, { }, {}, {  })

}
