package ai.evtalix.msdk.managers.arch

import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.msdk.managers.interfaces.CustomActionListener
import android.content.Context

/*
 *   DroneManager
 *
 *   Abstract class used for implementing any required methods or classes
 */
abstract class DroneManager(private val context: Context): CustomActionListener {

    /**
     * Resolves the string resource with the constructor's context, so the error carries localized
     * text.
     */
    fun getDroneError(stringId: Int) = DroneError(context.getString(stringId))

    companion object {
        private const val TAG = "DroneManager"
    }
}
