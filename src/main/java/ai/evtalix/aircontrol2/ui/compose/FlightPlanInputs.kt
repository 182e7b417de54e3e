package ai.evtalix.aircontrol2.ui.compose

import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Flight-plan slider: white while highlighted, dark gray otherwise.
 */
@Composable
fun FlightPlanSlider(
    modifier: Modifier,
    value: Float,
    highlighted: Boolean,
    valueRange: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit
) {
    val color = if (highlighted) Color.White else Color.DarkGray
    Slider(
        value = value.coerceIn(valueRange),
        onValueChange = onValueChange,
        valueRange = valueRange,
        modifier = modifier,
        colors = SliderDefaults.colors(thumbColor = color, activeTrackColor = color, inactiveTrackColor = color.copy(alpha = 0.3f))
    )
}

/**
 * Switch that starts at init and reports each toggle; it starts over when init changes.
 */
@Composable
fun FlightPlanSwitch(init: Boolean, onToggle: (Boolean) -> Unit) {
    var checked by remember(init) { mutableStateOf(init) }
    Switch(checked = checked, onCheckedChange = {
        checked = it
        onToggle(it)
    })
}

/**
 * Outlined number field of fixed size; the keyboard's done action calls onDone.
 */
@Composable
fun FlightPlanTextField(
    highlighted: Boolean = true,
    height: Dp = 35.dp,
    value: String,
    width: Dp,
    onDone: () -> Unit,
    onValueChange: (String) -> Unit
) {
    val color = if (highlighted) Color.White else Color.DarkGray
    NumberField(
        modifier = Modifier.size(width, height).border(1.dp, color, defaultRoundedCorner),
        enabled = true,
        value = value,
        color = color,
        onDone = onDone,
        onChange = onValueChange
    )
}

/**
 * Borderless number field that fills the cell it is given.
 */
@Composable
fun NumericFlightPlanTextField(
    modifier: Modifier,
    enabled: Boolean,
    currentValue: String,
    onDone: () -> Unit,
    onChange: (String) -> Unit
) {
    NumberField(modifier, enabled, currentValue, if (enabled) Color.White else Color.DarkGray, onDone, onChange)
}

@Composable
private fun NumberField(
    modifier: Modifier,
    enabled: Boolean,
    value: String,
    color: Color,
    onDone: () -> Unit,
    onChange: (String) -> Unit
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        BasicTextField(
            value = value,
            onValueChange = onChange,
            enabled = enabled,
            singleLine = true,
            textStyle = LocalTextStyle.current.copy(color = color, textAlign = TextAlign.Center),
            cursorBrush = SolidColor(color),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)
        )
    }
}

/**
 * Switch row with a title and an explanation below it.
 */
@Composable
fun InfoSwitchRow(infoText: String, toggleState: Boolean, mainText: String, onClick: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(mainText)
            Text(infoText, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
        }
        Switch(checked = toggleState, onCheckedChange = onClick)
    }
}

/**
 * A labelled slider with a number field beside it. The slider reports its position through
 * onKeyChange; the field reports typed text through onSliderChange and confirms it with onDone.
 * amountBoundsText describes the allowed range next to the label.
 */
@Composable
fun LabeledSliderButtonRow(
    amount: Double,
    amountText: String,
    amountBoundsText: String,
    amountLabel: String,
    amountBounds: ClosedFloatingPointRange<Double>,
    onDone: () -> Unit,
    onKeyChange: (Float) -> Unit,
    onSliderChange: (String) -> Unit
) {
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(amountLabel)
            Text(amountBoundsText, color = Color.Gray)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FlightPlanSlider(
                modifier = Modifier.weight(1f),
                value = amount.toFloat(),
                highlighted = true,
                valueRange = amountBounds.start.toFloat()..amountBounds.endInclusive.toFloat(),
                onValueChange = onKeyChange
            )
            FlightPlanTextField(value = amountText, width = 60.dp, onDone = onDone, onValueChange = onSliderChange)
        }
    }
}

/**
 * Whole-number form of [LabeledSliderButtonRow].
 */
@Composable
fun LabeledSliderButtonRow(
    amount: Int,
    amountText: String,
    amountBoundsText: String,
    amountLabel: String,
    amountBounds: IntRange,
    onDone: () -> Unit,
    onKeyChange: (Float) -> Unit,
    onSliderChange: (String) -> Unit
) {
    LabeledSliderButtonRow(
        amount.toDouble(), amountText, amountBoundsText, amountLabel,
        amountBounds.first.toDouble()..amountBounds.last.toDouble(), onDone, onKeyChange, onSliderChange
    )
}
