/*
 * Exposes the remote controller's custom button lists and controller type to the UI, and runs
 * import and export of the button configuration. Each operation runs on the IO dispatcher and
 * first moves customButtonState from Idle to Exporting or Importing. It then waits for the
 * service's boolean result and shows a success or error toast. Finally it returns the state to
 * Idle.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.customize_buttons

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.msdk.features.dji_settings.view.controls.model.CustomButtonState
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonService
import android.app.Application
import android.net.Uri
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CustomizeButtonsViewModel @Inject constructor(
    private val application: Application,
    private val djiCustomButtonService: DJICustomButtonService,
    private val djiManager: DJIManager
) : ObservableViewModel(application) {

    /**
     * These are the service's own streams, so the UI observes the service's button lists directly.
     */
    val cButtons = djiCustomButtonService.cButtons
    val dButtons = djiCustomButtonService.dButtons
    val lrButtons = djiCustomButtonService.lrButtons

    val controllerType = djiManager.rcManager.rcComponent

    /**
     * Mutable only inside this class; callers get the read-only view below.
     */
    private val _customButtonState: MutableStateFlow<CustomButtonState> = MutableStateFlow(CustomButtonState.Idle)
    val customButtonState = _customButtonState.asStateFlow()

    fun exportCustomButtons(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            _customButtonState.emit(CustomButtonState.Exporting)

            val success = djiCustomButtonService.exportCustomButtons(uri)
            with(application){
                if(!success) {
                    createToast(getString(R.string.custom_button_export_error))
                } else {
                    createToast(getString(R.string.custom_button_export_success))
                }
            }

            // Reset after the toast whatever the result, so the UI leaves the busy state after
            // both success and failure.
            _customButtonState.emit(CustomButtonState.Idle)
        }
    }

    fun importCustomButtons(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            _customButtonState.emit(CustomButtonState.Importing)

            val success = djiCustomButtonService.importCustomButtons(uri)
            with(application){
                if(!success) {
                    createToast(getString(R.string.custom_button_import_error))
                } else {
                    createToast(getString(R.string.custom_button_import_success))
                }
            }

            _customButtonState.emit(CustomButtonState.Idle)
        }
    }

}
