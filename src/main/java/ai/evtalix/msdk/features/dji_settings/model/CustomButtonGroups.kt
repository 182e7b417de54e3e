/*
 * A sealed set of singleton groups used to sort CustomButtonAction entries, each carrying a title
 * string resource.
 */
package ai.evtalix.msdk.features.dji_settings.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

sealed class CustomButtonGroups(@StringRes val titleRes: Int) {
    object None : CustomButtonGroups(R.string.undefined)
    object Camera : CustomButtonGroups(R.string.group_camera)
    object Gimbal : CustomButtonGroups(R.string.group_gimbal)
    /**
     * Slide shares Camera's title resource, so titles can't tell these groups apart; compare the
     * objects instead.
     */
    object Slide : CustomButtonGroups(R.string.group_camera)
    object FlightController : CustomButtonGroups(R.string.group_flight_controller)
    object App : CustomButtonGroups(R.string.group_app)
}
