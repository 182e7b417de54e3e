package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.msdk.databinding.FragmentCameraSettingsCommonBinding
import ai.evtalix.msdk.databinding.ItemDjiKeyValueBinding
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

import kotlinx.coroutines.launch

class CameraCommonFragment : Fragment() {

    val viewModel: CameraViewModel by viewModels {
        ViewModelFactory()
    }

    /**
     * These are assigned in onCreateView, which runs before onResume reads them in the collectors.
     */
    lateinit var dewarpingSwitch: ItemDjiKeyValueBinding
    lateinit var autoFCCSwitch: ItemDjiKeyValueBinding

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            launch {
                viewModel.dewarpingEnabled.collect {
                    dewarpingSwitch.djiSwitch.isChecked = it
                }
            }
            launch {
                viewModel.autoFFCEnabled.collect {
                    autoFCCSwitch.djiSwitch.isChecked = it
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return FragmentCameraSettingsCommonBinding.inflate(inflater, container, false).apply {
            // This needs the qualifier because the binding has a property with the same name.
            this@CameraCommonFragment.dewarpingSwitch = this@apply.dewarpingSwitch
            dewarpingSwitch.apply {
                textview.text = "Dewarping"
                // This is read once, when the view is created.
                djiSwitch.isEnabled = viewModel.isDewarpingSwitchEnabled
                djiSwitch.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.setDewarping(enabled = isChecked)
                    // Revert the switch when the setting was not applied
                    if (viewModel.isDewarpingEnabled != isChecked) {
                        // Setting isChecked here fires this listener again with the reverted
                        // value.
                        djiSwitch.isChecked = !isChecked
                    }
                    // The alert shows only when turning dewarping off, and only until the user
                    // accepts it once. Accepting clears the flag on the view model.
                    if (!isChecked && viewModel.shouldShowDewarpingAlert) {
                        DjiAlertDialogWithMessageFragmentAdapter(
                            title = "Dewarping",
                            message = "Dewarping is not supported while using Thermal Spot Measurement. Please ensure Dewarping is turned back on before using and measurements are handled in split mode.",
                            onPositive = {
                                viewModel.shouldShowDewarpingAlert = false
                            }
                        ).show(childFragmentManager, "Dewarping Alert")
                    }
                }
            }
            autoFCCSwitch = this@apply.fccAutoSwitch
            autoFCCSwitch.apply {
                textview.text = "Auto FFC"
                djiSwitch.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.setAutoFfc(isChecked)
                    // Revert the switch when the setting was not applied
                    if (viewModel.isAutoFfcEnabled != isChecked ) {
                        djiSwitch.isChecked = !isChecked
                    }
                }
            }
        }.root
    }

    /**
     * The factory ignores modelClass and always returns a CameraViewModel. The unchecked cast
     * holds only because viewModels asks for CameraViewModel. It is an inner class so it can call
     * requireContext().
     */
    private inner class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val viewModel: CameraViewModel =
                FeatureComponentHolder.get(requireContext()).provideCameraViewModel()
            return viewModel as T
        }
    }
}
