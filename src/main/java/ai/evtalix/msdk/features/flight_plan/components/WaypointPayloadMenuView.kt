/*
 * Builds a scrollable Compose menu where a user edits a waypoint flight plan's name, camera model
 * and altitude mode. It only reads `flightPlan` and `screenInfo` and never changes them. Each edit
 * goes to the listener, so the menu shows a new value only after the caller recomposes it with
 * updated objects. Its one local state is the altitude-dialog flag: tapping the altitude-mode text
 * sets it, and confirming, cancelling or dismissing the dialog clears it. Two previews render the
 * menu, with and without the app theme, using default-constructed models and a preview listener.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.common.R as CommonR
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointPayloadSettingsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.PreviewWaypointPayloadSettingsListener
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanLabeledDropdownView
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.waypoint.GlobalWaypointScreenInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/**
 * The camera dropdown and the dialog's confirm button run only listener calls and never touch the
 * passed-in models, so the caller decides whether and how each change is applied.
 */
@Composable
fun WaypointPayloadMenuView(flightPlan: WaypointFlightPlan, screenInfo: GlobalWaypointScreenInfo, payloadViewListener: IWaypointPayloadSettingsListener) {
    // The dropdown callback runs outside composition, where `stringResource` cannot be called, so
    // the context is kept here to resolve a label with `getString` at selection time.
    val context = LocalContext.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // `remember` keeps the dialog flag across recompositions, but it does not survive a
    // configuration change, which resets it to false.
    var showChangeAltitudeDialog by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .background(colorResource(CommonR.color.black))
            .fillMaxHeight()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            stringResource(R.string.waypoint),
            modifier = Modifier.padding(horizontal = 8.dp),
            color = colorResource(CommonR.color.white)
        )
            // The field is fully controlled: it always shows `screenInfo.name`. A keystroke
            // changes the visible text only if the listener leads to a recomposition with an
            // updated name. On Done, `onNameDone` runs before the keyboard is hidden. The keyboard
            // controller can be null, which is why `hide` is called with `?.`.
            OutlinedTextField(value = screenInfo.name, onValueChange = payloadViewListener::onNameUpdate,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
            enabled = true,
            readOnly = false,
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = colorResource(R.color.blue)),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrect = true,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                payloadViewListener.onNameDone()
                softwareKeyboardController?.hide()
            }),
            shape = RoundedCornerShape(5.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colorResource(R.color.blue),
                unfocusedTextColor = colorResource(R.color.blue),
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = colorResource(R.color.blue),
                focusedBorderColor = colorResource(CommonR.color.white),
                unfocusedBorderColor = colorResource(CommonR.color.white)
            )
        )

        FlightPlanMenuDivider()
        // The dropdown labels follow the order returned by `getSupportedCameraOptions`, and each
        // one is resolved in the current locale.
        val cameraList: List<String> = WaypointMissionCameraModelOption.getSupportedCameraOptions().map { stringResource(it.fullNameId) }
        val selectAircraftText = stringResource(R.string.select_aircraft)
        // A `fullNameId` that is zero or negative falls back to the unknown label; for example, a
        // model whose id is 0 shows `R.string.unknown`.
        val selectedCameraText = stringResource(if(flightPlan.selectedCameraModel.fullNameId > 0) { flightPlan.selectedCameraModel.fullNameId } else {R.string.unknown})
        // The selected text is compared with the localized name of `MAVIC_3T`. A match sends
        // `MAVIC_3T`, and every other label, including any other supported option, sends
        // `MAVIC_3E`.
        FlightPlanLabeledDropdownView(modifier = Modifier.padding(horizontal = 8.dp),cameraList, selectAircraftText, selectedCameraText, { text ->
            // Map the selected label back to its camera model
            val option = if(text == context.getString(WaypointMissionCameraModelOption.MAVIC_3T.fullNameId)) { WaypointMissionCameraModelOption.MAVIC_3T } else { WaypointMissionCameraModelOption.MAVIC_3E }
            payloadViewListener.onCameraSelected(option)
        })

        // This section shows the current altitude mode and a short explanation; tapping the mode
        // opens the change dialog below.
        FlightPlanMenuDivider()
        val altitudeModeText = stringResource(R.string.altitude_mode)
        Text(altitudeModeText,
            color = colorResource(CommonR.color.white),
            modifier = Modifier.padding(horizontal = 8.dp),
            textAlign = TextAlign.Center
        )


        // The label comes from the plan's current mode, so after a change it updates only when the
        // caller supplies the updated plan.
        val altitudeMode = stringResource(flightPlan.altitudeMode.labelId)
        // `clickable` comes after the border and inner padding, so the whole bordered box, padding
        // included, responds to a tap and opens the dialog.
        Text(altitudeMode,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .border(
                    1.dp,
                    colorResource(CommonR.color.white),
                    shape = defaultRoundedCorner
                )
                .padding(vertical = 4.dp)
                .clickable {showChangeAltitudeDialog = true},
            color = colorResource(CommonR.color.white),
            textAlign = TextAlign.Center)

        // Only `ALT` gets `alt_description`; every other mode shows `asl_description`.
        val altitudeModeDescription = if(flightPlan.altitudeMode == WaypointMissionAltitudeModeOption.ALT) {
            stringResource(R.string.alt_description) } else {stringResource(R.string.asl_description) }

        Text(
            altitudeModeDescription,
            modifier = Modifier.padding(horizontal = 8.dp),
            color = colorResource(R.color.gray_button))

    }

    // Only the exit is given here: the dialog shrinks and fades out on a stiff spring once the
    // flag becomes false. The enter animation uses the library default.
    AnimatedVisibility(
        visible = showChangeAltitudeDialog,
        exit = shrinkOut() + fadeOut(animationSpec = spring(stiffness = Spring.StiffnessHigh)
        )) {
        // The dialog body shows the description opposite to the one in the menu: `asl_description`
        // when the current mode is `ALT`, and `alt_description` otherwise. Turning off platform
        // default width lets the dialog size itself.
        AlertDialog(
            onDismissRequest = { showChangeAltitudeDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    val nextMode = WaypointMissionAltitudeModeOption.values().firstOrNull { it != flightPlan.altitudeMode }
                    if (nextMode != null) {
                        // The next mode is the first declared enum value that differs from the
                        // current one; with exactly two values this toggles, for example from
                        // `ALT` to the other mode. If no different value exists, nothing is sent,
                        // but the dialog still closes.
                        payloadViewListener.onAltitudeModeChange(nextMode)
                    }
                    showChangeAltitudeDialog = false
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showChangeAltitudeDialog = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.altitude_mode)) },
            text = {
                Text(stringResource(if (flightPlan.altitudeMode == WaypointMissionAltitudeModeOption.ALT) R.string.asl_description else R.string.alt_description))
            },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        )
    }


}

/**
 * Renders the menu inside `EvtalixTheme` so the preview picks up the app's theme.
 */
@Preview
@Composable
private fun ContentPreview() {
    EvtalixTheme {
        ContentPreviewT()
    }
}

/**
 * The same preview without the theme wrapper; `ContentPreview` also reuses it as its body.
 */
@Preview
@Composable
private fun ContentPreviewT() {
    // Default-constructed models and the preview listener let the menu render without a live
    // flight plan.
    val flightPlan = WaypointFlightPlan()
    val viewListener = PreviewWaypointPayloadSettingsListener()

    WaypointPayloadMenuView(flightPlan = flightPlan, screenInfo = GlobalWaypointScreenInfo(), payloadViewListener = viewListener)
}
