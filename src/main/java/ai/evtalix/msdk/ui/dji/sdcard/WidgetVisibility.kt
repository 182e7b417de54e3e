package ai.evtalix.msdk.ui.dji.sdcard

/**
 * Told when a panel is shown or hidden.
 */
fun interface WidgetVisibility {
    fun onVisibilityChanged(visible: Boolean)
}
