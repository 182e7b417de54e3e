/*
 * Shows a progress card in a Compose Dialog that cannot be dismissed, passing the title and
 * progress to a shared card-content composable, and offers two themed previews.
 */
package ai.evtalix.aircontrol2.feature.settings.view.components.dialog

import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.BaseCard
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * A modal dialog showing a title and the progress of a setting; dismiss requests are ignored.
 */
@Composable
fun SettingProgressDialog(title: String, progress: Float?) {
    // The empty lambda is the dismiss callback, so the dialog stays until the caller stops
    // composing it.
    Dialog({}) {
        // Padding comes after sizing, so the 16 dp inset sits inside the full width.
        BaseCard(
            Modifier.fillMaxWidth().wrapContentSize().padding(16.dp),
            RoundedCornerShape(16.dp)
        ) {
            SettingProgressCardContent(title, progress)
        }
    }
}

@Composable
internal fun SettingProgressDialogPreview() {
    // The content is wrapped in EvtalixTheme so it uses the app's theme.
    EvtalixTheme { SettingProgressDialogPreviewContent() }
}

@Composable
internal fun SettingProgressDialogPreviewDark() {
    EvtalixTheme { SettingProgressDialogPreviewDarkContent() }
}
