/*
 * Basic photo modes, each tied to the string resource shown as its label.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode.model

import ai.evtalix.aircontrol2.R

import androidx.annotation.StringRes

enum class BasicPhotoMode(@StringRes val displayNameId: Int) {
    NORMAL(R.string.single),
    INTERVAL(R.string.timed),
    UNKNOWN(R.string.empty);
}
