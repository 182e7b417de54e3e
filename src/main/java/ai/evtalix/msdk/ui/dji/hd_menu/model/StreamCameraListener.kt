package ai.evtalix.msdk.ui.dji.hd_menu.model

import ai.evtalix.msdk.features.pilot.model.StreamCamera

/**
 * Told the stream camera the user picked.
 */
interface StreamCameraListener {
    fun onChange(streamCamera: StreamCamera)
}
