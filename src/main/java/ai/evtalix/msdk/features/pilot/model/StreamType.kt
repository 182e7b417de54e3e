/*
 * Stream choices, each holding the string resource id used to show its name.
 */
package ai.evtalix.msdk.features.pilot.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

enum class StreamType(@StringRes val displayNameId: Int) {
    DuplicateScreen(R.string.duplicate_screen),
    AircraftCamera(R.string.camera_view)
}
