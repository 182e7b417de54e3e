/*
 * Shows one aircraft video with a tappable surface, a seek bar and time labels, all driven by the
 * view model. onCreateView hands the file index to the view model and wires tap, seek and back.
 * onViewCreated waits for the file, registers the play-state listener and starts playback.
 * onResume collects the play status through launchUntilPaused to refresh the bar, labels and play
 * icon, and to pop back at the end. The seek bar listener and the collector share
 * isUserInteracting, so a running drag is not overwritten. onDestroyView stops playback and
 * removes the listeners.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_video_playback

import ai.evtalix.aircontrol2.databinding.FragmentVideoPlaybackBinding
import ai.evtalix.aircontrol2.util.common.BaseFragment
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.di.FeatureComponentHolder
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dji.v5.manager.datacenter.media.VideoPlayState
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Plays a video of the aircraft's SD card (args fileIndex, date) through the SDK's media manager.
 */
class AircraftVideoPlaybackFragment : BaseFragment() {

    internal lateinit var binding: FragmentVideoPlaybackBinding

    /**
     * The view model comes from the feature component instead of a default factory. The cast is
     * unchecked because create ignores modelClass and always returns this one type.
     */
    internal val viewModel: AircraftVideoPlaybackViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FeatureComponentHolder.get(requireContext()).provideAircraftVideoPlaybackViewModel() as T
        }
    }

    // Keep track if the user is dragging the seekbar, so we don't update it while dragging
    internal var isUserInteracting = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is not attached to the container here; the fragment returns its root to be
        // attached.
        binding = FragmentVideoPlaybackBinding.inflate(inflater, container, false)

        // With no arguments, the title stays unset and no file is chosen.
        arguments?.let { args ->
            binding.title.text = DateUtils.formatAlbumPreviewDate(args.getLong("date"))
            // Without a fileIndex nothing is played.
            if (args.containsKey("fileIndex")) viewModel.setMediaFile(args.getInt("fileIndex"))
        }

        binding.surfaceView.setOnClickListener { // Toggle playback on tap
            // Any state other than PLAYING, including a status not yet received, leads to resume.
            if (viewModel.videoPlayStatus.value?.state == VideoPlayState.PLAYING) {
                viewModel.pause()
            } else {
                viewModel.resume()
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags update the label here; progress set in code is labelled by the status
                // collector.
                if (fromUser) binding.currentDuration.text = viewModel.showTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isUserInteracting = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek is sent only when the drag ends, in whole seconds.
                viewModel.seek(seekBar.progress)
                isUserInteracting = false
            }
        })

        binding.back.setOnClickListener {
            findNavController().popBackStack()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Once the file is pulled from the card, listen to its playback and start it.
        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until a non-null file appears and takes only that one, so this
            // block ignores any later files.
            val mediaFile = viewModel.mediaFileToPlay.filterNotNull().first()
            viewModel.addVideoPlayStateListener(mediaFile)
            viewModel.resume()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launchUntilPaused(this) {
            launch {
                viewModel.videoPlayStatus.filterNotNull().collect { status ->
                    binding.seekBar.max = status.total
                    binding.totalDuration.text = viewModel.showTime(status.total)
                    binding.playIcon.visibility =
                        if (status.state == VideoPlayState.PLAYING) View.INVISIBLE else View.VISIBLE
                    // While a drag is running, the thumb and label keep the user's position. They
                    // follow playback again once the seek has been sent.
                    if (!isUserInteracting) {
                        binding.currentDuration.text = viewModel.showTime(status.progress)
                        binding.seekBar.progress = status.progress
                    }
                    // A file of unknown length (total 0) never counts as played to the end.
                    if (status.finished && status.total > 0) findNavController().popBackStack()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the view, whether by the back button or by the pop at the end, stops playback
        // and drops all listeners.
        viewModel.stop()
        viewModel.removeAllListener()
    }

    /**
     * Either landscape direction is allowed, following the user's rotation setting.
     */
    override fun getScreenOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
}
