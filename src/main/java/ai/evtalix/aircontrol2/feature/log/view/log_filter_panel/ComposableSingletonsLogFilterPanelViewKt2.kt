/*
 * Draws LogFilterPanelView for the LogExplorer screen with preview listeners, no-op callbacks and
 * the flag true, and passes it lambda_1 from the shared object. Each run either skips the whole
 * group, or builds the three listeners, fetches or creates the two remembered no-op lambdas in
 * their own replace groups and then calls the panel. Calls on the composer must stay paired: each
 * startReplaceGroup with endReplaceGroup, and traceEventStart with traceEventEnd.
 */
package ai.evtalix.aircontrol2.feature.log.view.log_filter_panel

import ai.evtalix.aircontrol2.feature.log.view.flight_logs.PreviewLocalFlightLogListener
import ai.evtalix.aircontrol2.feature.log.view.log_explorer.PreviewLogExplorerListener
import ai.evtalix.aircontrol2.feature.log.view.navigation.LogScreen
import ai.evtalix.aircontrol2.feature.synced_flights.view.PreviewSyncedLogsListener
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Log filter panel on the log explorer screen, built with preview listeners.
internal object `ComposableSingletons$LogFilterPanelViewKt$2` : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		sourceInformation(composer, "C387@15457L2,385@15360L2,383@15259L378:LogFilterPanelView.kt#4liodq")
		// The body is skipped only when changed masked with 0x3 equals 0x2 and the composer is
		// skipping. Changed 0x2 gives 0x2 and can skip, while changed 0x3 gives 0x3 and always
		// runs the body.
		if (changed and 0x3 != 0x2 || !composer.skipping) {
			if (isTraceInProgress())
				traceEventStart(
					-934097759, changed, -0x1,
					"ai.evtalix.aircontrol2.feature.log.view.log_filter_panel.ComposableSingletons\$LogFilterPanelViewKt.lambda-2.<anonymous> (LogFilterPanelView.kt:383)"
				)
			// These listeners are new objects on every run of the body, unlike the remembered
			// callbacks below.
			val logExplorerListener = PreviewLogExplorerListener()
			val localFlightLogListener = PreviewLocalFlightLogListener()
			val syncedLogsListener = PreviewSyncedLogsListener()
			// Remembered no-op callbacks, created once per composition slot.
			composer.startReplaceGroup(-765405514)
			sourceInformation(composer, "CC(remember):LogFilterPanelView.kt#9igjgp")
			var noOpAction = composer.rememberedValue()
			if (noOpAction === Composer.Empty) {
				noOpAction = { Unit }
				composer.updateRememberedValue(noOpAction)
			}
			composer.endReplaceGroup()
			composer.startReplaceGroup(-765408618)
			sourceInformation(composer, "CC(remember):LogFilterPanelView.kt#9igjgp")
			var noOpNavigation = composer.rememberedValue()
			if (noOpNavigation === Composer.Empty) {
				noOpNavigation = { _: LogScreen -> Unit }
				composer.updateRememberedValue(noOpNavigation)
			}
			composer.endReplaceGroup()
			LogFilterPanelView(
				noOpAction as () -> Unit,
				LogScreen.LogExplorer,
				noOpNavigation as (LogScreen) -> Unit,
				logExplorerListener,
				localFlightLogListener,
				syncedLogsListener,
				true,
				`ComposableSingletons$LogFilterPanelViewKt`.lambda_1,
				composer,
				14156214
			)
			if (isTraceInProgress()) traceEventEnd()
		} else
			composer.skipToGroupEnd()
	}
}
