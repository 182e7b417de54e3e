/*
 * Immutable dialog settings: texts, a drawable resource id, and flags for progress style and
 * cancelling.
 */
package ai.evtalix.msdk.features.media_library.models

data class MediaActionDialogUI(
    val title: String,
    val icon: Int,
    val iconContentDescription: String?,
    val actionErrorMessage: String,
    val determinateProgress: Boolean,
    val canCancel: Boolean
)
