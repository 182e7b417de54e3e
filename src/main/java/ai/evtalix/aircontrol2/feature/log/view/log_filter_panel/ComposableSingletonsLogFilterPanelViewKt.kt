/*
 * Holds four composable lambda instances, made once and reused. In the code shown, lambda_2 passes
 * lambda_1 to LogFilterPanelView as a lambda argument, and lambda_4 does the same with lambda_3,
 * so each pair depends on this object.
 */
package ai.evtalix.aircontrol2.feature.log.view.log_filter_panel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda instances for LogFilterPanelView.kt.
object `ComposableSingletons$LogFilterPanelViewKt` {
	internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
		1462994370,
		false,
		`ComposableSingletons$LogFilterPanelViewKt$1`
	) as Function2<Composer, Int, Unit>

	internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-934097759,
		false,
		`ComposableSingletons$LogFilterPanelViewKt$2`
	) as Function2<Composer, Int, Unit>

	internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
		791595736,
		false,
		`ComposableSingletons$LogFilterPanelViewKt$3`
	) as Function2<Composer, Int, Unit>

	/**
	 * The key -545158601 is the same one that lambda_4's body passes to traceEventStart.
	 */
	internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-545158601,
		false,
		`ComposableSingletons$LogFilterPanelViewKt$4`
	) as Function2<Composer, Int, Unit>
}
