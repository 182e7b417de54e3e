package ai.evtalix.msdk.features.flight_plan.components.actions.extra

import ai.evtalix.msdk.features.flight_plan.widgets.WaypointSliderRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlin.math.roundToInt

/**
 * Slider with a text field for one whole-number action value. Both report through [onUpdate]; the
 * caller stores the value and passes it back in. [min] and [max] are only the range labels.
 */
@Composable
fun ActionSliderExtra(
    value: Int,
    min: String,
    max: String,
    options: ClosedFloatingPointRange<Float>,
    onUpdate: (Int) -> Unit
) {
    // Kept as text so the field can hold partial input; a new stored value replaces it.
    var text by remember(value) { mutableStateOf(value.toString()) }
    WaypointSliderRow(
        currentTextValue = text,
        lowerValue = min,
        sliderValue = value.toFloat(),
        upperValue = max,
        valueRange = options,
        onDone = {
            // Text that is not a whole number is replaced by the stored value.
            text.toIntOrNull()?.let(onUpdate) ?: run { text = value.toString() }
        },
        onSliderChange = { onUpdate(it.roundToInt()) },
        onTextChange = { text = it }
    )
}
