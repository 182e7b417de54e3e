/*
 * Whether the picker is moving or has come to rest.
 */
package ai.evtalix.msdk.ui.scroll_picker.model

enum class ScrollPickerState {
    SCROLLING,
    IDLE
}
