/*
 * Declares two generic dropdown composables for the flight plan screens and a preview of them. The
 * labeled variant stacks a white label above the plain dropdown. The plain dropdown keeps only its
 * own open or closed state. Clicking the bordered field toggles a menu of the items, and picking
 * an item reports it through the callback and closes the menu. The selection itself stays with the
 * caller, so the field shows a new value only when the caller passes back an updated selectedItem.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import ai.evtalix.aircontrol2.R as AircontrolR
import ai.evtalix.common.R as CommonR

/**
 * Puts the label and the dropdown in a column 4dp apart and passes items, selection and callback
 * straight through to the dropdown.
 */
@Composable
fun <T> FlightPlanLabeledDropdownView(
    modifier: Modifier = Modifier,
    items: List<T>,
    label: String,
    selectedItem: T?,
    onItemSelected: (T) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = colorResource(id = CommonR.color.white),
        )
        FlightPlanDropdownView(
            enabled = false,
            items = items,
            selectedItem = selectedItem,
            onItemSelected = onItemSelected,
        )
    }
}

/**
 * Generic over T, and every label comes from T's toString, so that method decides what the user
 * reads.
 */
@Composable
fun <T> FlightPlanDropdownView(
    enabled: Boolean = true,
    items: List<T>,
    selectedItem: T?,
    onItemSelected: (T) -> Unit,
) {
    // Kept with remember so the menu stays open across recompositions; it starts closed and
    // belongs to this call site only.
    var isExpanded by remember { mutableStateOf(false) }

    val borderColor: Color
    val iconColor: Color
    val textColor: Color

    // Colors depend on enabled and on whether anything is selected: enabled with nothing selected
    // gives white text, enabled with a selection gives blue, and disabled with a selection gives
    // blue_60.
    if (enabled) {
        borderColor = colorResource(id = CommonR.color.white)
        iconColor = Color.Gray
        textColor = if (selectedItem == null) colorResource(id = CommonR.color.white) else colorResource(id = AircontrolR.color.blue)
    } else {
        borderColor = Color.DarkGray
        iconColor = Color.DarkGray
        textColor = if (selectedItem == null) Color.DarkGray else colorResource(id = AircontrolR.color.blue_60)
    }

    // A null selection shows the localized placeholder; otherwise the field shows the item's
    // toString.
    val text = selectedItem?.toString() ?: stringResource(id = AircontrolR.string.select)

    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The click toggles the menu, so a second tap on the field closes it; when enabled is
        // false the click is ignored and the menu cannot open.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, borderColor)
                .padding(vertical = 6.dp)
                .clickable(
                    enabled = enabled,
                    onClick = {
                        isExpanded = !isExpanded
                    }
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The Box overlays this centered text and the chevron pinned to the end.
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                color = textColor,
                textAlign = TextAlign.Center,
            )
            // The right-pointing chevron is rotated 90 degrees so it points down.
            Icon(
                painter = painterResource(id = AircontrolR.drawable.ic_chevron_right),
                contentDescription = stringResource(id = AircontrolR.string.dropdown_icon),
                modifier = Modifier
                    .padding(end = 4.dp)
                    .rotate(90f)
                    .align(Alignment.CenterEnd),
                tint = iconColor,
            )
        }

        // A tap outside the menu or a back press comes in through onDismissRequest, which closes
        // the menu without reporting a selection.
        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = CommonR.color.black), RoundedCornerShape(5.dp))  // Set the dropdown background
                .border(1.dp, colorResource(id = AircontrolR.color.blue), RoundedCornerShape(5.dp)),
            properties = PopupProperties(
                usePlatformDefaultWidth = true,
            )
        ) {
            // The highlight compares with equals, so every item equal to selectedItem is shown in
            // blue.
            items.forEach { item ->
                val textColor = if (item == selectedItem) {
                    colorResource(id = AircontrolR.color.blue)
                } else {
                    colorResource(id = CommonR.color.white)
                }
                // Choosing an item calls onItemSelected and then closes the menu; choosing the
                // item that is already selected still calls the callback.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = item.toString(),
                            modifier = Modifier.fillMaxWidth(),
                            color = textColor,
                            textAlign = TextAlign.Center
                        )
                    },
                    onClick = {
                        onItemSelected(item)
                        isExpanded = false
                    },
                    modifier = Modifier
                        .background(colorResource(id = CommonR.color.black))  // Set the item background
                )
            }
        }
    }
}

/**
 * Shows the labeled dropdown with two strings and no selection; the selection callback does
 * nothing.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun ContentPreview() {
    val list: List<String> = listOf("Test", "Test 2")
    FlightPlanLabeledDropdownView(items = list, label = "Dropdown Label", selectedItem = null ) { clickedItem ->

    }
}
