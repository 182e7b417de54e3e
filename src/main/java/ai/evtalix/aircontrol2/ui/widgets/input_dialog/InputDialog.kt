package ai.evtalix.aircontrol2.ui.widgets.input_dialog

import ai.evtalix.aircontrol2.ui.widgets.input_dialog.model.InputDialogAction
import ai.evtalix.aircontrol2.ui.widgets.input_dialog.model.InputDialogListener
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Dialog with one text field, prefilled with currentValue; its buttons report SAVE or CANCEL with
 * the text. The texts are kept in the arguments. The listener cannot outlive the instance, so a
 * dialog recreated by the system closes itself without reporting.
 */
class InputDialog() : DialogFragment() {

    private var listener: InputDialogListener? = null

    constructor(
        title: String,
        okText: String,
        cancelText: String,
        hint: String,
        currentValue: String,
        listener: InputDialogListener
    ) : this() {
        arguments = bundleOf(TITLE to title, OK to okText, CANCEL to cancelText, HINT to hint, VALUE to currentValue)
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val input = EditText(requireContext()).apply {
            id = android.R.id.edit
            hint = args.getString(HINT)
            setSingleLine()
            if (savedInstanceState == null) setText(args.getString(VALUE))
        }
        if (listener == null) dismissAllowingStateLoss()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TITLE))
            .setView(input)
            .setPositiveButton(args.getString(OK)) { _, _ -> listener?.onDismiss(InputDialogAction.SAVE, input.text.toString()) }
            .setNegativeButton(args.getString(CANCEL)) { _, _ -> listener?.onDismiss(InputDialogAction.CANCEL, input.text.toString()) }
            .create()
    }

    private companion object {
        const val TITLE = "title"
        const val OK = "okText"
        const val CANCEL = "cancelText"
        const val HINT = "hint"
        const val VALUE = "currentValue"
    }
}
