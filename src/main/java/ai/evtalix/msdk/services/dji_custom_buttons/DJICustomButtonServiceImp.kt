/*
 * Keeps three observable lists of button-to-action assignments, one per group (C buttons, D-pad,
 * left/right side buttons), each read from preferences where the key is the button name. Writes go
 * only to preferences; the preference-change callback then reloads that one button on the IO
 * dispatcher and swaps its entry into the matching list, so the flows follow storage rather than
 * the caller. Button events from the custom button manager look up the current action in these
 * lists and pass it to the DJI manager. Export writes every assignment as a JSON object of button
 * name to action name, and import feeds that same shape back through the normal save path.
 */
package ai.evtalix.msdk.services.dji_custom_buttons

import ai.evtalix.aircontrol2.models.drone.Adjustment
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.model.CustomButton.*
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.features.dji_settings.model.UiCustomButton
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.managers.interfaces.CustomButtonListener
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class DJICustomButtonServiceImp(
	private val context: Context,
	private val coroutineScope: CoroutineScope,
	private val djiManager: DJIManager,
    private val sharedPrefsHelper: SharedPreferencesHelper,
    private val gson: Gson
): DJICustomButtonService, SharedPreferences.OnSharedPreferenceChangeListener, CustomButtonListener {
	companion object {
		private const val TAG = "DJICustomButtonServiceI"
 	}

	/**
	 * Property initializers run in declaration order before the init block, so all three lists are
	 * read synchronously from preferences before either listener is registered.
	 */
	private val _cButtons = MutableStateFlow(getAllCButtons())
	override val cButtons: StateFlow<List<UiCustomButton>> = _cButtons
	private val _dButtons = MutableStateFlow(getAllDButtons())
	override val dButtons: StateFlow<List<UiCustomButton>> = _dButtons
	private val _lrButtons = MutableStateFlow(getAllLRButtons())
	override val lrButtons: StateFlow<List<UiCustomButton>> = _lrButtons

	/**
	 * From here on this instance receives both preference changes and hardware button events.
	 */
	init {
		sharedPrefsHelper.addListener(this)
		djiManager.customButtonManager.registerListener(this)
	}

	override fun updateButtonAction(button: ai.evtalix.msdk.features.dji_settings.model.CustomButton, action: CustomButtonAction) {
		// Only storage changes here; the flows pick up the new action later, when
		// onSharedPreferenceChanged fires for this button's key.
		sharedPrefsHelper.saveObject(button.name, action.name)
	}

	// Preference keys are the button names, so a changed key tells which button to refresh.
	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
		// Android passes a null key when the preferences are cleared; that case is ignored, so the
		// lists keep their last values.
		if (key == null) return

		// Keys that match no button name fall through without effect, and each button name routes
		// to exactly one group's updater.
		when(key) {
			C1.name -> updateCButton(C1)
			C2.name -> updateCButton(C2)
			C3.name -> updateCButton(C3)
			C4.name -> updateCButton(C4)
			L1.name -> updateLRButton(L1)
			L2.name -> updateLRButton(L2)
			L3.name -> updateLRButton(L3)
			R1.name -> updateLRButton(R1)
			R2.name -> updateLRButton(R2)
			R3.name -> updateLRButton(R3)
			DPAD_CLICK.name -> updateDButton(DPAD_CLICK)
			UP.name -> updateDButton(UP)
			DN.name -> updateDButton(DN)
			R.name -> updateDButton(R)
			L.name -> updateDButton(L)
		}
	}

	private fun getAllCButtons(): List<UiCustomButton> {
		val c1Action = getButtonAction(C1)
		val c2Action = getButtonAction(C2)
		val c3Action = getButtonAction(C3)
		val c4Action = getButtonAction(C4)

		// List order is fixed here and the updaters replace entries in place, so it never changes
		// afterwards.
		return listOf(
			UiCustomButton(C1, c1Action),
			UiCustomButton(C2, c2Action),
			UiCustomButton(C3, c3Action),
			UiCustomButton(C4, c4Action)
		)
	}

	private fun getAllDButtons(): List<UiCustomButton> {
		val upAction = getButtonAction(UP)
		val dnAction = getButtonAction(DN)
		val lAction = getButtonAction(L)
		val rAction = getButtonAction(R)
		val clickAction = getButtonAction(DPAD_CLICK)

		return listOf(
			UiCustomButton(UP, upAction),
			UiCustomButton(DN, dnAction),
			UiCustomButton(L, lAction),
			UiCustomButton(R, rAction),
			UiCustomButton(DPAD_CLICK, clickAction)
		)
	}

	private fun getAllLRButtons(): List<UiCustomButton> {
		val l1Action = getButtonAction(L1)
		val l2Action = getButtonAction(L2)
		val l3Action = getButtonAction(L3)
		val r1Action = getButtonAction(R1)
		val r2Action = getButtonAction(R2)
		val r3Action = getButtonAction(R3)

		return listOf(
			UiCustomButton(L1, l1Action),
			UiCustomButton(L2, l2Action),
			UiCustomButton(L3, l3Action),
			UiCustomButton(R1, r1Action),
			UiCustomButton(R2, r2Action),
			UiCustomButton(R3, r3Action)
		)
	}

	private fun updateCButton(button: ai.evtalix.msdk.features.dji_settings.model.CustomButton) {
		// The preference read runs off the caller's thread; update retries its lambda if another
		// coroutine changed the list in between, so it must stay free of side effects.
		coroutineScope.launch(Dispatchers.IO) {
			val action = getButtonAction(button)
			// Saves of several buttons at once (an import) each change their own entry of the latest list.
			_cButtons.update { list ->
				val newList = list.toMutableList()
				val idx = newList.indexOfFirst { it.type == button }
				// A button absent from this group returns the same list, which the StateFlow
				// treats as equal and does not re-emit.
				if (idx == -1) return@update list
				newList[idx] = UiCustomButton(button, action)
				newList
			}
		}
	}

	private fun updateDButton(button: ai.evtalix.msdk.features.dji_settings.model.CustomButton) {
		coroutineScope.launch(Dispatchers.IO) {
			val action = getButtonAction(button)
			_dButtons.update { list ->
				val newList = list.toMutableList()
				val idx = newList.indexOfFirst { it.type == button }
				if (idx == -1) return@update list
				newList[idx] = UiCustomButton(button, action)
				newList
			}
		}
	}

	private fun updateLRButton(button: ai.evtalix.msdk.features.dji_settings.model.CustomButton) {
		coroutineScope.launch(Dispatchers.IO) {
			val action = getButtonAction(button)
			_lrButtons.update { list ->
				val newList = list.toMutableList()
				val idx = newList.indexOfFirst { it.type == button }
				if (idx == -1) return@update list
				newList[idx] = UiCustomButton(button, action)
				newList
			}
		}
	}

	/**
	 * Undefined is returned when nothing is stored under the button's name.
	 */
	private fun getButtonAction(button: ai.evtalix.msdk.features.dji_settings.model.CustomButton): CustomButtonAction {
		return sharedPrefsHelper.getObject(
			button.name,
			CustomButtonAction.Undefined,
			CustomButtonAction::class.java as Type
		)
	}
	override fun onClicked(button: CustomButton) {
		// Only the C and D-pad lists are searched; side buttons arrive through
		// onSideButtonsPressed. An unknown button is dropped silently.
		val action = (_cButtons.value + _dButtons.value).firstOrNull { it.type == button } ?: return
		djiManager.executeAction(action.action)
	}

	// The slider is driven by whatever action is assigned to C4.
	override fun onSlide(adjustment: Adjustment) {
		val action = cButtons.value.firstOrNull { it.type == C4 } ?: return
		djiManager.executeSlideAction(action.action, adjustment)
	}

	override fun onSideButtonsPressed(button: CustomButton) {
		// Same lookup as onClicked, limited to the L1–R3 list.
		val action = _lrButtons.value.firstOrNull { it.type == button } ?: return
		djiManager.executeAction(action.action)
	}

	override suspend fun exportCustomButtons(uri: Uri): Boolean {
		return try {
			// Each button appears once across the three lists, so the map built from them has no
			// clashing keys.
			val buttons = cButtons.value + dButtons.value + lrButtons.value
			val jsonString = convertCustomButtonsToJson(buttons)
			// A null stream means the URI could not be opened and yields false; use closes the
			// writer even when write throws.
			context.contentResolver.openOutputStream(uri)?.bufferedWriter()?.use{writer ->
				writer.write(jsonString)
			} ?: return false
			true
		} catch(e: Exception) {
			Log.d(TAG, "exportCustomButtons: Failed to export custom buttons: ${e.message}")
			false
		}
	}

	/**
	 * Returns true once all saves are issued, before the coroutines launched by the preference
	 * callback have updated the flows. Buttons absent from the file keep their current actions.
	 */
	override suspend fun importCustomButtons(uri: Uri): Boolean {
		return try {
			val fileText = context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { reader ->
				reader.readText()
			} ?: return false
			val buttons = parseCustomButtonsFile(fileText)
			buttons.forEach { button ->
				updateButtonAction(button.type, button.action)
			}
			true
		} catch (e: Exception) {
			Log.d(TAG, "importCustomButtons: failed to import custom button file: ${e.message}")
			false
		}
	}

	private fun convertCustomButtonsToJson(buttons: List<UiCustomButton>): String {
		// For example, C1 assigned Undefined becomes the JSON entry "C1":"Undefined".
		val objToJson = buttons.associate { it.type.name to it.action.name }
		return gson.toJson(objToJson)
	}

	private fun parseCustomButtonsFile(jsonString: String): List<UiCustomButton> {
		// The anonymous subclass keeps the Map<String, String> type argument at runtime so Gson
		// can build the right target type.
		val mapType: Type = object : TypeToken<Map<String, String>>(){}.type
		// Malformed JSON throws here, and importCustomButtons catches it and returns false.
		val parsedButtons: Map<String, String> = gson.fromJson(jsonString, mapType)
		val buttonsList = mutableListOf<UiCustomButton>()

		for ((key, value) in parsedButtons) {
			// Unknown button names are skipped; unknown actions fall back to Undefined.
			val cButton = try {
				// valueOf matches the exact constant name and throws for anything else, which the
				// catch turns into a skip.
				ai.evtalix.msdk.features.dji_settings.model.CustomButton.valueOf(key)
			} catch (e: Exception) {
				null
			} ?: continue

			val cAction = try {
				CustomButtonAction.valueOf(value)
			} catch (e: Exception) {
				Log.d(TAG, "importCustomButtons: unknown action: ${e.message}")
				CustomButtonAction.Undefined
			}

			// Duplicate keys cannot occur because the file was read as a map, so each button is
			// saved at most once.
			buttonsList += UiCustomButton(cButton, cAction)
		}
		return buttonsList
	}
}
