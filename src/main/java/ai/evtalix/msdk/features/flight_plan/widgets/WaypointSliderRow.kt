/*
 * Draws one waypoint-editing row: a slider with lower and upper bound labels beneath it, and a
 * text field to its right. The row holds no state of its own. The caller supplies the slider value
 * and the text, and gets every change back through onSliderChange and onTextChange. The
 * highlighted flag goes to both the slider and the field, and also sets the label colour.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.ui.compose.FlightPlanSlider
import ai.evtalix.aircontrol2.ui.compose.FlightPlanTextField
import ai.evtalix.common.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.ranges.ClosedFloatingPointRange

@Composable
fun WaypointSliderRow(
    currentTextValue: String,
    highlighted: Boolean = true,
    lowerValue: String,
    sliderValue: Float,
    upperValue: String,
    valueRange: ClosedFloatingPointRange<Float>,
    onDone: () -> Unit,
    onSliderChange: (Float) -> Unit,
    onTextChange: (String) -> Unit
){
    // This colour applies only to the two bound labels.
    val textColor = if (highlighted) colorResource(id = R.color.white) else Color.DarkGray
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ){
        // Giving this column weight 1f lets the slider fill whatever width the text field and
        // spacing leave free.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            FlightPlanSlider(
                modifier = Modifier,
                value = sliderValue,
                highlighted = highlighted,
                valueRange = valueRange,
                onValueChange = onSliderChange,
            )
            // Nothing here links these labels to valueRange, so the caller must keep them
            // matching.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = lowerValue, color = textColor)
                Text(text = upperValue, color = textColor)
            }
        }
        // The text is not synced with sliderValue, so the caller must update both.
        FlightPlanTextField(highlighted,35.dp,currentTextValue,60.dp,onDone,onTextChange)
    }
}
@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun ContentPreview(){
    // The callbacks do nothing here, so the slider stays at 2 within the range 1 to 33.
    WaypointSliderRow(lowerValue = "1", sliderValue = 2f, upperValue = "33", currentTextValue = "2", valueRange = 1f..33f, onDone = {}, onSliderChange = {}, onTextChange = {})
}
