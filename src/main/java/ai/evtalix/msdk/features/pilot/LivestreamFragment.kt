/*
 * Shows the livestream controls (mic, AirMesh telemetry globe, stream indicator and viewer count)
 * and keeps them in step with flows from an activity-scoped view model. onCreateView inflates the
 * binding and routes the three indicator clicks to view model toggles. onResume then starts one
 * collector per flow, and each collector writes the values it receives into the views. Every
 * collector goes through binding, so onCreateView must have set it before onResume runs.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.livestream.model.LivestreamSource
import ai.evtalix.aircontrol2.services.airmesh.model.AirMeshBroadcastState
import ai.evtalix.aircontrol2.services.api.livestream.model.LiveStreamStatus
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentLivestreamBinding
import ai.evtalix.msdk.di.FeatureComponentHolder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class LivestreamFragment : Fragment() {

    companion object {
        private const val TAG = "LivestreamFragment"
    }

    private lateinit var binding: FragmentLivestreamBinding
    private lateinit var viewerCountTextView: TextView

    /**
     * Scoped to the activity, so fragments in the same activity share one instance. The factory
     * ignores modelClass and always returns the view model built by the feature component, cast to
     * T.
     */
    private val viewModel: LivestreamViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FeatureComponentHolder.get(requireContext()).provideLivestreamViewModel() as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLivestreamBinding.inflate(inflater, container, false)
        // Ties data-binding observation in the layout to the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        // Cached once here; only the participant count collector writes to it.
        viewerCountTextView = binding.streamViewerCount

        // Clicks only ask the view model to toggle. The icons change later, when the matching flow
        // emits the new state.
        binding.micIndicator.setOnClickListener { viewModel.toggleMute() }
        binding.airmeshTelemetryIndicator.setOnClickListener { viewModel.toggleAirMeshTelemetry() }
        binding.streamIndicator.setOnClickListener { viewModel.toggleStreaming() }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setupListeners()
    }

    private fun setupListeners() {
        // This runs on every resume, and lifecycleScope belongs to the fragment, not its view.
        // Each resume starts a set of collectors, and a pause cancels them.
        lifecycleScope.launchUntilPaused(this) {
            launch {
                viewModel.isStreamingEnabled.collect { livestreamEnabled ->
                    binding.livestreamGroup.visibility = if (livestreamEnabled) View.VISIBLE else View.GONE
                }
            }

            launch {
                viewModel.participantCount.collect { participantCount ->
                    viewerCountTextView.text = participantCount.toString()
                }
            }

            launch {
                viewModel.isMuted.collect { muted ->
                    val micDrawable = ResourcesCompat.getDrawable(
                        resources,
                        if (muted) R.drawable.ic_mute_muted else R.drawable.ic_mute_unmuted,
                        null,
                    )

                    binding.micIndicator.setImageDrawable(micDrawable)
                }
            }

            launch {
                // Idle and SIDEBAR streams both get the disabled look: hidden count and mic, and a
                // bad-connection icon. Only an IN_FLIGHT stream shows the count, the mic and the
                // good-connection icon. Loading only swaps the indicator to its spinner, so the
                // count and mic keep whatever visibility the last status gave them.
                viewModel.streamStatus.collect { status ->
                    when (status) {
                        LiveStreamStatus.Idle -> setStreamingDisabled()
                        is LiveStreamStatus.Streaming -> when (status.source) {
                            LivestreamSource.SIDEBAR -> {
                                setStreamingDisabled()
                            }
                            LivestreamSource.IN_FLIGHT -> {
                                binding.streamViewerCount.visibility = View.VISIBLE
                                binding.micIndicator.visibility = View.VISIBLE

                                val connectionGoodDrawable = ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.ic_stream_connection_good,
                                    null,
                                )
                                binding.streamIndicator.setImageDrawable(connectionGoodDrawable)
                                binding.streamIndicator.showIcon()
                            }
                        }
                        LiveStreamStatus.Loading -> binding.streamIndicator.showLoading()
                    }
                }
            }

            launch {
                // combine waits until both flows have a value, then reruns on each new value from
                // either one. The view updates happen inside the transform, and the empty
                // collect() just keeps it running. A false permission hides the globe, but later
                // states still recolor it while hidden.
                combine(viewModel.airMeshBroadcastState, viewModel.airMeshPermission) {
                    state, isAirmeshEnabled ->
                    binding.airmeshTelemetryIndicator.visibility = if (isAirmeshEnabled) View.VISIBLE else View.GONE
                    when (state) {
                        // Green means broadcasting and red means idle. Either case ends the
                        // loading spinner and re-enables clicks.
                        AirMeshBroadcastState.Broadcasting -> setGlobeColor(requireContext().getColor(R.color.green))
                        AirMeshBroadcastState.Idle -> setGlobeColor(requireContext().getColor(R.color.red))
                        AirMeshBroadcastState.Loading -> showAirMeshLoading()
                    }
                }.collect()
            }
        }
    }

    /**
     * Shared by the Idle and SIDEBAR cases, so both look the same.
     */
    private fun setStreamingDisabled() {
        binding.streamViewerCount.visibility = View.GONE
        binding.micIndicator.visibility = View.GONE

        val connectionBadDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_stream_connection_bad,
            null,
        )
        binding.streamIndicator.setImageDrawable(connectionBadDrawable)
        binding.streamIndicator.showIcon()
    }

    /**
     * Takes a resolved color int, not a resource id. It sets isEnabled back to true after
     * showAirMeshLoading disabled the globe.
     */
    private fun setGlobeColor(@ColorInt color: Int) {
        binding.airmeshTelemetryIndicator.setImageColor(color)
        binding.airmeshTelemetryIndicator.showIcon()
        binding.airmeshTelemetryIndicator.isEnabled = true
    }

    private fun showAirMeshLoading() {
        // Blocks telemetry toggle clicks while loading, until the next Broadcasting or Idle state
        // calls setGlobeColor.
        binding.airmeshTelemetryIndicator.isEnabled = false
        binding.airmeshTelemetryIndicator.showLoading()
    }
}
