/*
 * Shows the remote-controller button settings screen, with three lists of custom buttons: the C, D
 * and L/R groups. Each group has its own binding, RecyclerView and adapter, built with empty data
 * in onCreateView. While resumed, the fragment collects four view-model flows. Three of them
 * replace the adapters' contents, and the controller type shows the L/R group only for
 * DJI_RC_PLUS. Tapping any button opens DJIActionModal for that button, while import and export go
 * through the system document pickers and pass the chosen URI to the view model.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.customize_buttons

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentCustomizeButtonsFragmentBinding
import ai.evtalix.msdk.databinding.LayoutCustomizeRcButtonsBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import ai.evtalix.msdk.features.dji_settings.view.controls.adapters.CustomRCButtonsAdapter
import ai.evtalix.msdk.features.dji_settings.view.controls.modal.DJIActionModal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType
import dji.v5.utils.common.ContextUtil
import dji.v5.utils.common.StringUtils

import kotlinx.coroutines.launch

class CustomizeButtonsFragment : MenuFragment() {

    private lateinit var binding: FragmentCustomizeButtonsFragmentBinding

    /**
     * All three groups reuse one layout binding type and are taken from the parent binding in
     * onCreateView, so these lateinit fields must not be read before that runs.
     */
    private lateinit var cButtonsBinding: LayoutCustomizeRcButtonsBinding
    private lateinit var dButtonsBinding: LayoutCustomizeRcButtonsBinding
    private lateinit var lrButtonsBinding: LayoutCustomizeRcButtonsBinding

    private lateinit var cButtonsRecyclerView: RecyclerView
    private lateinit var dButtonsRecyclerView: RecyclerView
    private lateinit var lrButtonsRecyclerView: RecyclerView

    private lateinit var cButtonsAdapter: CustomRCButtonsAdapter
    private lateinit var dButtonsAdapter: CustomRCButtonsAdapter
    private lateinit var lrButtonsAdapter: CustomRCButtonsAdapter

    override fun getLayoutId(): Int {
        return ai.evtalix.msdk.R.layout.fragment_customize_buttons_fragment
    }

    override fun getPreferencesTitle(): String =
        StringUtils.getResStr(ContextUtil.getContext(), R.string.customize_rc_buttons)

    /**
     * Created lazily on first access through the feature component, so the first use must come
     * after the fragment is attached, because requireContext throws otherwise; the cast assumes
     * the component returns the requested class.
     */
    val viewModel: CustomizeButtonsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val component = FeatureComponentHolder.get(requireContext())
                return component.provideCustomizeButtonsViewModel() as T
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCustomizeButtonsFragmentBinding.inflate(inflater, container, false)

        cButtonsBinding = binding.cButtonsLayout
        cButtonsRecyclerView = cButtonsBinding.recyclerView
        // Each adapter starts with an empty list, and real options arrive only once onResume
        // starts collecting the view model's flows.
        cButtonsAdapter = CustomRCButtonsAdapter(emptyList())
        // The handler passes item.type, the CustomButton the row stands for, so every group opens
        // the same modal keyed only by that button.
        cButtonsAdapter.onItemClicked = { item ->
            showModalWithArg(item.type)
        }
        cButtonsRecyclerView.adapter = cButtonsAdapter
        cButtonsBinding.title.text = requireContext().getText(R.string.customize_c_buttons)
        cButtonsBinding.description.text = requireContext().getText(R.string.customize_c_buttons_desc)
        dButtonsBinding = binding.dButtonsLayout
        dButtonsRecyclerView = dButtonsBinding.recyclerView
        dButtonsAdapter = CustomRCButtonsAdapter(emptyList())
        dButtonsAdapter.onItemClicked = { item ->
            showModalWithArg(item.type)
        }
        dButtonsRecyclerView.adapter = dButtonsAdapter
        dButtonsBinding.title.text = requireContext().getText(R.string.customize_d_buttons)
        dButtonsBinding.description.text = requireContext().getText(R.string.customize_d_buttons_desc)


        lrButtonsBinding = binding.lrButtonsLayout
        lrButtonsRecyclerView = lrButtonsBinding.recyclerView
        lrButtonsAdapter = CustomRCButtonsAdapter(emptyList())
        lrButtonsAdapter.onItemClicked = { item ->
            showModalWithArg(item.type)
        }
        lrButtonsRecyclerView.adapter = lrButtonsAdapter
        lrButtonsBinding.title.text = requireContext().getText(R.string.customize_lr_buttons)
        lrButtonsBinding.description.text = requireContext().getText(R.string.customize_lr_buttons_desc)


        // Import and export both hand off to the launchers registered below, and results come back
        // asynchronously through their callbacks.
        binding.importButton.setOnClickListener {
            showOpenFilePicker()
        }

        binding.exportButton.setOnClickListener {
            showCreateFilePicker()

        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Collection is started on every resume. The four child launches run concurrently because
        // collect suspends for as long as its flow emits, so sequential collects would leave the
        // later flows unread.
        lifecycleScope.launchUntilPaused(this) {
            launch {
                viewModel.cButtons.collect { options ->
                    cButtonsAdapter.options = options
                    // The whole options list is swapped at once with no diffing, so every row is
                    // rebound.
                    cButtonsAdapter.notifyDataSetChanged()
                }
            }

            launch {
                viewModel.dButtons.collect { options ->
                    dButtonsAdapter.options = options
                    dButtonsAdapter.notifyDataSetChanged()
                }
            }

            launch {
                viewModel.lrButtons.collect { options ->
                    lrButtonsAdapter.options = options
                    lrButtonsAdapter.notifyDataSetChanged()
                }
            }

            launch {
                viewModel.controllerType.collect { type ->
                    if (type == RemoteControllerType.DJI_RC_PLUS) {
                        lrButtonsBinding.root.visibility = View.VISIBLE
                    } else {
                        lrButtonsBinding.root.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun showModalWithArg(button: CustomButton) {
        val modal = DJIActionModal()
        val args = Bundle().apply {
            // The modal receives only the button's name string under the key BUTTON, not the
            // CustomButton object itself.
            putString("BUTTON", button.name)
        }
        modal.arguments = args
        // Attached to childFragmentManager, so the modal's lifetime is tied to this fragment.
        modal.show(childFragmentManager, "DJIActionModal")
    }

    private fun showCreateFilePicker() {
        // EXPORT_FILE_NAME is only the suggested title in the create-document picker, and the user
        // may change it.
        createFileLauncher.launch(EXPORT_FILE_NAME)
    }

    private fun showOpenFilePicker() {
        openFileLauncher.launch(arrayOf("application/json"))
    }

    companion object {
        private const val EXPORT_FILE_NAME = "rc_button_config.json"
    }

    /**
     * Registered in a property initializer, which runs at construction and so satisfies the rule
     * that result launchers be registered before the fragment is created. The URI is null when the
     * user cancels, and then nothing is exported.
     */
    private val createFileLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
            uri?.let {
                viewModel.exportCustomButtons(it)
            }
        }

    /**
     * OpenDocument filters the picker by the given MIME types, here only JSON. A null URI from a
     * cancelled pick skips the import.
     */
    private val openFileLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            uri?.let {
                viewModel.importCustomButtons(it)
            }
        }
}
