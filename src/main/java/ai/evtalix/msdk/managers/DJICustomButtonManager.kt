/*
 * Turns remote-controller button, scroll-wheel and five-way stick events from the DJI key-value
 * API into callbacks on registered CustomButtonListener objects. A coroutine watches the drone
 * connection flow: a true value subscribes to the five remote-controller keys, and a false value
 * cancels those subscriptions. Key callbacks fan out through notifyListeners or
 * notifySlideListeners to each listener in the shared list, in registration order.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.models.drone.Adjustment
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.managers.interfaces.CustomButtonListener
import android.content.Context
import android.util.Log
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.remotecontroller.FiveDimensionPressedStatus
import dji.v5.manager.KeyManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DJICustomButtonManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val droneConnected: StateFlow<Boolean>
) {

    companion object {
        private const val TAG = "DJICustomButtonManager"
    }

    /**
     * Duplicates are allowed, so a listener registered twice is called twice per event, and one
     * unregister call removes only one copy.
     */
    private val listeners = mutableListOf<CustomButtonListener>()

    private val c1Key: DJIKey<Boolean> =
        KeyTools.createKey(RemoteControllerKey.KeyCustomButton1Down)
    private val c2Key: DJIKey<Boolean> =
        KeyTools.createKey(RemoteControllerKey.KeyCustomButton2Down)
    private val c3Key: DJIKey<Boolean> =
        KeyTools.createKey(RemoteControllerKey.KeyCustomButton3Down)
    private val c4Key: DJIKey<Int> =
        KeyTools.createKey(RemoteControllerKey.KeyScrollWheel)
    private val fiveDKey: DJIKey<FiveDimensionPressedStatus> =
        KeyTools.createKey(RemoteControllerKey.KeyFiveDimensionPressedStatus)

    /**
     * Lists every key subscribed in setupListeners so removeListeners can cancel each one, so a
     * new key must be added here too.
     */
    private val keys = mutableListOf(
        c1Key,
        c2Key,
        c3Key,
        c4Key,
        fiveDKey
    )

    init {
        // Key listeners follow the drone connection state
        coroutineScope.launch(Dispatchers.IO) {
            // StateFlow skips equal consecutive values, so setup runs once per connect. The
            // initial value is handled too: false at start calls removeListeners before anything
            // is subscribed.
            droneConnected.collect {
                if (it) {
                    setupListeners()
                } else {
                    removeListeners()
                }
            }
        }
    }

    fun registerListener(listener: CustomButtonListener) {
        Log.i(TAG, "registerListener: add listener = $listener")
        listeners.add(listener)
    }

    fun unregisterListener(listener: CustomButtonListener) {
        listeners.remove(listener)
    }

    internal fun setupListeners() {

        // Passing this manager as the holder lets cancelListen(key, this) find these
        // subscriptions. Only a true value (press) notifies, so releases are ignored.
        KeyManager.getInstance().listen(c1Key, this) { _: Boolean?, current: Boolean? ->
            if (current == true) {
                notifyListeners(CustomButton.C1)
            }
        }

        KeyManager.getInstance().listen(c2Key, this) { _: Boolean?, current: Boolean? ->
            if (current == true) {
                notifyListeners(CustomButton.C2)
            }
        }

        KeyManager.getInstance().listen(c3Key, this) { _: Boolean?, current: Boolean? ->
            if (current == true) {
                notifyListeners(CustomButton.C3)
            }
        }

        KeyManager.getInstance().listen(c4Key, this) { old: Int?, current: Int? ->

            if (current != null && current != 0) {
                // Only the sign of the wheel value picks the direction and its size is dropped, so
                // +3 gives Increment and -2 gives Decrement. A value of 0 or null sends nothing.
                notifySlideListeners(if (current > 0) Adjustment.Increment else Adjustment.Decrement)
            }
        }

        KeyManager.getInstance().listen(fiveDKey, this) { old: FiveDimensionPressedStatus?, current: FiveDimensionPressedStatus? ->
            if (current != null) {
                // Each set flag sends its own click, so a status with upwards and middlePressed
                // both true gives UP and then DPAD_CLICK.
                if (current.downwards)
                    notifyListeners(CustomButton.DN)
                if (current.upwards)
                    notifyListeners(CustomButton.UP)
                if (current.leftwards)
                    notifyListeners(CustomButton.L)
                if (current.rightwards)
                    notifyListeners(CustomButton.R)
                if (current.middlePressed)
                    notifyListeners(CustomButton.DPAD_CLICK)
            }
        }
    }

    internal fun removeListeners() {
        for (key in keys) {
            KeyManager.getInstance().cancelListen(key, this)
        }
    }

    private fun notifyListeners(type: CustomButton) {
        for (listener in listeners) {
            listener.onClicked(type)
        }
    }

    private fun notifySlideListeners(adjustment: Adjustment) {
        for (listener in listeners) {
            listener.onSlide(adjustment)
        }
    }
}
