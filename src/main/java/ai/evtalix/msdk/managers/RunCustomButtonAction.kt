/*
 * Sends a user-assigned custom button action to the matching flight-control manager call. It
 * suspends until that call finishes, then logs the action together with any error it returned.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.utils.LogHelper

suspend fun runCustomButtonAction(
    manager: DJIFlightControlManager,
    action: CustomButtonAction
) {
    // Actions without a case here fall to else and are logged with a null error, just as a
    // successful action would be.
    val err: DroneError? = when (action) {
        CustomButtonAction.UpdateHomePointAircraft -> manager.updateHomePointToDroneLocation()
        CustomButtonAction.UpdateHomePointRC -> manager.updateHomePointToRCLocation()
        CustomButtonAction.NavigationBeacon -> manager.toggleNavigationBeacon()
        CustomButtonAction.DiscreetMode -> manager.toggleDiscreetMode()
        CustomButtonAction.BottomAuxiliaryLights -> manager.cycleBottomAuxiliaryModes()
        else -> null
    }

    LogHelper.logAction(action, err)
}
