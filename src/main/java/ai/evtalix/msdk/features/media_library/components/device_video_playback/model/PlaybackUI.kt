package ai.evtalix.msdk.features.media_library.components.device_video_playback.model

/**
 * currentSeek and maxSeek are the player's position and duration in milliseconds.
 */
data class PlaybackUI(
    val playbackState: PlaybackState,
    val currentSeek: Int,
    val maxSeek: Int,
)
