/*
 * Holds composable lambdas as properties of one object, so each is created once on first access
 * and shared by every caller. lambda4 and lambda6 each render MultiProfileContainer with a click
 * handler that does nothing and an empty column-scoped content lambda.
 */
package ai.evtalix.aircontrol2.feature.account.view.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMultiProfileContainerKt {

    val lambda1: @Composable () -> Unit = { }

    val lambda2: @Composable () -> Unit = { }

    val lambda3: @Composable ColumnScope.() -> Unit = {}

    val lambda4: @Composable () -> Unit = {
        MultiProfileContainer(
            title = "Manage Profiles",
            submitBtnLabel = "Close",
            onClick = {},
            content = lambda3,
        )
    }

    /**
     * This is a separate empty content value for lambda6, so the two container lambdas do not
     * share one content property.
     */
    val lambda5: @Composable ColumnScope.() -> Unit = {}

    val lambda6: @Composable () -> Unit = {
        MultiProfileContainer(
            title = "Manage Profiles",
            submitBtnLabel = "Close",
            onClick = {},
            content = lambda5,
        )
    }

}
