/*
 * Builds a bordered row of tap targets around a numeric text field, used to edit flight plan
 * values either by typing or by fixed steps. Two public variants, with four or six steps, build
 * their step buttons and hand them as left and right slots to a private base row. The base row
 * puts the text field between the two slots. Typed text goes out through onChange and onDone. Each
 * button sends a signed delta through onStep, then hides the soft keyboard and clears focus. The
 * value is kept by the caller, who must pass the updated currentValue back in for the field to
 * show the change.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.aircontrol2.ui.compose.NumericFlightPlanTextField
import ai.evtalix.common.R as CommonR
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Offers four steps: minus and plus largestIncrement on the outer ends, and minus and plus a tenth
 * of it next to the field. Each button is 45 dp wide in gray text; with largestIncrement 1 the row
 * reads -1, -0.1, field, +0.1, +1.
 */
@Composable
fun NumericChangeFourStepRow(
    currentValue: String,
    largestIncrement: Int,
    onChange: (String) -> Unit,
    onDone: () -> Unit,
    onStep: (Double) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Wraps onDone so focus is cleared only after the caller has handled done. Keying remember on
    // onDone and focusManager keeps the same lambda across recompositions until one of them
    // changes.
    val onDoneAndClear = remember(onDone, focusManager) {
        {
            onDone()
            focusManager.clearFocus()
        }
    }

    BaseNumericChangeStepRow(
        currentValue,
        onChange = onChange,
        onDone = onDoneAndClear,
        leftSide = {
            val decrementLabel = stringResource(R.string.decrement_d_label, largestIncrement)
            val decrementClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    // Multiplying by -1.0 turns the Int into a negative Double, so 1 becomes -1.0.
                    onStep(largestIncrement * -1.0)
                    // The keyboard controller may be null, so hiding is skipped when there is
                    // none; clearing focus still takes focus off the text field.
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                decrementLabel,
                modifier = Modifier
                    .width(45.dp)
                    .clickable(onClick = decrementClick),
                color = Color.Gray,
                textAlign = TextAlign.Center
            )
            VerticalDivider(color = colorResource(CommonR.color.white))
            val decrementTenthLabel = stringResource(R.string.decrement_f_label, largestIncrement.div(10.0))
            val decrementTenthClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    // The tenth step is computed in Double, so largestIncrement 1 gives -0.1. Its
                    // label uses the float-format string with the same 0.1.
                    onStep((largestIncrement / 10.0) * -1)
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                decrementTenthLabel,
                modifier = Modifier
                    .width(45.dp)
                    .clickable(onClick = decrementTenthClick),
                color = Color.Gray,
                textAlign = TextAlign.Center
            )
        },
        rightSide = {
            val incrementTenthLabel = stringResource(R.string.increment_f_label, largestIncrement.div(10.0))
            val incrementTenthClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    // This is the positive twin of the tenth decrement; 1 gives +0.1.
                    onStep((largestIncrement / 10.0))
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                incrementTenthLabel,
                modifier = Modifier
                    .width(45.dp)
                    .clickable(onClick = incrementTenthClick),
                color = Color.Gray,
                textAlign = TextAlign.Center
            )
            VerticalDivider(color = colorResource(CommonR.color.white))
            val incrementLabel = stringResource(R.string.increment_d_label, largestIncrement)
            val incrementClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    // The full step is sent unscaled, for example 5 becomes 5.0.
                    onStep(largestIncrement.toDouble())
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                incrementLabel,
                modifier = Modifier
                    .width(45.dp)
                    .clickable(onClick = incrementClick),
                color = Color.Gray,
                textAlign = TextAlign.Center
            )
        }
    )
}

/**
 * Offers six steps: plus and minus largestIncrement, a tenth of it and a hundredth of it, on 35 dp
 * buttons with 10 sp text. When enabled is false, the field and every button stop taking input and
 * the border, dividers and labels turn dark gray.
 */
@Composable
fun NumericChangeSixStepRow(
    currentValue: String,
    enabled: Boolean = true,
    largestIncrement: Int,
    onChange: (String) -> Unit,
    onDone: () -> Unit,
    onStep: (Double) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The dividers and the step labels follow enabled separately from the base row's border
    // colour.
    val dividerColor = when (enabled) {
        true -> colorResource(CommonR.color.white)
        false -> Color.DarkGray
    }
    val incrementTextColor = when (enabled) {
        true -> Color.Gray
        false -> Color.DarkGray
    }

    // onDone goes to the field unwrapped, so here, unlike the four-step row, pressing done does
    // not itself clear focus.
    BaseNumericChangeStepRow(
        currentValue = currentValue,
        enabled = enabled,
        onChange = onChange,
        onDone = onDone,
        leftSide = {
            val decrementLabel = stringResource(R.string.decrement_d_label, largestIncrement)
            val decrementClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    onStep(largestIncrement * -1.0)
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                text = decrementLabel,
                modifier = Modifier
                    .width(35.dp)
                    .clickable(onClick = decrementClick, enabled = enabled),
                color = incrementTextColor,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
            VerticalDivider(color = dividerColor)
            val decrementTenthLabel = stringResource(R.string.decrement_d_label, largestIncrement / 10)
            val decrementTenthClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    // With largestIncrement 100 this sends -10.0. The label uses integer division,
                    // 100 / 10 = 10, and the same int-format string as the full step.
                    onStep((largestIncrement / 10.0) * -1)
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                text = decrementTenthLabel,
                modifier = Modifier
                    .width(35.dp)
                    .clickable(onClick = decrementTenthClick, enabled = enabled),
                color = incrementTextColor,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
            VerticalDivider(color = dividerColor)
            val decrementHundredthLabel = stringResource(R.string.decrement_d_label, largestIncrement / 100)
            val decrementHundredthClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    // With 100 this sends -1.0 and the label shows 1 (100 / 100).
                    onStep((largestIncrement / 100.0) * -1)
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                text = decrementHundredthLabel,
                modifier = Modifier
                    .width(35.dp)
                    .clickable(onClick = decrementHundredthClick, enabled = enabled),
                color = incrementTextColor,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
        },
        rightSide = {
            val incrementHundredthLabel = stringResource(R.string.increment_d_label, largestIncrement / 100)
            val incrementHundredthClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    // This is the positive hundredth; 100 gives 1.0.
                    onStep((largestIncrement / 100.0))
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                text = incrementHundredthLabel,
                modifier = Modifier
                    .width(35.dp)
                    .clickable(onClick = incrementHundredthClick, enabled = enabled),
                color = incrementTextColor,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
            VerticalDivider(color = dividerColor)
            val incrementTenthLabel = stringResource(R.string.increment_d_label, largestIncrement / 10)
            val incrementTenthClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    onStep((largestIncrement / 10).toDouble())
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                text = incrementTenthLabel,
                modifier = Modifier
                    .width(35.dp)
                    .clickable(onClick = incrementTenthClick, enabled = enabled),
                color = incrementTextColor,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
            VerticalDivider(color = dividerColor)
            val incrementLabel = stringResource(R.string.increment_d_label, largestIncrement)
            val incrementClick = remember(onStep, largestIncrement, keyboardController, focusManager) {
                {
                    // The outermost right button sends the full increment, for example 100.0 for
                    // largestIncrement 100.
                    onStep(largestIncrement.toDouble())
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
            Text(
                text = incrementLabel,
                modifier = Modifier
                    .width(35.dp)
                    .clickable(onClick = incrementClick, enabled = enabled),
                color = incrementTextColor,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
        }
    )
}

/**
 * Lays out the shared frame: a full-width row 40 dp high with a rounded 1 dp border, the left
 * slot, a divider, the text field, a divider and the right slot. The slots are RowScope lambdas,
 * so callers can place any number of fixed-width items on each side.
 */
@Composable
private fun BaseNumericChangeStepRow(
    currentValue: String,
    enabled: Boolean = true,
    onChange: (String) -> Unit,
    onDone: () -> Unit,
    leftSide: @Composable RowScope.() -> Unit,
    rightSide: @Composable RowScope.() -> Unit,
) {
    // One colour serves both the outer border and the two dividers that frame the field, so the
    // frame dims as a whole when disabled.
    val borderColor = when (enabled) {
        true -> colorResource(CommonR.color.white)
        false -> Color.DarkGray
    }

    Row (
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(Color.Transparent, defaultRoundedCorner)
            .border(width = 1.dp, color = borderColor, shape = defaultRoundedCorner),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leftSide()
        VerticalDivider(color = borderColor)
        // weight(1f) gives the field all the width left after the fixed-width step buttons. For
        // example, the six-step row uses 6 × 35 = 210 dp of buttons plus dividers, and the field
        // gets the rest.
        NumericFlightPlanTextField(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            enabled = enabled,
            currentValue = currentValue,
            onDone = onDone,
            onChange = onChange
        )
        VerticalDivider(color = borderColor)
        rightSide()
    }
}

/**
 * Shows both variants in light and dark themes with callbacks that do nothing, so tapping changes
 * nothing.
 */
@PreviewLightDark
@Composable
private fun ContentPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
        // The no-op lambdas are remembered so the preview passes the same instances on each
        // recomposition, matching how real callers keep their callbacks stable.
        val onChange = remember { { _: String -> } }
        val onDone = remember { {} }
        val onStep = remember { { _: Double -> } }
        NumericChangeFourStepRow(
            currentValue = "5.00",
            largestIncrement = 1,
            onChange = onChange,
            onDone = onDone,
            onStep = onStep
        )
        val onChangeSix = remember { { _: String -> } }
        val onDoneSix = remember { {} }
        val onStepSix = remember { { _: Double -> } }
        // largestIncrement 100 yields buttons of 100, 10 and 1 on each side.
        NumericChangeSixStepRow(
            currentValue = "610.7",
            largestIncrement = 100,
            onChange = onChangeSix,
            onDone = onDoneSix,
            onStep = onStepSix
        )
    }
}
