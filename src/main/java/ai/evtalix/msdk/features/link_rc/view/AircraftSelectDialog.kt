/*
 * Lets the user choose the remote controller's firmware type in a dialog before pairing, and
 * reports pair or cancel to the parent as a fragment result. The caller passes firmware enum names
 * and the current one as arguments. Each name is shown with underscores turned into spaces, and a
 * map turns the chosen label back into the enum name. Picking another entry or pressing retry asks
 * the view model to switch firmware. While the dialog is resumed it collects the view model's
 * switch status to show the loading and error views and to enable or disable the pair button and
 * spinner.
 */
package ai.evtalix.msdk.features.link_rc.view

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.BaseDialogFragment
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.LinkOptionsLayoutBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.link_rc.model.SwitchRcFirmwareStatus
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dji.sdk.keyvalue.value.remotecontroller.RcFirmwareType

class AircraftSelectDialog : BaseDialogFragment() {

    /**
     * The factory ignores modelClass and returns whatever the component holder provides, with an
     * unchecked cast to T.
     */
    private val viewModel: LinkRcViewModel by viewModels { object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FeatureComponentHolder.get(requireContext()).provideLinkRCViewModel() as T
        }
    } }

    private var materialDialog: MaterialAlertDialogBuilder? = null
    lateinit var dialog: AlertDialog
    /**
     * Maps each display label back to its enum name, so "A_B" is shown as "A B" and maps back to
     * "A_B"; names that differ only by underscore versus space collapse into one key, and the last
     * one wins.
     */
    private val firmwareMap = mutableMapOf<String, String>()
    /**
     * Starts true so that the spinner's first selection callback, which fires on setup, does not
     * trigger a firmware switch.
     */
    private var isPreSelected = true
    lateinit var layoutOptionsBinding: LinkOptionsLayoutBinding

    companion object {
        const val TAG = "AircraftSelectDialog"
        const val AIRCRAFT_SELECT_KEY = "AircraftSelectKey"
        const val SELECTED_AIRCRAFT_KEY = "SelectedAircraftKey"
        const val FIRMWARE_OPTIONS = "FirmwareOptionsKey"
        const val CURRENT_FIRMWARE = "CurrentFirmwareKey"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        layoutOptionsBinding = LinkOptionsLayoutBinding.inflate(layoutInflater, null, false)
        // With no arguments the list is empty, so the spinner has no entries and neither the
        // listener nor retry can switch firmware.
        val firmwareOptions = arguments?.getStringArrayList(FIRMWARE_OPTIONS)?.toList() ?: emptyList()
        val currentFirmware = arguments?.getString(CURRENT_FIRMWARE)
        firmwareOptions.forEach {
            val name = cleanDJIName(it)
            if (name != null) {
                firmwareMap[name] = it
            }
        }

        materialDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.link_rc))
            .setMessage(getString(R.string.please_select_an_aircraft_to_pair_too))
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                setResult(false)
                dismiss()
            }
            .setPositiveButton(getString(R.string.pair)) { _, _ ->
                setResult(true)
            }

        val cleaned = cleanDJIName(currentFirmware)
        // The options come from the map keys, so duplicate labels appear once, in insertion order.
        setupSpinnerOptions(cleaned, firmwareMap.keys.toList())
        materialDialog?.setView(layoutOptionsBinding.root)
        // The dialog is assigned here, and onResume relies on it, since onCreateDialog runs before
        // the fragment resumes.
        dialog = materialDialog!!.create()
        return dialog
    }

    private fun setResult(result: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean(SELECTED_AIRCRAFT_KEY, result)
        setFragmentResult(AIRCRAFT_SELECT_KEY, bundle)
    }

    private fun setupSpinnerOptions(currentFirmware: String?, firmwareOptions: List<String>) {
        val dataAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            firmwareOptions
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        layoutOptionsBinding.firmwareSpinner.adapter = dataAdapter

        // If the current firmware is null or not listed, the spinner stays on position 0, and the
        // guard still swallows the initial callback.
        if (currentFirmware != null) {
            val index = firmwareOptions.indexOf(currentFirmware)
            if (index != -1) {
                isPreSelected = true
                layoutOptionsBinding.firmwareSpinner.setSelection(index)
            }
        }

        layoutOptionsBinding.firmwareSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    //always fires on initialization, let's prevent that
                    if (isPreSelected) {
                        isPreSelected = false
                        return
                    }

                    val selectedItem = parent?.selectedItem?.toString()
                    // A label missing from the map gives null and is ignored; valueOf throws if
                    // the stored name is not an RcFirmwareType constant.
                    val firmwareValue = firmwareMap[selectedItem]
                    firmwareValue?.let {
                        viewModel.switchFirmware(RcFirmwareType.valueOf(it))
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Retry re-sends the switch for the current selection and skips the preselection guard.
        layoutOptionsBinding.retryButton.setOnClickListener {
            val selectedItem = layoutOptionsBinding.firmwareSpinner.selectedItem
            val firmwareValue = firmwareMap[selectedItem?.toString()]
            firmwareValue?.let {
                viewModel.switchFirmware(RcFirmwareType.valueOf(it))
            }
        }
    }

    private fun cleanDJIName(value: String?): String? {
        return value?.replace("_", " ")
    }

    override fun onResume() {
        super.onResume()
        // Collection stops on pause and starts again on each resume.
        lifecycleScope.launchUntilPaused(this) {
            viewModel.switchFirmwareStatus.collect {
                // The positive button is looked up on each emission; it exists only once the
                // dialog has been shown.
                val btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                when(it) {
                    SwitchRcFirmwareStatus.NONE -> {
                        layoutOptionsBinding.loadingIndicator.visibility = View.GONE
                        layoutOptionsBinding.errorLayout.visibility = View.GONE
                        btn.isEnabled = true
                        layoutOptionsBinding.firmwareSpinner.isEnabled = true
                    }
                    SwitchRcFirmwareStatus.LOADING -> {
                        layoutOptionsBinding.errorLayout.visibility = View.GONE
                        layoutOptionsBinding.loadingIndicator.visibility = View.VISIBLE
                        btn.isEnabled = false
                        layoutOptionsBinding.firmwareSpinner.isEnabled = false
                    }
                    // On error the pair button stays disabled while the spinner is re-enabled, so
                    // the user can pick another firmware or press retry.
                    SwitchRcFirmwareStatus.ERROR -> {
                        layoutOptionsBinding.loadingIndicator.visibility = View.GONE
                        layoutOptionsBinding.errorLayout.visibility = View.VISIBLE
                        btn.isEnabled = false
                        layoutOptionsBinding.firmwareSpinner.isEnabled = true
                    }
                }
            }
        }
    }

}
