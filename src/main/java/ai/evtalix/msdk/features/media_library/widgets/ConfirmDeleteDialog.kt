/*
 * Shows a modal confirmation before deleting items. A Material 3 basic alert dialog wraps a
 * fixed-height card, and the card's body receives the item count and the cancel and delete
 * callbacks.
 */
package ai.evtalix.msdk.features.media_library.widgets

import androidx.compose.material3.ExperimentalMaterial3Api
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.BaseCard
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * OptIn is required because BasicAlertDialog is experimental in Material 3. Dismissing from
 * outside the dialog goes to onDismissRequest, not onCancel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmDeleteDialog(count: Int, onDismissRequest: () -> Unit, onCancel: () -> Unit, onDelete: () -> Unit) {
    BasicAlertDialog(
        onDismissRequest = onDismissRequest
    ) {
        // Padding comes after the 200 dp height in this chain, so the 16 dp inset falls within it,
        // leaving 168 dp for content.
        BaseCard(
            Modifier
                .fillMaxWidth()
                .height(200.dp)
                .padding(16.dp)
        ) {
            ConfirmDeleteDialogContent(count, onCancel, onDelete)
        }
    }
}


@Preview
@Composable
fun ConfirmDeleteDialogPreview() {
    // Each preview wraps its content in EvtalixTheme so it renders with the app's theme.
    EvtalixTheme {
        ConfirmDeleteDialogPreviewContent3()
    }
}

@Preview
@Composable
fun ConfirmDeleteDialogPreviewDark() {
    EvtalixTheme {
        ConfirmDeleteDialogPreviewContent4()
    }
}
