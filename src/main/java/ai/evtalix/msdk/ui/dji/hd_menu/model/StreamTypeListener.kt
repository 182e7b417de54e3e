package ai.evtalix.msdk.ui.dji.hd_menu.model

import ai.evtalix.msdk.features.pilot.model.StreamType

/**
 * Told the stream type the user picked.
 */
fun interface StreamTypeListener {
    fun onChange(streamType: StreamType?)
}
