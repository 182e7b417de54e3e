/*
 * Builds the direction items a joystick visualizer shows for each remote-controller stick mode.
 * Eight fixed JoystickItem values each pair a compass direction with a label, icon and color. The
 * rotate and altitude items are blue, and the forward, backward, left and right items are gray.
 * getConfig picks four items for each stick based on the ControlMode and returns them as a Pair.
 * Modes other than JP, USA and CH give two empty lists.
 */
package ai.evtalix.msdk.features.dji_settings.view.joystick

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.widgets.joystick_visualizer.JoystickDirection
import ai.evtalix.aircontrol2.ui.widgets.joystick_visualizer.JoystickItem
import dji.sdk.keyvalue.value.remotecontroller.ControlMode

object JoystickFactory {
    val rotateLeft : JoystickItem = JoystickItem(
        direction = JoystickDirection.WEST,
        dirText = R.string.setting_menu_joystick_turn_left,
        iconId = R.drawable.baseline_rotate_left_24,
        color = R.color.blue
    )

    val rotateRight : JoystickItem = JoystickItem(
        direction = JoystickDirection.EAST,
        dirText = R.string.setting_menu_joystick_turn_right,
        iconId = R.drawable.baseline_rotate_right_24,
        color = R.color.blue
    )

    val increaseAltitude: JoystickItem = JoystickItem(
        direction = JoystickDirection.NORTH,
        dirText = R.string.setting_menu_joystick_up,
        iconId = R.drawable.baseline_arrow_upward_24,
        color = R.color.blue
    )

    val decreaseAltitude: JoystickItem = JoystickItem(
        direction = JoystickDirection.SOUTH,
        dirText = R.string.setting_menu_joystick_down,
        iconId = R.drawable.baseline_arrow_downward_24,
        color = R.color.blue
    )

    val forward: JoystickItem = JoystickItem(
        direction = JoystickDirection.NORTH,
        dirText = R.string.setting_menu_joystick_forwards,
        iconId = R.drawable.baseline_arrow_drop_up_24,
        color = R.color.gray
    )

    val left: JoystickItem = JoystickItem(
        direction = JoystickDirection.WEST,
        dirText = R.string.setting_menu_joystick_left,
        iconId = R.drawable.baseline_arrow_left_24,
        color = R.color.gray
    )

    val right: JoystickItem = JoystickItem(
        direction = JoystickDirection.EAST,
        dirText = R.string.setting_menu_joystick_right,
        iconId = R.drawable.baseline_arrow_right_24,
        color = R.color.gray
    )

    val backward: JoystickItem = JoystickItem(
        direction = JoystickDirection.SOUTH,
        dirText = R.string.setting_menu_joystick_backwards,
        iconId = R.drawable.baseline_arrow_drop_down_24,
        color = R.color.gray
    )

    /**
     * Each handled mode splits the eight items into two groups of four. Each group holds exactly
     * one item per direction, added as NORTH, SOUTH, WEST, EAST. For example, USA puts altitude
     * and rotation on the left stick and forward, backward, left and right on the right stick.
     */
    fun getConfig(mode: ControlMode): Pair<List<JoystickItem>, List<JoystickItem>> {
        // New lists are built on every call, so one caller's result is never changed by a later
        // call.
        val leftJoystick = mutableListOf<JoystickItem>()
        val rightJoystick = mutableListOf<JoystickItem>()

        when (mode) {
            ControlMode.JP -> {
                leftJoystick.addAll(listOf(forward, backward, rotateLeft, rotateRight))
                rightJoystick.addAll(listOf(increaseAltitude, decreaseAltitude, left, right,))
            }
            ControlMode.USA -> {
                leftJoystick.addAll(listOf(increaseAltitude, decreaseAltitude, rotateLeft, rotateRight))
                rightJoystick.addAll(listOf(forward, backward, left, right))
            }
            ControlMode.CH -> {
                leftJoystick.addAll(listOf(forward, backward, left, right))
                rightJoystick.addAll(listOf(increaseAltitude, decreaseAltitude, rotateLeft, rotateRight))
            }
            else -> {

            }
        }

        // The first list is the left stick and the second is the right stick.
        return Pair(leftJoystick, rightJoystick)
    }
}
