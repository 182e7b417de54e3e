/*
 * Draws the smartcam controls: a toggle button for the drawer and the drawer itself. The drawer
 * reads four setting flows from the view model's store and shows one row per setting. Each row
 * writes its change back through `viewModel.update`, which runs the store call in a coroutine. The
 * row then shows the new value only once the store emits it. Sliders keep their own position while
 * being dragged and write a single value when released.
 */
package ai.evtalix.aircontrol2.feature.smartcam.components

import ai.evtalix.aircontrol2.feature.smartcam.SmartcamDefaults
import ai.evtalix.aircontrol2.feature.smartcam.SmartcamDefaults.getValue
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit.Distance.ShortDistance.Meters
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Button that opens and closes the smartcam settings drawer; filled while the drawer is open.
 */
@Composable
fun SmartcamToggleButton(onToggle: () -> Unit, isToggled: Boolean) {
    EvtalixTheme {
        // The new checked value is ignored and only `onToggle` runs, so the button changes look
        // only when the caller passes a new `isToggled` back.
        FilledIconToggleButton(checked = isToggled, onCheckedChange = { onToggle() }) {
            Icon(Icons.Filled.ViewInAr, contentDescription = "Smartcam settings")
        }
    }
}

/**
 * Side drawer with every smartcam setting. Switches are saved at once, sliders when released.
 * Nothing is shown until the settings have been read.
 */
@Composable
fun SmartcamSettingDrawer(viewModel: SmartcamSettingsViewModel, onDismiss: () -> Unit) {
    // Each `collectAsState` recomposes the drawer when its flow emits; a null value means that
    // group has not been read yet.
    val store = viewModel.store
    val global = store.globalSmartcamSettings.collectAsState().value
    val offset = store.offsetSmartcamSettings.collectAsState().value
    val poi = store.poiSmartcamSettings.collectAsState().value
    val road = store.roadSmartcamSettings.collectAsState().value
    EvtalixTheme {
        Surface(Modifier.width(320.dp).fillMaxHeight()) {
            // `rememberScrollState` keeps the scroll offset across recompositions, so a setting
            // change does not jump the list back to the top.
            Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Smartcam", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                    IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = "Close") }
                }
                // Returning from the Column leaves just the title and close button, so even one
                // unread group hides every control below.
                if (global == null || offset == null || poi == null || road == null) return@Column
                // A switch does not flip by itself: `checked` comes from the flow, so it moves
                // only after the launched update reaches the store and the store emits.
                SwitchRow("Overlays", global.smartcamOverlaysEnabled) { viewModel.update { updateGlobalSmartcamSettings(smartcamOverlaysEnabled = it) } }
                SwitchRow("Manual tile level", global.manualTileLevelEnabled) { viewModel.update { updateGlobalSmartcamSettings(manualTileLevelEnabled = it) } }
                if (global.manualTileLevelEnabled) {
                    // With `steps = 13` the slider has 15 stops, counting both ends. `toInt` drops
                    // any fractional part of the released value before it is stored.
                    SliderRow("Tile level", global.manualTileLevel.toDouble(), SmartcamDefaults.MANUAL_TILE_LEVEL_RANGE, steps = 13) {
                        viewModel.update { updateGlobalSmartcamSettings(manualTileLevelScale = it.toInt()) }
                    }
                }
                Section("Offsets")
                SliderRow("Heading (°)", offset.headingOffset, SmartcamDefaults.DEFAULT_HEADING_OFFSET_RANGE) {
                    viewModel.update { updateOffsetSmartcamSettings(headingOffset = it) }
                }
                // Altitude is stored as a `Measurement`, and both it and its range are shown in
                // meters. Releasing at 12.5 stores `Measurement(Meters, 12.5)`.
                SliderRow("Altitude (m)", offset.altitudeOffset.getValue(Meters), SmartcamDefaults.DEFAULT_ALTITUDE_OFFSET_RANGE.getValue(Meters)) {
                    viewModel.update { updateOffsetSmartcamSettings(altitudeOffset = Measurement(Meters, it)) }
                }
                Section("Points of interest")
                SwitchRow("All points of interest", poi.allPOIEnabled) { viewModel.update { updatePOISmartcamSettings(allPOIEnabled = it) } }
                SwitchRow("Cities", poi.citiesEnabled) { viewModel.update { updatePOISmartcamSettings(citiesEnabled = it) } }
                SwitchRow("This device", poi.deviceEnabled) { viewModel.update { updatePOISmartcamSettings(thisDeviceEnabled = it) } }
                SwitchRow("Shops", poi.shopsEnabled) { viewModel.update { updatePOISmartcamSettings(shopsEnabled = it) } }
                SwitchRow("Custom airspace", poi.customAirspace) { viewModel.update { updatePOISmartcamSettings(customAirspaceEnabled = it) } }
                // Label size and opacity use the same default ranges as the matching road sliders
                // below.
                SliderRow("Label size", poi.poiScale, SmartcamDefaults.DEFAULT_SCALE_RANGE) { viewModel.update { updatePOISmartcamSettings(poiScale = it) } }
                SliderRow("Opacity", poi.poiAlpha, SmartcamDefaults.DEFAULT_ALPHA_RANGE) { viewModel.update { updatePOISmartcamSettings(poiAlpha = it) } }
                Section("Roads")
                SwitchRow("Road lines", road.roadLinesEnabled) { viewModel.update { updateRoadSmartcamSettings(roadLinesEnabled = it) } }
                SwitchRow("Motorways", road.motorwaysEnabled) { viewModel.update { updateRoadSmartcamSettings(roadMotorwaysEnabled = it) } }
                SwitchRow("Paths", road.pathsEnabled) { viewModel.update { updateRoadSmartcamSettings(roadPathsEnabled = it) } }
                SliderRow("Label size", road.roadLabelScale, SmartcamDefaults.DEFAULT_SCALE_RANGE) { viewModel.update { updateRoadSmartcamSettings(roadLabelScale = it) } }
                SliderRow("Label opacity", road.roadLabelAlpha, SmartcamDefaults.DEFAULT_ALPHA_RANGE) { viewModel.update { updateRoadSmartcamSettings(roadLabelAlphaScale = it) } }
                SliderRow("Line opacity", road.roadLineAlpha, SmartcamDefaults.DEFAULT_ALPHA_RANGE) { viewModel.update { updateRoadSmartcamSettings(roadLineAlphaScale = it) } }
                // After the reset the flows emit new values, and each slider takes up its new
                // value because its local position is keyed on `value`.
                TextButton(onClick = { viewModel.update { resetAllSettings() } }) { Text("Reset all") }
            }
        }
    }
}

/**
 * Starts a settings group with a divider and a small title.
 */
@Composable
private fun Section(title: String) {
    HorizontalDivider(Modifier.padding(vertical = 8.dp))
    Text(title, style = MaterialTheme.typography.titleSmall)
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The weighted label takes all remaining width, which pushes the switch to the row's end.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/**
 * A labelled slider over a range of doubles. It shows the live position to one decimal and reports
 * to `onChange` once per drag.
 */
@Composable
private fun SliderRow(
    label: String,
    value: Double,
    range: ClosedFloatingPointRange<Double>,
    steps: Int = 0,
    onChange: (Double) -> Unit
) {
    // Keying `remember` on `value` resets the position whenever the stored value changes, for
    // example after "Reset all". During a drag only this local state changes.
    var position by remember(value) { mutableFloatStateOf(value.toFloat()) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        // Formats with the default locale, so 12.34 shows as "12.3", or "12,3" where the comma is
        // the decimal separator.
        Text("%.1f".format(position))
    }
    // `onValueChangeFinished` sends one write per gesture rather than one per frame, and the
    // double range is turned into the float range the slider takes.
    Slider(
        value = position,
        onValueChange = { position = it },
        onValueChangeFinished = { onChange(position.toDouble()) },
        valueRange = range.start.toFloat()..range.endInclusive.toFloat(),
        steps = steps
    )
}
