/*
 * Shows an image-format widget and keeps its camera source in step with the lens type from a
 * camera view model. The binding is created in onCreateView. On each resume a coroutine collects
 * lens types and passes each one to the widget.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentDjiImageFormatBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.camera_settings.view.CameraViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dji.sdk.keyvalue.value.common.ComponentIndexType

class ImageFormatFragment: Fragment() {

    /**
     * The factory ignores modelClass and always returns the provided CameraViewModel, cast
     * unchecked to T.
     */
    private val viewModel by viewModels<CameraViewModel> { object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FeatureComponentHolder.get(requireContext()).provideCameraViewModel() as T
        }
    } }

    /**
     * Set in onCreateView; reading it before the view exists throws.
     */
    lateinit var binding: FragmentDjiImageFormatBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDjiImageFormatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Launched from onResume, so collection starts again on every resume.
        launchUntilPaused(lifecycleScope, this) {
            // Each emitted lens type is applied to the LEFT_OR_MAIN camera index.
            viewModel.lensType.collect { lensType ->
                binding.imageFormatWidget.updateCameraSource(ComponentIndexType.LEFT_OR_MAIN, lensType)
            }
        }
    }
}
