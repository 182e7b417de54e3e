package ai.evtalix.msdk.ui.dji.obstacle_settings.model

/**
 * Interface for components that need to respond to slider value changes and user input.
 */
interface BaseSliderListener {
    /**
     * Invoked when a slider value changes.
     *
     * @param value The new value of the slider in its configured measurement unit
     * @return the corresponding value of the slider in the configured measurement unit
     */
    fun onSliderUpdated(value: Float): Float

    /**
     * Invoked when user provides text input for a slider value.
     *
     * @param value Parsed float value from user input, or null
     * @param fromInput Whether the value came from user input
     * @return the corresponding value of the slider in the configured measurement unit
     */
    fun onUserText(value: Float?, fromInput: Boolean): Float
}
