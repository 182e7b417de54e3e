/*
 * Builds the dialog settings for a media action from app string and drawable resources, resolving
 * texts through the given Context on each call.
 */
package ai.evtalix.msdk.features.media_library.models

import ai.evtalix.aircontrol2.R
import android.content.Context

object MediaActionDialogUIProvider {
    fun getDialogUI(context: Context, action: MediaAction): MediaActionDialogUI {
        // The when is exhaustive over the enum, so a new MediaAction value will not compile here
        // until it gets a branch.
        return when(action) {
            // Download uses determinate progress and can be cancelled.
            MediaAction.DOWNLOAD -> MediaActionDialogUI(
                title = context.getString(R.string.downloading_media),
                icon = R.drawable.baseline_file_download_24,
                iconContentDescription = context.getString(R.string.downloading_icon),
                actionErrorMessage = context.getString(R.string.media_file_download_error_message),
                determinateProgress = true,
                canCancel = true
            )
            // Delete uses indeterminate progress and cannot be cancelled.
            MediaAction.DELETE -> MediaActionDialogUI(
                title = context.getString(R.string.deleting_media),
                icon = R.drawable.ic_delete_white_24,
                iconContentDescription = context.getString(R.string.deleting_icon),
                actionErrorMessage = context.getString(R.string.media_file_delete_error_message),
                determinateProgress = false,
                canCancel = false
            )
        }
    }
}
