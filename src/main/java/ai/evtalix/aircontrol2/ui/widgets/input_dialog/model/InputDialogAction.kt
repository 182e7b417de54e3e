package ai.evtalix.aircontrol2.ui.widgets.input_dialog.model

/**
 * How the input dialog was closed.
 */
enum class InputDialogAction {
    SAVE,
    CANCEL
}
