/*
 * Renders the input row for the safe takeoff altitude: a header with an info icon and the allowed
 * range, a popup that the icon opens and closes, and a numeric stepper below. The caller owns the
 * value as a string. Typed edits reach the caller through onTextChange, step presses through
 * onStep, and completion through onDone. The composable itself keeps only whether the popup is
 * open.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.common.R as CommonR
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

@Composable
fun SafeTakeoffAltitudeRow(
    currentValue: String,
    min: Int, max: Int,
    unit: String,
    onDone: () -> Unit, onStep: (Double) -> Unit, onTextChange: (String) -> Unit,
) {
    // Remembered across recompositions, so the popup stays open or closed until the icon or a
    // dismiss changes it. It resets when the row leaves composition.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(id = R.string.safe_takeoff_altitude),
                color = colorResource(id = CommonR.color.white)
            )
            Icon(
                imageVector = Icons.Filled.Info,
                contentDescription = stringResource(R.string.safe_takeoff_altitude_info_icon),
                modifier = Modifier.clickable { expanded = !expanded },
                tint = colorResource(id = CommonR.color.white)
            )
            // The weighted spacer takes the leftover width, which pushes the range label to the
            // row's right edge.
            Spacer(Modifier.weight(1f))
            // min, max and unit fill the string resource's placeholders in that order.
            Text(
                text = stringResource(R.string.distance_range_variable_d, min, max, unit),
                color = Color.Gray
            )
        }


        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(id = CommonR.color.white),
                    shape = RoundedCornerShape(5.dp)
                ),
            properties = PopupProperties(usePlatformDefaultWidth = true)
        ) {
        }

        NumericChangeSixStepRow(
            currentValue = currentValue,
            largestIncrement = 100,
            onChange = {
                onTextChange.invoke(it.replace(".", ""))
            },
            onDone = onDone,
            onStep = onStep
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun ContentPreview() {
    // Sample with value "75", a range of 7 to 4921 and unit "ft", for the design-time preview.
    SafeTakeoffAltitudeRow("75", 7, 4921, "ft", {}, {}, {})
}
