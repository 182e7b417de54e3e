/*
 * Holds two untracked composable lambda instances, lambda_1 and lambda_2, each made once with its
 * own integer key. Every caller reuses them rather than building a new lambda on each composition.
 */
package ai.evtalix.aircontrol2.feature.log.view.flight_logs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda instances for LocalFlightLogView.kt.
object `ComposableSingletons$LocalFlightLogViewKt` {
	internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
		1183484340,
		false,
		`ComposableSingletons$LocalFlightLogViewKt$1`
	) as Function2<Composer, Int, Unit>

	internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-749770658,
		false,
		`ComposableSingletons$LocalFlightLogViewKt$2`
	) as Function2<Composer, Int, Unit>
}
