package ai.evtalix.msdk.features.pilot

import dji.v5.ux.core.extension.hide
import dji.v5.ux.core.panel.systemstatus.SystemStatusListPanelWidget
import io.reactivex.rxjava3.functions.Consumer

/**
 * Expects a boolean and hides the associated view if true.
 */
internal class HideWhenTrueConsumer(private val widget: SystemStatusListPanelWidget) :
    Consumer<Boolean> {
    override fun accept(t: Boolean) {
        // A false value leaves the widget untouched, so this consumer never shows it again.
        if (t) {
            widget.hide()
        }
    }

}
