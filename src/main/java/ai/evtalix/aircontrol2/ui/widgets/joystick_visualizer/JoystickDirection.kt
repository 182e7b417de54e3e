package ai.evtalix.aircontrol2.ui.widgets.joystick_visualizer

/**
 * Where a stick is pushed: NORTH is away from the pilot.
 */
enum class JoystickDirection {
    NORTH,
    SOUTH,
    EAST,
    WEST
}
