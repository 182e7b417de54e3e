/*
 * Callbacks for the picker's selected value and scroll state.
 */
package ai.evtalix.msdk.ui.scroll_picker.model

interface ScrollPickerListener {
    fun onValueChanged(value: Int?)
    fun onScrollChanged(state: ScrollPickerState)
}
