/*
 * Passes a chosen action for a remote-controller button straight to DJICustomButtonService,
 * declaring no state of its own and adding no checks.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.modal

import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonService

import android.app.Application

import javax.inject.Inject

class DJIActionViewModel @Inject constructor(
    application: Application,
    private val djiCustomButtonService: DJICustomButtonService
) : ObservableViewModel(application) {

    /**
     * The dialog calls this only after the button name has parsed into a CustomButton.
     */
    fun onActionSelected(type: CustomButton, action : CustomButtonAction) {
        djiCustomButtonService.updateButtonAction(type, action)
    }

}
