/*
 * Shows a dialog that reads a folder name from its text field and passes it to the camera view
 * model's createFolder, then closes; cancel only closes. The view model comes from the feature
 * component through a custom factory, not the default one. The dialog width is set once the
 * activity is created.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.architecuture.BaseDialogFragment
import ai.evtalix.aircontrol2.databinding.DialogFragmentCreateFolderBinding
import ai.evtalix.aircontrol2.util.setWidthPercent
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.camera_settings.view.CameraViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreateFolderDialogFragment : BaseDialogFragment() {
    companion object {
        const val TAG = "CreateFolderDialogFragm"
    }

    private lateinit var binding: DialogFragmentCreateFolderBinding

    // The view model instance comes from the feature component rather than the default factory.
    private val viewModel : CameraViewModel by viewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                /**
                 * The factory ignores modelClass and returns the component's camera view model, so
                 * the unchecked cast holds only while CameraViewModel is the requested type.
                 */
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return FeatureComponentHolder.get(requireContext())
                        .provideCameraViewModel() as T
                }
            }
        })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentCreateFolderBinding.inflate(inflater, container, false)
        binding.create.setOnClickListener {
            // The text is passed without trimming or checks, so an empty or blank name still
            // reaches createFolder.
            viewModel.createFolder(binding.editText.text.toString())
            // Allowing state loss means the dismiss does not throw if the host state has already
            // been saved.
            dismissAllowingStateLoss()
        }
        binding.cancel.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setWidthPercent(60, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
