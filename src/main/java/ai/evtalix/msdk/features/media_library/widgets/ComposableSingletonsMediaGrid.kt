/*
 * Holds two fixed composable lambdas for a lazy grid item scope: one shows a centered empty-state
 * message, and the other shows a refreshing indicator. Each is a stored value, so it is created
 * once and reused.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.TimedEmptyView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object `ComposableSingletons$MediaGridKt` {
    /**
     * Modifier order matters here: the view fills and pads first, then wrapContentSize centers it
     * within the padded area.
     */
    internal val `lambda-1`: @Composable LazyGridItemScope.() -> Unit = {
        TimedEmptyView(
            Modifier
                .fillMaxSize()
                .padding(12.dp)
                .wrapContentSize(Alignment.Center),
            stringResource(R.string.no_media_found)
        )
    }

    internal val `lambda-2`: @Composable LazyGridItemScope.() -> Unit = {
        RefreshingIndicator(true)
    }
}
