/*
 * Holds four composable lambdas as fields of one object, built together on first use and shared
 * afterwards, each wrapping the INSTANCE of its own body object.
 */
package ai.evtalix.aircontrol2.feature.connections.view.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST", "ObjectPropertyName", "ClassName")
object `ComposableSingletons$ConnectionsIndexScreenKt` {
    /**
     * Each field follows the same pattern: its own key, tracking turned off by false, and an
     * unchecked cast that the Suppress annotation silences.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1390507168, false, `ComposableSingletons$ConnectionsIndexScreenKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-93993188, false, `ComposableSingletons$ConnectionsIndexScreenKt$2`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(163449499, false, `ComposableSingletons$ConnectionsIndexScreenKt$3`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-375145654, false, `ComposableSingletons$ConnectionsIndexScreenKt$4`.INSTANCE) as Function2<Composer, Int, Unit>
}
