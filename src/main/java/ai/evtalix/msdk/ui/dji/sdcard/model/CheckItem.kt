package ai.evtalix.msdk.ui.dji.sdcard.model

/**
 * One row of a check list: the item and whether it is checked.
 */
data class CheckItem<T>(val item: T, val checked: Boolean)
