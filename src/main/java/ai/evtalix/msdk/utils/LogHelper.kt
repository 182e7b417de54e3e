/*
 * Logs the outcome of custom button actions under one shared tag.
 */
package ai.evtalix.msdk.utils

import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import android.util.Log

object LogHelper {

    private const val ACTION_TAG = "DroneAction"

    /**
     * A non-null error logs at error level with its message; otherwise success logs at info level.
     */
    fun logAction(action: CustomButtonAction, error: DroneError?) {
        if (error != null) {
            Log.e(ACTION_TAG, "${action.name}: ${error.message}")
        } else {
            Log.i(ACTION_TAG, "executed: ${action.name}")
        }
    }
}
