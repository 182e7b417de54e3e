/*
 * A composable panel where the user picks the payload of an area flight plan: aircraft type, then
 * camera model, then one or more lenses, and finally approves it. All displayed state is read from
 * the passed AreaFlightPlan, and every user choice is only forwarded to IPayloadViewListener. The
 * view never writes to the plan, so the highlighted choices change only when the caller passes
 * updated data. Each stage is revealed by the stage before it: the camera dropdown appears once a
 * drone type is known, and the lens row appears once a camera model is known. A fixed approve
 * button sits below the scrolling stages.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.common.R
import ai.evtalix.msdk.features.flight_plan.listener.IPayloadViewListener
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanLabeledDropdownView
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The caller owns both the plan and the listener, and must apply the reported selections to the
 * plan so that the next composition reflects them.
 */
@Composable
fun PayloadMenuView(
    areaFlightPlan: AreaFlightPlan,
    payloadViewListener: IPayloadViewListener
) {
    // The outer column fills the height so the weighted spacer further down can push the approve
    // button to the bottom edge.
    Column(
        Modifier
            .background(colorResource(id = R.color.black))
            .fillMaxHeight()
    ) {
        // Only the selection stages scroll; the approve button stays outside this column so it
        // remains visible however long the lens list grows.
        Column(
            Modifier
                .padding(horizontal = 8.dp)
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The plan's own header is shown only when a camera is chosen and at least one
                // lens is selected; in every other case, such as a camera chosen with no lens yet,
                // the generic prompt string is shown instead.
                val selectionHeader = if(
                    areaFlightPlan.selectedCameraModel != WaypointMissionCameraModelOption.UNKNOWN &&
                    !areaFlightPlan.selectedLensTypes.isEmpty()
                ){
                    areaFlightPlan.payloadHeader
                } else {
                    stringResource(ai.evtalix.aircontrol2.R.string.select_payload_for_task)
                }
                Text(
                    text = selectionHeader,
                    color = colorResource(id = R.color.white),
                    fontWeight = FontWeight.Bold
                )
                if(!areaFlightPlan.selectedLensTypes.isEmpty()){
                    // Lens names come from each option's toString and are joined with "+", so two
                    // selected lenses A and B render as "A+B" in a blue outlined tag.
                    val lensNames = areaFlightPlan.selectedLensTypes.joinToString("+")
                    Text(
                        text = lensNames,
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                color = colorResource(id = ai.evtalix.aircontrol2.R.color.blue),
                                shape = RoundedCornerShape(2.dp)
                            )
                            .padding(4.dp),
                        color = colorResource(id = ai.evtalix.aircontrol2.R.color.blue)
                    )
                }
            }

            FlightPlanMenuDivider()

            // UNKNOWN is mapped to null, so the dropdown shows no selection rather than an UNKNOWN
            // entry.
            FlightPlanLabeledDropdownView(
                items = WaypointMissionDroneTypeOption.selectableDroneTypes,
                label = stringResource(ai.evtalix.aircontrol2.R.string.select_aircraft_model),
                selectedItem = if (areaFlightPlan.selectedDroneType == WaypointMissionDroneTypeOption.UNKNOWN) {
                    null
                } else {
                    areaFlightPlan.selectedDroneType
                },
                onItemSelected = { payloadViewListener.onDroneSelected(it) }
            )

            FlightPlanMenuDivider()

            // The camera choices depend on the drone type, so this dropdown is omitted entirely
            // until a drone type other than UNKNOWN is set.
            if (areaFlightPlan.selectedDroneType != WaypointMissionDroneTypeOption.UNKNOWN) {
                FlightPlanLabeledDropdownView(
                    items = WaypointMissionCameraModelOption.getCameraOptions(
                        droneType = areaFlightPlan.selectedDroneType
                    ),
                    label = stringResource(ai.evtalix.aircontrol2.R.string.select_camera_model),
                    selectedItem = if (areaFlightPlan.selectedCameraModel == WaypointMissionCameraModelOption.UNKNOWN) {
                        null
                    } else {
                        areaFlightPlan.selectedCameraModel
                    },
                    onItemSelected = { payloadViewListener.onCameraSelected(it) }
                )

                FlightPlanMenuDivider()
            }

            // The lens stage is gated on the camera model alone, not on the drone type. The list
            // of selectable lenses is derived from that camera model.
            if (areaFlightPlan.selectedCameraModel != WaypointMissionCameraModelOption.UNKNOWN) {
                Text(
                    text = stringResource(ai.evtalix.aircontrol2.R.string.select_lens),
                    color = colorResource(id = R.color.white)
                )
                val lensOptions =
                    WaypointMissionLensTypeOption.getSelectableLensType(
                        cameraModel = areaFlightPlan.selectedCameraModel
                    )

                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Items are built by index over the lens list. Each chip is outlined blue with
                    // blue text when its option is in the plan's selected set, and gray-outlined
                    // with white text otherwise.
                    items(count = lensOptions.size) { index ->
                        val option = lensOptions[index]
                        val selected = areaFlightPlan.selectedLensTypes.contains(option)
                        Text(
                            text = option.toString(),
                            modifier = Modifier
                                .border(
                                    border = if (selected) {
                                        BorderStroke(1.dp, colorResource(id = ai.evtalix.aircontrol2.R.color.blue))
                                    } else {
                                        BorderStroke(1.dp, colorResource(id = ai.evtalix.aircontrol2.R.color.gray_button))
                                    },
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .padding(12.dp)
                                // A single lens option cannot be toggled
                                .clickable(enabled = lensOptions.size > 1) {
                                    // Each click reports the tapped option. Whether that adds or
                                    // removes it from the selection is decided by the listener,
                                    // not here. With only one option available, the click handler
                                    // is disabled, so the chip keeps whatever state the plan
                                    // already holds.
                                    payloadViewListener.onLensSelected(lensTypeOption = option)
                                },
                            color = if (selected) {
                                colorResource(id = ai.evtalix.aircontrol2.R.color.blue)
                            } else {
                                colorResource(id = R.color.white)
                            },
                        )
                    }
                }
                FlightPlanMenuDivider()
            }
        }
        // The weighted spacer takes all leftover height in the outer column, which is why the
        // button lands at the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // The button is enabled only while the plan reports a defined payload. When it is
        // disabled, it shows the gray container colour instead of blue, and approval is never
        // sent.
        Button(
            onClick = { payloadViewListener.onApprovePayload() },
            modifier = Modifier.fillMaxWidth(),
            enabled = areaFlightPlan.isPayloadDefined(),
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = ai.evtalix.aircontrol2.R.color.blue),
                disabledContainerColor = colorResource(id = ai.evtalix.msdk.R.color.uxsdk_gray_100)
            )
        ) {
            Text(text = stringResource(R.string.settings_approve_payload))
        }
    }
}

/**
 * This preview renders a default AreaFlightPlan in the app theme with a listener whose callbacks
 * all do nothing, so interactions in the preview change nothing.
 */
@Preview
@Composable
private fun ContentPreview() {
    EvtalixTheme{
        PayloadMenuView(
            areaFlightPlan = AreaFlightPlan(),
            payloadViewListener = object : IPayloadViewListener {
                override fun onDroneSelected(droneOption: WaypointMissionDroneTypeOption) {
                }

                override fun onCameraSelected(cameraOption: WaypointMissionCameraModelOption) {
                }

                override fun onLensSelected(lensOption: WaypointMissionLensTypeOption) {
                }

                override fun onApprovePayload() {
                }
            }
        )
    }
}
