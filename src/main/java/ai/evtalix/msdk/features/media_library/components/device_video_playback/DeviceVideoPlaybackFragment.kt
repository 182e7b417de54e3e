/*
 * Plays a video file from the device on a SurfaceView, with tap-to-toggle playback, a seek bar and
 * a back button. The file path and date come from the fragment arguments. The view model sets up
 * the media player once the surface exists and tears it down when the surface is destroyed. While
 * the fragment is resumed, it collects the view model's playback state and copies it into the seek
 * bar, the time labels and the play icon, and it leaves the screen when playback finishes. A seek
 * request goes out only when the user lets go of the seek bar, and a flag stops incoming updates
 * from moving the thumb during a drag.
 */
package ai.evtalix.msdk.features.media_library.components.device_video_playback

import ai.evtalix.aircontrol2.databinding.FragmentVideoPlaybackBinding
import ai.evtalix.aircontrol2.util.common.BaseFragment
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.device_video_playback.model.PlaybackState
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch

class DeviceVideoPlaybackFragment : BaseFragment(), SurfaceHolder.Callback {

    internal lateinit var binding: FragmentVideoPlaybackBinding

    /**
     * The factory ignores modelClass and always returns the view model from the feature component,
     * cast to T without a check.
     */
    internal val viewModel: DeviceVideoPlaybackViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureComponentHolder.get(requireContext())
                    .provideDevicePlaybackViewModel() as T
            }
        }
    }

    private var filePath: String? = null

    // Keep track if the user is dragging the seekbar, so we don't update it while dragging
    internal var isUserInteracting = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentVideoPlaybackBinding.inflate(inflater, container, false)

        // If the argument is missing, filePath stays null and surfaceCreated never sets up a
        // player.
        filePath = arguments?.getString("filePath", null)
        // Bundle.getLong returns 0 for a missing key, so date is null only when the fragment has
        // no arguments at all.
        val date = arguments?.getLong("date")
        if (date != null) {
            binding.title.text = DateUtils.formatAlbumPreviewDate(date)
        }

        val callback: SurfaceHolder = binding.surfaceView.holder
        // Registering here means surfaceCreated runs once the surface is ready, and that is the
        // first point where the player can be given a holder.
        callback.addCallback(this) // Add callback on view creation

        binding.surfaceView.setOnClickListener { // Toggle playback on tap
            // according to ViewModel's playback state
            if (viewModel.playbackUI.value?.playbackState == PlaybackState.PLAYING) {
                viewModel.pause()
            } else {
                viewModel.resume()
            }
        }

        setupSeekBarListener()

        binding.back.setOnClickListener {
            findNavController().popBackStack()
        }
        return binding.root
    }


    override fun surfaceCreated(holder: SurfaceHolder) {
        filePath?.let {
            viewModel.setupMediaPlayer(holder = holder, filePath = it)
        }

    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Together with the setup in surfaceCreated, this means the player is rebuilt each time
        // the surface is recreated.
        viewModel.destroyMediaPlayer()
    }

    override fun onResume() {
        super.onResume()

        lifecycleScope.launchUntilPaused(this) {
            launch {
                viewModel.playbackUI.collect { currPlayback ->
                    currPlayback?.let { playbackUI ->
                        val maxSecs = playbackUI.maxSeek / 1000
                        binding.seekBar.max = maxSecs
                        binding.totalDuration.text = viewModel.showTime(maxSecs)

                        when (playbackUI.playbackState) {
                            PlaybackState.PLAYING -> {
                                binding.playIcon.visibility = View.INVISIBLE
                                val currSecs = (playbackUI.currentSeek / 1000)
                                // While the thumb is held, progress updates are skipped so the bar
                                // doesn't jump back under the user's finger.
                                if (!isUserInteracting) {
                                    binding.currentDuration.text =
                                        viewModel.showTime(currSecs)
                                    binding.seekBar.progress = (currSecs)
                                }
                            }
                            PlaybackState.PAUSED -> {
                                binding.playIcon.visibility = View.VISIBLE
                            }
                            PlaybackState.FINISHED -> { // Pop back stack on video end
                                // The player is released before popping, so nothing keeps playing
                                // after the screen is left.
                                viewModel.destroyMediaPlayer()
                                findNavController().popBackStack()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupSeekBarListener() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) { // Only change UI, not the player state
                // Changes made by the code itself from collected state are ignored here, and only
                // drags update the label.
                if (fromUser) {
                    binding.currentDuration.text = viewModel.showTime(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isUserInteracting = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The progress is in whole seconds, matching the seek bar max set from the
                // collected state.
                viewModel.seek(seekBar.progress)
                isUserInteracting = false
            }
        })
    }

    override fun getScreenOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

    companion object {
        private const val TAG = "VideoPlaybackFragment"
    }
}
