package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.msdk.R

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * An alert with a title, a message and an OK button, shown as a dialog fragment; [onPositive] runs
 * when OK is pressed (not when the alert is dismissed otherwise). The title and message are kept in
 * the arguments, so an alert the fragment manager restores shows them again; a restored alert's OK
 * only closes it.
 */
class DjiAlertDialogWithMessageFragmentAdapter() : DialogFragment() {

    private var onPositive: () -> Unit = {}

    constructor(title: String, message: String, onPositive: () -> Unit) : this() {
        arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
        }
        this.onPositive = onPositive
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.UXSDKDialogTheme)
            .setTitle(requireArguments().getString("title"))
            .setMessage(requireArguments().getString("message"))
            .setPositiveButton(R.string.uxsdk_app_ok) { _, _ -> onPositive() }
            .create()
}
