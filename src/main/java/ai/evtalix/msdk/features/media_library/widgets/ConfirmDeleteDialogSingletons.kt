/*
 * Holds reusable composable lambdas for the confirm-delete dialog. Two are button labels that take
 * their text from string resources and their colour from the current LocalAppColors. The other two
 * are identical ConfirmDeleteDialog calls with fixed inputs.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.LocalAppColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

internal object ConfirmDeleteDialogSingletons {
    /**
     * The label is upper-cased after the resource lookup, so it shows the localized string in
     * capitals, aligned to the start of the row.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel).uppercase(), color = LocalAppColors.current.textButtonEnabled, textAlign = TextAlign.Start)
    }

    /**
     * Same styling as lambda1, but with no explicit text alignment.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.delete).uppercase(), color = LocalAppColors.current.textButtonEnabled)
    }

    /**
     * Renders the dialog for five items. Every callback is empty, so dismissing, deleting or
     * cancelling changes nothing.
     */
    val lambda3: @Composable () -> Unit = {
            ConfirmDeleteDialog(
                count = 5,
                onDismissRequest = {

                },
                onDelete = {

                },
                onCancel = {

                })
        }

    /**
     * Same call as lambda3, with identical arguments.
     */
    val lambda4: @Composable () -> Unit = {
            ConfirmDeleteDialog(
                count = 5,
                onDismissRequest = {

                },
                onDelete = {

                },
                onCancel = {

                })
        }
}
