/*
 * Stub vision-status helper: it reports no support, every setter returns false, and listener
 * registration does nothing. Callers should check isSupported first.
 */
package ai.evtalix.msdk.ui.widgets.dji.vision_direction

import ai.evtalix.msdk.ui.dji.vision_direction.IVisionStatusHelper
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionDirection
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionStatusListener

object VisionStatusHelper : IVisionStatusHelper {

    override fun isSupported() = false

    override suspend fun setVisionStatus(mode: VisionDirection): Boolean {
        return false
    }

    override suspend fun enableVisionAssist(enable: Boolean): Boolean {
        return false
    }

    override fun addListener(visionStatusListener: VisionStatusListener) {
    }

    override fun removeListener() {
    }
}
