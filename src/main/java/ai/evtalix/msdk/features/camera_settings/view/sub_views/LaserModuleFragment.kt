/*
 * Shows a laser module widget whose camera source follows the lens type emitted by a camera view
 * model taken from the feature component holder. The binding is inflated in onCreateView and must
 * exist before onResume, where a coroutine tied to this fragment collects the lens type into the
 * widget.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentDjiLaserModuleBinding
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

class LaserModuleFragment : Fragment() {

    /**
     * The factory ignores modelClass and casts the holder's camera view model to T, so it only
     * works when the requested type is CameraViewModel.
     */
    private val viewModel: CameraViewModel by viewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return FeatureComponentHolder.get(requireContext())
                        .provideCameraViewModel() as T
                }
            }
        }
    )

    lateinit var binding: FragmentDjiLaserModuleBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDjiLaserModuleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A new collector is launched on every resume, so each return to the foreground starts
        // collecting the lens type again.
        lifecycleScope.launchUntilPaused(this@LaserModuleFragment) {
            viewModel.lensType.collect {
                // Each emitted lens type is applied only to the LEFT_OR_MAIN camera index.
                binding.laserModuleWidget.updateCameraSource(ComponentIndexType.LEFT_OR_MAIN, it)
            }
        }
    }
}
