/*
 * Pairs a JoystickDirection with the text, color and icon values shown for it.
 */
package ai.evtalix.aircontrol2.ui.widgets.joystick_visualizer

data class JoystickItem(
    val direction: JoystickDirection,
    val dirText: Int,
    val color: Int,
    val iconId: Int
)
