package ai.evtalix.msdk.features.media_library.components.device_video_playback

import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.features.media_library.components.device_video_playback.model.PlaybackState
import ai.evtalix.msdk.features.media_library.components.device_video_playback.model.PlaybackUI
import android.app.Application
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.SurfaceHolder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Plays a video file of this device (a path or a content URI) on a surface.
 */
class DeviceVideoPlaybackViewModel @Inject constructor(
    application: Application,
) : AndroidViewModel(application) {
    private var mediaPlayer: MediaPlayer? = null
    private var progressJob: Job? = null

    private val _playbackUI = MutableStateFlow<PlaybackUI?>(null)
    val playbackUI = _playbackUI.asStateFlow()

    /**
     * Builds a player for filePath on the surface and starts it once prepared.
     */
    fun setupMediaPlayer(holder: SurfaceHolder, filePath: String) {
        destroyMediaPlayer()
        mediaPlayer = MediaPlayer().run {
            try {
                setDataSource(getApplication(), Uri.parse(filePath))
                setDisplay(holder)
                setOnPreparedListener { resume() }
                setOnCompletionListener { player ->
                    stopProgress()
                    _playbackUI.value = PlaybackUI(PlaybackState.FINISHED, player.duration, player.duration)
                }
                prepareAsync()
                this
            } catch (e: Exception) {
                Log.d(TAG, "setupMediaPlayer: cannot play $filePath: ${e.localizedMessage}")
                release()
                null
            }
        }
    }

    fun destroyMediaPlayer() {
        stopProgress()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun pause() {
        val player = mediaPlayer ?: return
        if (player.isPlaying) player.pause()
        stopProgress()
        publish(PlaybackState.PAUSED)
    }

    fun resume() {
        val player = mediaPlayer ?: return
        player.start()
        stopProgress()
        // The position is published while playing so the seek bar follows the video.
        progressJob = viewModelScope.launch {
            while (isActive) {
                publish(PlaybackState.PLAYING)
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    /**
     * position is in whole seconds, as the seek bar counts them.
     */
    fun seek(position: Int) {
        mediaPlayer?.seekTo(position * 1000)
    }

    /**
     * time is in seconds and is scaled to milliseconds for the formatter. For example, 65 becomes
     * "01:05".
     */
    fun showTime(time: Int): String = DateUtils.formatDurationChronometer(time * 1000L)

    private fun publish(state: PlaybackState) {
        val player = mediaPlayer ?: return
        _playbackUI.value = PlaybackUI(state, player.currentPosition, player.duration)
    }

    private fun stopProgress() {
        progressJob?.cancel()
        progressJob = null
    }

    override fun onCleared() {
        destroyMediaPlayer()
    }

    companion object {
        private const val TAG = "DeviceVideoPlaybackViewModel"
        private const val PROGRESS_INTERVAL_MS = 250L
    }
}
