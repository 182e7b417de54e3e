/*
 * View model for the battery settings screen; it receives DJIManager by injection but defines no
 * state or methods of its own.
 */
package ai.evtalix.msdk.features.dji_settings.view.battery

import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.msdk.managers.DJIManager
import android.app.Application
import javax.inject.Inject

class BatteryViewModel @Inject constructor(
    application: Application,
    private val djiManager: DJIManager
) : ObservableViewModel(application) {



}
