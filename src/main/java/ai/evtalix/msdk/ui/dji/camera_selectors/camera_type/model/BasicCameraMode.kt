package ai.evtalix.msdk.ui.dji.camera_selectors.camera_type.model

import ai.evtalix.aircontrol2.R

import androidx.annotation.StringRes

/**
 * The two capture kinds offered by the camera mode widget, each with its display name.
 */
enum class BasicCameraMode(@StringRes val displayNameId: Int) {
    PHOTO(R.string.photo),
    VIDEO(R.string.video);
}
