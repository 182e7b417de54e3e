package ai.evtalix.msdk.ui.dji.vision_direction.repository

import ai.evtalix.msdk.models.VisionAssistanceState
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionAssistanceData
import kotlinx.coroutines.flow.StateFlow

/**
 * State is exposed as StateFlows, so new collectors get the latest value at once. Changes go
 * through suspend functions and need a coroutine.
 */
interface VisionAssistanceRepository {
    /**
     * Get the current vision assistance state.
     */
    val visionAssistance: StateFlow<VisionAssistanceState>

    /**
     * Get the minimized stream state.
     */
    val minimizedStreamExpanded: StateFlow<Boolean>

    /**
     * Update the minimized stream state.
     */
    suspend fun updateMinimizedStreamExpanded(expanded: Boolean)

    /**
     * Enable or disable vision assistance.
     */
    suspend fun enableVisionAssistance(enable: Boolean)

    /**
     * Set the vision assistance direction.
     */
    suspend fun setVisionAssistanceDirection(visionAssistanceData: VisionAssistanceData?)
}
