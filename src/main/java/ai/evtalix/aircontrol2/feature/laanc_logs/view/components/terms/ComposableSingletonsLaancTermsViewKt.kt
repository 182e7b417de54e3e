/*
 * Holds two composable lambda instances, each built once when the object is first used and then
 * shared. The lambda behind lambda_2 reads lambda_1 when it runs, so both come from this same
 * object.
 */
package ai.evtalix.aircontrol2.feature.laanc_logs.view.components.terms

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda instances for LaancTermsView.kt.
object `ComposableSingletons$LaancTermsViewKt` {
	internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
		1188028611,
		false,
		`ComposableSingletons$LaancTermsViewKt$1`
	) as Function2<Composer, Int, Unit>

	internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
		-137666609,
		false,
		`ComposableSingletons$LaancTermsViewKt$2`
	) as Function3<LazyItemScope, Composer, Int, Unit>
}
