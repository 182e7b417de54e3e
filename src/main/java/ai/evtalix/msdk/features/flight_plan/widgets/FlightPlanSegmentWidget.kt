/*
 * Draws a narrow column of numbered square buttons for choosing a flight plan segment. It
 * highlights the button whose number equals selectedSegment and reports taps through
 * onSegmentSelected. FlightPlanSegmentWidget uses hasSmartOblique to decide how many buttons
 * appear and which corners are rounded, and SegmentButton draws each one. The selection itself is
 * held by the caller.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun FlightPlanSegmentWidget(
    modifier: Modifier, areaFlightPlan: AreaFlightPlan, selectedSegment: Int, onSegmentSelected: (Int) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally, modifier = modifier
            .width(40.dp)
            .background(Color.White, defaultRoundedCorner)
    ) {
        SegmentButton(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp), 1, selectedSegment, onSegmentSelected)
        FlightPlanMenuDivider()
        // With hasSmartOblique true, button 2 is the last one, so it takes the rounded bottom
        // corners; otherwise it sits mid-column and stays square.
        SegmentButton(
            if (areaFlightPlan.hasSmartOblique) RoundedCornerShape(bottomStart = 5.dp, bottomEnd = 5.dp) else RectangleShape,
            2,
            selectedSegment,
            onSegmentSelected
        )
        // Buttons 3 to 5 appear only without smart oblique, giving five segments instead of two.
        if (!areaFlightPlan.hasSmartOblique) {
            FlightPlanMenuDivider()
            SegmentButton(RectangleShape, 3, selectedSegment, onSegmentSelected)
            FlightPlanMenuDivider()
            SegmentButton(RectangleShape, 4, selectedSegment, onSegmentSelected)
            FlightPlanMenuDivider()
            SegmentButton(RoundedCornerShape(bottomStart = 5.dp, bottomEnd = 5.dp), 5, selectedSegment, onSegmentSelected)
        }
    }
}

@Composable
private fun SegmentButton(shape: Shape, calculatedSegment: Int, selectedSegment: Int, onSegmentSelected: (Int) -> Unit) {
    // A button is highlighted only when its number equals selectedSegment; for example,
    // selectedSegment 3 with smart oblique matches no shown button, so none turns blue.
    val color = if (selectedSegment == calculatedSegment) colorResource(R.color.blue) else Color.Transparent
    val textColor = if (selectedSegment == calculatedSegment) Color.White else Color.Black
    // A tap reports this button's own number, but the highlight moves only once the caller passes
    // that number back as selectedSegment.
    Box(
        contentAlignment = Alignment.Center, modifier = Modifier
            .clickable(onClick = {
                onSegmentSelected(calculatedSegment)
            })
            .background(color, shape)
            .size(40.dp)
    ) {
        Text(text = calculatedSegment.toString(), color = textColor)
    }
}

@Preview
@Composable
private fun ContentPreview() {
    // Previews with segment 1 selected and a callback that ignores taps.
    FlightPlanSegmentWidget(Modifier, AreaFlightPlan.obliquePreview, 1, { _ -> })
}
