/*
 * Turns each auxiliary light mode into a localized label by choosing a string resource in a when
 * and resolving it through the supplied Context.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.R
import android.content.Context
import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode

fun AuxiliaryLightMode.getDisplayName(context: Context) = context.getString(
    when (this) {
        AuxiliaryLightMode.AUTO -> R.string.bottom_auxiliary_light_mode_auto
        AuxiliaryLightMode.ON -> R.string.bottom_auxiliary_light_mode_on
        AuxiliaryLightMode.OFF -> R.string.bottom_auxiliary_light_mode_off
        AuxiliaryLightMode.BEACON -> R.string.bottom_auxiliary_light_mode_beacon
        // UNKNOWN also gets its own label, so a String is returned for every listed mode.
        AuxiliaryLightMode.UNKNOWN -> R.string.bottom_auxiliary_light_mode_unknown
    }
)
