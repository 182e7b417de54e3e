/*
 * Holds one playback snapshot, built per listener callback, with total kept in seconds.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_video_playback.model

import dji.v5.manager.datacenter.media.VideoPlayState

data class PlaybackState(
    val progress : Int,
    val total : Int,
    val state : VideoPlayState,
    val finished : Boolean,
)
