/*
 * Runs remote controller linking inside a dialog with a countdown. Creating the dialog builds it
 * with a cancel button and immediately starts linking and the view model's timer. Once the dialog
 * is shown, two coroutines watch the view model. One updates the cancel button with the remaining
 * seconds and closes the dialog at zero. The other switches the dialog to a success message when
 * pairing finishes. Every dismissal stops the timer and, if pairing is still running, stops the
 * linking.
 */
package ai.evtalix.msdk.features.link_rc.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.app.Dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dji.sdk.keyvalue.value.remotecontroller.PairingState

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.di.FeatureComponentHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LinkRcDialog : DialogFragment() {
    /**
     * Builds the view model from the component returned by FeatureComponentHolder instead of a
     * default constructor; the unchecked cast relies on provideLinkRCViewModel returning a
     * LinkRcViewModel.
     */
    private val viewModel by viewModels<LinkRcViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val context = requireContext()
                val mcmComponent = FeatureComponentHolder.get(context)
                @Suppress("UNCHECKED_CAST")
                return mcmComponent.provideLinkRCViewModel() as T
            }
        }
    }

    /**
     * Set in onCreateDialog; the collectors and setPairSuccess only run after the show listener
     * fires, so it is initialized by then.
     */
    private lateinit var dialog: AlertDialog

    private var materialDialog: MaterialAlertDialogBuilder? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        materialDialog = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.link_rc_title))
            setMessage(getString(R.string.link_rc_body))
            // Initial countdown value shown on the cancel button, in seconds
            setNegativeButton(getString(R.string.link_rc_cancel, 60)) { _, _ ->
                dismiss()
            }
        }

        dialog = materialDialog!!.create()
        // The collectors look up dialog buttons, so they start only once the dialog is shown.
        dialog.setOnShowListener {
            setupListeners()
        }

        // Linking and the countdown begin when the dialog is created, before it appears on screen.
        startLinking()

        return dialog
    }

    private fun startLinking() {
        viewModel.startRcLinking()
        viewModel.timer.start()
    }

    private fun cancelLinking() {
        viewModel.timer.cancel()
        // Stops linking only while pairing is in progress, so a link that has already reached
        // PAIRED is left in place.
        if (viewModel.rcPairingStatus.value == PairingState.PAIRING) {
            viewModel.stopRcLinking()
        }
    }

    /**
     * Every close path goes through here: the cancel button, the OK button and the countdown
     * reaching zero.
     */
    override fun onDismiss(dialog: DialogInterface) {
        cancelLinking()
        super.onDismiss(dialog)
    }

    private fun setupListeners() {
        // Both collectors run in the fragment's lifecycleScope and end when that scope is
        // cancelled.
        lifecycleScope.launch {
            launch {
                viewModel.countdownValue.collect { value ->
                    val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    negativeButton?.text =
                        getString(
                            R.string.link_rc_cancel,
                            value
                        )
                    // At zero, the button first shows the cancel text with 0, then the dialog
                    // closes, which runs cancelLinking; allowing state loss lets the dismissal
                    // proceed even after state is saved.
                    if (value == 0) {
                        withContext(Dispatchers.Main) {
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
            launch {
                viewModel.rcPairingStatus.collect { state ->
                    if (state == PairingState.PAIRED) {
                        setPairSuccess()
                        // Cancelling the timer stops the countdown from later dismissing the
                        // success screen.
                        viewModel.timer.cancel()
                    }
                }
            }
        }
    }

    private fun setPairSuccess() {
        dialog.setTitle(getString(R.string.link_rc_success_title))
        dialog.setMessage(getString(R.string.link_rc_success_body))
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        // If either button is missing, the new title and message stay but the buttons are left
        // unchanged.
        if (positiveButton == null || negativeButton == null) {
            return
        }
        positiveButton.visibility = View.VISIBLE
        negativeButton.visibility = View.GONE
        positiveButton.setOnClickListener { dismiss() }
        positiveButton.text = getString(R.string.ok)
    }

    companion object {
        const val TAG = "LinkRcDialog"
    }
}
