package ai.evtalix.aircontrol2.ui.widgets.input_dialog.model

/**
 * Receives how the input dialog was closed and the text it held then.
 */
interface InputDialogListener {
    fun onDismiss(action: InputDialogAction, input: String)
}
