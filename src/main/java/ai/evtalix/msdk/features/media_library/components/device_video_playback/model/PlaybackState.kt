package ai.evtalix.msdk.features.media_library.components.device_video_playback.model

/**
 * State of the device file player as the playback screen shows it.
 */
enum class PlaybackState {
    PLAYING,
    PAUSED,
    FINISHED,
}
