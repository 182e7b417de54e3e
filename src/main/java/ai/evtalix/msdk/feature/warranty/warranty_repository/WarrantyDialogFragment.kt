package ai.evtalix.msdk.feature.warranty.warranty_repository

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.services.dialog.DialogServiceBase
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentDialogWarrantyBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dji.v5.ux.core.extension.textColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 *
 * The warranty dialog fragment is a wrapper around the [WarrantyDialogViewModel].
 * It is responsible for handling user input and displaying the warranty activation state to the
 *  screen.
 *
 * @see [WarrantyDialogViewModel]
 */
class WarrantyDialogFragment : DialogServiceBase() {

    /**
     * Compile Time Constants; No instanced data.
     */
    companion object{
        const val TAG = "WarrantyDialogFragment"
    }

    /**
     * View Binding
     *
     * Binds the fragment to [FragmentDialogWarrantyBinding]
     */
    private lateinit var binding: FragmentDialogWarrantyBinding

    /**
     * View Model
     *
     * Reference for [WarrantyDialogViewModel] to back the fragment.
     */
    private val viewModel: WarrantyDialogViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always returns the warranty view model, so
                // the unchecked cast holds only while this delegate requests
                // WarrantyDialogViewModel.
                return FeatureComponentHolder.get(requireContext())
                    .provideWarrantyDialogViewModel() as T
            }
        }
    }

    /**
     * [onCreateView] inflates the view binding, wires the activate button to the view model,
     * makes the dialog background transparent and puts the warranty state back to start.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDialogWarrantyBinding.inflate(inflater, container, false)

        // The user cannot close the dialog with back or an outside touch. It closes only on
        // SUCCESS or when no serial number needs activation.
        setCancelable(false)

        binding.warrantyActivateButton.setOnClickListener {
            viewModel.activateWarranty()
        }

        // Clears the window's default background so only the inflated layout draws.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Resets any leftover state from an earlier showing. The connection collector then
        // replaces START with NO_INTERNET or LOADING_SERIAL when needed.
        viewModel.updateWarrantyStatus(WarrantyActivationStatus.START)

        return binding.root
    }

    /**
     * Sizes the dialog window and starts the collectors when the fragment resumes.
     */
    override fun onResume(){
        super.onResume()
        val width = resources.getDimensionPixelSize(R.dimen.warranty_dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.warranty_dialog_height)
        // The window size is set on each resume, after the dialog window exists, because a size
        // set earlier can be replaced when the window is shown.
        dialog?.window?.setLayout(width, height)

        setupCollectors()
    }

    /**
     * In this method we run the coroutines necessary to observe the state of the warranty
     * activation process (including internet connectivity).
     */
    private fun setupCollectors() {
        // setupCollectors runs on every onResume, so these collectors are started again each time
        // the fragment resumes.
        launchUntilPaused(this.lifecycleScope, this) {
            // This coroutine is responsible for updating the warranty dialog based on the warranty state.
            launch(Dispatchers.Main){
                viewModel.warrantyState.collect{
                    when(it){
                        WarrantyActivationStatus.START -> {
                            resetDialog()
                        }
                        WarrantyActivationStatus.SUCCESS -> {
                            // Restores the default views before closing, so a reused instance
                            // starts clean.
                            resetDialog()
                            dismiss()
                        }
                        WarrantyActivationStatus.LOADING_SERIAL -> {
                            showWaitingForSerial()
                        }
                        WarrantyActivationStatus.NO_INTERNET -> {
                            hideSerialLayout()
                            val errorText = getString(R.string.dialog_warranty_offline_error)
                            val buttonText = getString(R.string.dialog_warranty_activate)
                            val colorId = R.color.warranty_error_color
                            displayMessage(errorText, buttonText, resources.getColor(colorId))
                            // Offline keeps the button disabled, unlike FAILED, which enables it
                            // for a retry.
                            binding.warrantyActivateButton.isEnabled = false

                        }
                        WarrantyActivationStatus.LOADING -> {
                            hideSerialLayout()
                            loading()
                        }
                        WarrantyActivationStatus.FAILED -> {
                            hideSerialLayout()
                            val errorText = getString(R.string.dialog_warranty_online_error)
                            val buttonText = getString(R.string.retry)
                            val colorId = R.color.warranty_error_color
                            displayMessage(errorText, buttonText, resources.getColor(colorId))
                            binding.warrantyActivateButton.isEnabled = true
                        }
                        else -> {}
                    }
                }
            }
            launch(Dispatchers.Main){
                viewModel.connectionStatus.collect{hasInternetFlag ->
                    if(!hasInternetFlag) {
                        viewModel.updateWarrantyStatus(WarrantyActivationStatus.NO_INTERNET)
                    }else if(viewModel.serialNumbersToActivate.value.isNotEmpty()){
                        // Activate is offered only once the serial check has filled the serials.
                        viewModel.updateWarrantyStatus(WarrantyActivationStatus.START)
                    }
                    else{
                        viewModel.updateWarrantyStatus(WarrantyActivationStatus.LOADING_SERIAL)
                    }
                }

            }
            launch(Dispatchers.Main){
                // combine emits only after both flows have emitted at least once. The block acts
                // only when both values are non-null.
                viewModel.remoteSerial.combine(viewModel.droneSerial){remote, drone ->
                    if(remote != null && drone != null) {
                        val serialNumbers = viewModel.checkWarrantyStatus(drone, remote)
                        // The serial numbers are stored even while offline, so activation can use
                        // them once the connection returns.
                        viewModel.setSerialNumbersToActivate(serialNumbers)
                        // While offline, the state is left alone so the NO_INTERNET message stays
                        // on screen.
                        if(viewModel.connectionStatus.value){
                            // An empty list means nothing needs activating, so the dialog closes
                            // without user input.
                            if(serialNumbers.isEmpty()){
                                dismiss()
                            }else{
                                viewModel.updateWarrantyStatus(WarrantyActivationStatus.START)
                            }
                        }
                    }
                }.collect()
            }
        }
    }

    /**
     * Method for Hiding the serial number layout.
     */
    private fun hideSerialLayout(){
        // INVISIBLE keeps the layout's space, so the dialog's content does not shift when the
        // serial section hides.
        binding.serialNumberLayout.visibility = View.INVISIBLE
    }

    /**
     * Method for showing the serial number layout while waiting for the serial numbers.
     */
    private fun showWaitingForSerial(){
        binding.warrantyActivationErrorText.visibility = View.INVISIBLE
        binding.warrantyProgressIndicator.visibility = View.INVISIBLE
        binding.serialNumberLayout.visibility = View.VISIBLE
        binding.warrantyActivateButton.isEnabled = false
    }

    /**
     * Method for updating the warrantyActivationErrorText with the following user feedback:
     * [error] Error Message
     * [buttonText] Text for button
     * [color] Color code for Text
     */
    private fun displayMessage(error: String, buttonText:String, color: Int){
        binding.warrantyActivateButton.text = buttonText
        binding.warrantyProgressIndicator.visibility = View.INVISIBLE
        binding.warrantyActivationErrorText.text = error
        binding.warrantyActivationErrorText.textColor = color
        binding.warrantyActivationErrorText.visibility = View.VISIBLE
    }

    /**
     * Method for resetting the dialog to its initial state.
     */
    private fun resetDialog(){
        val width = resources.getDimensionPixelSize(R.dimen.warranty_dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.warranty_dialog_height)
        dialog?.window?.setLayout(width, height)
        binding.warrantyActivateButton.text = getString(R.string.dialog_warranty_activate)
        binding.warrantyProgressIndicator.visibility = View.INVISIBLE
        binding.warrantyActivationErrorText.visibility = View.INVISIBLE
        binding.warrantyActivateButton.isEnabled = true
        binding.serialNumberLayout.visibility = View.INVISIBLE
    }

    /**
     * Method for showing the progress indicator and disabling the activate button while loading.
     */
    private fun loading(){
        binding.warrantyProgressIndicator.visibility = View.VISIBLE
        binding.warrantyActivationErrorText.visibility = View.INVISIBLE
        binding.warrantyActivateButton.isEnabled = false
    }
}
