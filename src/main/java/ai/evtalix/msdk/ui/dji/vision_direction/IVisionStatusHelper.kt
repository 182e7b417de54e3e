/*
 * Declares a support check, suspending calls that switch vision assistance or pick a direction and
 * report success as a Boolean, and listener registration and removal.
 */
package ai.evtalix.msdk.ui.dji.vision_direction

import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionDirection
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionStatusListener

interface IVisionStatusHelper {
    fun isSupported(): Boolean
    suspend fun enableVisionAssist(enable: Boolean): Boolean
    suspend fun setVisionStatus(mode: VisionDirection): Boolean
    fun addListener(visionStatusListener: VisionStatusListener)
    fun removeListener()
}
