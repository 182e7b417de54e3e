/*
 * Renders the same LogFilterPanelView setup as lambda_2 in this package, for the LogExplorer
 * screen with preview listeners, but hands it lambda_3 instead of lambda_1. The composer decides
 * whether to skip the whole group. Otherwise the body makes three listeners, reads or stores two
 * no-op lambdas in separate replace groups, and calls the panel. Trace events start and end around
 * the call only when a trace is active.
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
internal object `ComposableSingletons$LogFilterPanelViewKt$4` : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		sourceInformation(composer, "C404@15995L2,402@15898L2,400@15797L378:LogFilterPanelView.kt#4liodq")
		if (changed and 0x3 != 0x2 || !composer.skipping) {
			if (isTraceInProgress())
				traceEventStart(
					-545158601, changed, -0x1,
					"ai.evtalix.aircontrol2.feature.log.view.log_filter_panel.ComposableSingletons\$LogFilterPanelViewKt.lambda-4.<anonymous> (LogFilterPanelView.kt:400)"
				)
			val logExplorerListener = PreviewLogExplorerListener()
			val localFlightLogListener = PreviewLocalFlightLogListener()
			val syncedLogsListener = PreviewSyncedLogsListener()
			// Remembered no-op callbacks, created once per composition slot.
			composer.startReplaceGroup(-2045251976)
			sourceInformation(composer, "CC(remember):LogFilterPanelView.kt#9igjgp")
			var noOpAction = composer.rememberedValue()
			// rememberedValue gives Composer.Empty only the first time this slot is reached, so
			// the lambda is stored once and later runs reuse it.
			if (noOpAction === Composer.Empty) {
				noOpAction = { Unit }
				composer.updateRememberedValue(noOpAction)
			}
			composer.endReplaceGroup()
			// A group key different from the one above keeps each of the two remembered values in
			// its own group.
			composer.startReplaceGroup(-2045255080)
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
				`ComposableSingletons$LogFilterPanelViewKt`.lambda_3,
				composer,
				14156214
			)
			if (isTraceInProgress()) traceEventEnd()
		} else
			composer.skipToGroupEnd()
	}
}
