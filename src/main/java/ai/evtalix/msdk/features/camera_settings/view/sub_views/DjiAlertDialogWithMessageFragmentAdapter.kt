package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.msdk.R

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * An alert with a title, a message and an OK button, shown as a dialog fragment; [onPositive] runs
 * when OK is pressed (not when the alert is dismissed otherwise).
 */
class DjiAlertDialogWithMessageFragmentAdapter(
    private val title: String,
    private val message: String,
    private val onPositive: () -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.UXSDKDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.uxsdk_app_ok) { _, _ -> onPositive() }
            .create()
}
