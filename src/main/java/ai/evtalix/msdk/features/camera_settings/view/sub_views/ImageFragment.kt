/*
 * Builds the camera image settings screen with rows for image format, image ratio and save-photo,
 * each taken from the fragment's view binding. Tapping the format or save-photo row asks the view
 * model to navigate to that setting. The view model comes from a factory that pulls it from the
 * feature component holder. On each resume, the fragment combines the view model's format and
 * ratio flows and writes their readable text into the two rows. onCreateView must have assigned
 * the lateinit rows before onResume writes to them.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentCameraImageSettingsBinding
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
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ImageFragment : Fragment() {
    private lateinit var binding: FragmentCameraImageSettingsBinding
    private lateinit var imageFormat: ItemDjiKeyValueBinding
    private lateinit var imageRatio: ItemDjiKeyValueBinding
    private lateinit var savePhoto: ItemDjiKeyValueBinding

    /**
     * The factory ignores modelClass and returns whatever provideCameraViewModel gives, with an
     * unchecked cast to T.
     */
    private val viewModel: CameraViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FeatureComponentHolder
                    .get(requireContext())
                    .provideCameraViewModel() as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraImageSettingsBinding.inflate(inflater, container, false)
        imageRatio = binding.imageRatio
        imageFormat = binding.imageFormat
        savePhoto = binding.savePhoto

        savePhoto.container.setOnClickListener { viewModel.navigate(DJICameraSetting.SavePhoto) }

        imageRatio.key.text = requireContext().getString(R.string.image_ratio)
        // The ratio row shows a value but gets no click listener, so it only displays.
        imageRatio.value.visibility = View.VISIBLE

        imageFormat.key.text = requireContext().getString(R.string.image_format)
        imageFormat.value.visibility = View.VISIBLE
        imageFormat.container.setOnClickListener {
            viewModel.navigate(DJICameraSetting.ImageFormat)
        }

        // Drones without SD card support hide the save-photo option
        if (!SdcardConstants.unsupportedDrones.contains(viewModel.cameraType.value)) {
            savePhoto.key.text = requireContext().getString(R.string.save_photo)
            savePhoto.chevron.visibility = View.VISIBLE
        } else {
            savePhoto.container.visibility = View.GONE
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launchUntilPaused(this) {
            launch {
                // combine emits only after both flows have produced a value, then again whenever
                // either one changes. The lambda sets the labels as a side effect, and the empty
                // collect() only drives the flow.
                combine(viewModel.imageFormat, viewModel.imageRatio) {
                    imageFormat, imageRatio ->
                    this@ImageFragment.imageFormat.value.text = imageFormat.toReadableString(requireContext())
                    this@ImageFragment.imageRatio.value.text = imageRatio.toReadableString(requireContext())
                }.collect()
            }
        }
    }

}
