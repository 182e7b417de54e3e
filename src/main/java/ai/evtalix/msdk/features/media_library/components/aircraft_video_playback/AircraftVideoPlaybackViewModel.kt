/*
 * A view model plays a single aircraft media video through the DJI media manager singleton and
 * exposes the playback as state flows. setMediaFile loads a file by its index on the IO dispatcher
 * into mediaFileToPlay. addVideoPlayStateListener then turns each player status into a
 * PlaybackState, using that file's duration. The seek, pause, resume and stop commands ignore
 * their callback results, so changes show up only through the listener. removeAllListener clears
 * both flows and detaches the manager's state listeners.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_video_playback

import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.features.media_library.components.aircraft_video_playback.model.PlaybackState
import ai.evtalix.msdk.managers.DJIManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFile
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AircraftVideoPlaybackViewModel @Inject constructor (
    private val djiManager: DJIManager,
) : ViewModel() {
    private val _videoPlayStatus : MutableStateFlow<PlaybackState?> = MutableStateFlow( null )
    val videoPlayStatus = _videoPlayStatus.asStateFlow()

    fun addVideoPlayStateListener(mediaFile: MediaFile) {
        // Each call adds another listener to the shared manager, and that listener keeps the given
        // file for its duration. Nothing in this class removes earlier listeners except
        // removeAllListener.
        MediaDataCenter.getInstance().mediaManager.addVideoPlayStateListener { status ->
            // Duration is given in milliseconds; total is kept in seconds
            val total = (mediaFile.duration?.toInt() ?: 0) / 1000
            // Integer division truncates the duration: 65400 ms gives a total of 65, and a null
            // duration gives 0. finished is true only when the position equals that total exactly,
            // here 65.
            _videoPlayStatus.value = PlaybackState(
                progress = status.playingPosition.toInt(),
                total = total,
                state = status.state,
                finished = status.playingPosition.toInt() == total
            )
        }
    }

    fun removeAllListener() {
        _videoPlayStatus.value = null
        _mediaFileToPlay.value = null
        MediaDataCenter.getInstance().mediaManager.removeAllVideoPlayStateListener()
    }

    fun seek(position: Int) {
        // The success and failure results are discarded, so the player's state comes only from the
        // listener.
        MediaDataCenter.getInstance().mediaManager.seekVideo(position, object :
            CommonCallbacks.CompletionCallback {
            override fun onSuccess() {

            }

            override fun onFailure(djiError: IDJIError) {
            }
        })
    }

    fun pause() {
        MediaDataCenter.getInstance().mediaManager.pauseVideo(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {

            }

            override fun onFailure(djiError: IDJIError) {
            }
        })
    }

    fun resume() {
        MediaDataCenter.getInstance().mediaManager.resumeVideo(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
            }

            override fun onFailure(djiError: IDJIError) {
            }
        })
    }

    fun stop() {
        MediaDataCenter.getInstance().mediaManager.stopVideo(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {

            }

            override fun onFailure(djiError: IDJIError) {
            }
        })
    }

    fun showTime(time: Int): String {
        // The input is treated as seconds and turned into milliseconds for the formatter, so 65
        // becomes 65000.
        return DateUtils.formatDurationChronometer(time * 1000L)
    }

    private val _mediaFileToPlay : MutableStateFlow<MediaFile?> = MutableStateFlow( null )
    val mediaFileToPlay = _mediaFileToPlay.asStateFlow()
    fun setMediaFile(fileIndex: Int) {
        // If the pull returns null or an empty list, mediaFileToPlay keeps its previous value.
        viewModelScope.launch(Dispatchers.IO) {
            djiManager.mediaManager
                .pullMediaFileFromList(listOf(fileIndex))
                ?.firstOrNull()
                ?.let { _mediaFileToPlay.value = it }
        }
    }

    companion object {
        private const val TAG = "VideoPlaybackViewModel"
    }
}
