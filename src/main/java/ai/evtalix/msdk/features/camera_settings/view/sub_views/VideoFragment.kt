/*
 * Shows the camera's video settings screen. It has a read-only row with the current video format.
 * For drones not listed in SdcardConstants.unsupportedDrones, it also has a tappable row that asks
 * the shared camera view model to navigate to the save-video setting. The view model comes from
 * FeatureComponentHolder through a custom factory. Rows are set up in onCreateView, and the format
 * text is filled in from the view model's flow once the fragment resumes.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentCameraVideoSettingsBinding
import ai.evtalix.msdk.databinding.ItemDjiKeyValueBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.ext.toReadableString
import ai.evtalix.msdk.features.camera_settings.model.DJICameraSetting
import ai.evtalix.msdk.features.camera_settings.view.CameraViewModel
import ai.evtalix.msdk.ui.dji.sdcard.model.SdcardConstants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

class VideoFragment : Fragment() {

    private lateinit var binding: FragmentCameraVideoSettingsBinding
    private lateinit var videoFormat: ItemDjiKeyValueBinding
    private lateinit var saveVideo: ItemDjiKeyValueBinding

    /**
     * The factory ignores modelClass and returns the component's camera view model cast to T;
     * viewModels calls it only when no instance is stored for this fragment yet.
     */
    private val viewModel: CameraViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureComponentHolder.get(requireContext()).provideCameraViewModel() as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraVideoSettingsBinding.inflate(inflater, container, false)

        videoFormat = binding.videoFormat
        saveVideo = binding.saveVideo

        videoFormat.key.text = requireContext().getString(R.string.video_format)
        videoFormat.value.visibility = View.VISIBLE

        // cameraType is read once per view creation, so a later change does not show or hide the
        // save-video row until the view is recreated.
        if (viewModel.cameraType.value !in SdcardConstants.unsupportedDrones) {
            saveVideo.key.text = requireContext().getString(R.string.save_video)
            saveVideo.chevron.visibility = View.VISIBLE
            saveVideo.container.setOnClickListener {
                viewModel.navigate(DJICameraSetting.SaveVideo)
            }
        } else {
            // Hiding the container drops the whole row, so no key text or click listener is set
            // for it.
            saveVideo.container.visibility = View.GONE
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Collection is launched again on every resume, so the format text is refreshed each time
        // the screen comes back.
        lifecycleScope.launchUntilPaused(this) {
            viewModel.videoFormat.collect {
                videoFormat.value.text = it.toReadableString(requireContext())
            }
        }
    }
}
