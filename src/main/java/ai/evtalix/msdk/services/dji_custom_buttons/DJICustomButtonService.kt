/*
 * Exposes three StateFlow lists of UI custom buttons, held as cButtons, dButtons and lrButtons. It
 * also lets callers handle side-button presses, change a button's action, and import or export the
 * button setup through a content Uri, each transfer returning a Boolean.
 */
package ai.evtalix.msdk.services.dji_custom_buttons

import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.features.dji_settings.model.UiCustomButton

import android.net.Uri

import kotlinx.coroutines.flow.StateFlow

interface DJICustomButtonService {

	val cButtons: StateFlow<List<UiCustomButton>>
	val dButtons: StateFlow<List<UiCustomButton>>

	val lrButtons: StateFlow<List<UiCustomButton>>

	suspend fun importCustomButtons(uri: Uri): Boolean

	suspend fun exportCustomButtons(uri: Uri): Boolean

	fun onSideButtonsPressed(type: CustomButton)
	fun updateButtonAction(type: CustomButton, action: CustomButtonAction)
}
