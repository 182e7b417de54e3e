/*
 * Media type filters for all, photos or videos, each with a display string resource.
 */
package ai.evtalix.aircontrol2.models

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

/** Media type filter. */
enum class MimeFilter(@StringRes val displayId: Int) {
    ALL(R.string.mime_filter_all),
    PHOTOS(R.string.mime_filter_photos),
    VIDEOS(R.string.mime_filter_videos)
}
