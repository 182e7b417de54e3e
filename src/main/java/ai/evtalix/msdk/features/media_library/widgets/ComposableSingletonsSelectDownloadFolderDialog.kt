/*
 * Holds fixed composable lambdas: a button label for a row, and two renderings of
 * SelectDownloadFolderDialog with empty callbacks.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.LocalAppColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.util.Locale

object `ComposableSingletons$SelectDownloadFolderDialogKt` {
    /**
     * Uppercases with Locale.ROOT so the label's casing does not depend on the device locale, and
     * takes its color from the app's enabled text-button color.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok).uppercase(Locale.ROOT),
            color = LocalAppColors.current.textButtonEnabled
        )
    }

    internal val `lambda-2`: @Composable () -> Unit = {
        SelectDownloadFolderDialog({}, {})
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        SelectDownloadFolderDialog({}, {})
    }
}
