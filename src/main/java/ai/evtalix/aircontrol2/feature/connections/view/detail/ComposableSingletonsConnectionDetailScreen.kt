/*
 * Holds three composable lambdas as fields of one object, so each is built once when the object is
 * first used and then shared by every caller instead of being allocated anew.
 */
package ai.evtalix.aircontrol2.feature.connections.view.detail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST", "ObjectPropertyName", "ClassName")
object `ComposableSingletons$ConnectionDetailScreenKt` {
    /**
     * The arguments are key, tracked flag and body; the cast exposes the result as a function
     * taking a Composer and an Int.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(13996618, false, `ComposableSingletons$ConnectionDetailScreenKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(821135035, false, `ComposableSingletons$ConnectionDetailScreenKt$2`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1151833371, false, `ComposableSingletons$ConnectionDetailScreenKt$3`.INSTANCE) as Function2<Composer, Int, Unit>
}
