/*
 * Shows the night-scene camera widget and keeps its camera source in step with the lens type from
 * the camera view model. This happens only while the fragment is resumed. The binding is created
 * in onCreateView and is then used by the collector that starts in onResume.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentDjiNightSceneBinding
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

class NightModeFragment : Fragment() {

    internal lateinit var binding: FragmentDjiNightSceneBinding

    /**
     * The view model is built lazily on first access, which happens in onResume, after
     * requireContext can succeed. The factory ignores modelClass and returns whatever
     * FeatureComponentHolder provides.
     */
    private val viewModel: CameraViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FeatureComponentHolder.get(requireContext()).provideCameraViewModel() as T
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDjiNightSceneBinding.inflate(inflater, container, false)
        return binding.root
    }



    override fun onResume() {
        super.onResume()
        // Each resume starts a new collection. The widget always targets the LEFT_OR_MAIN
        // component, and only the lens type changes with each emission.
        lifecycleScope.launchUntilPaused(this) {
            viewModel.lensType.collect { lensType ->
                binding.nightModeWidget.updateCameraSource(ComponentIndexType.LEFT_OR_MAIN, lensType)
            }
        }
    }
}
