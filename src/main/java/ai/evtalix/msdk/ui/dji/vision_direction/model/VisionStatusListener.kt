package ai.evtalix.msdk.ui.dji.vision_direction.model

/**
 * The range callback lists selectable directions; the direction callback reports the current one,
 * possibly None.
 */
interface VisionStatusListener {
    /**
     * Callback for vision assist enabled/disabled.
     */
    fun onVisionAssistEnabled(enabled: Boolean)

    /**
     * Callback for vision assist direction range updated.
     */
    fun onVisionAssistViewDirectionRangeUpdated(modes: List<VisionDirection>)

    /**
     * Callback for vision assist direction updated.
     */
    fun onVisionAssistViewDirectionUpdated(mode: VisionDirection)
}
