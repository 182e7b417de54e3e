package ai.evtalix.msdk.ui.dji.vision_direction.model

/**
 * Receives direction changes and minimize requests; both callbacks must be implemented.
 */
interface VisionChangeListener {
    /**
     * Callback for vision change events. Triggered for each vision change.
     *
     * @param assistance The vision assistance data.
     */
    fun onVisionChange(assistance: VisionAssistanceData)

    /**
     * Callback for when minimize stream is requested.
     */
    fun onMinimizeStream()
}
