package ai.evtalix.aircontrol2.feature.firmware_upgrade.model

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

/**
 * Component whose firmware is checked, with its display name.
 */
enum class EvtalixFirmwareComponentType(@StringRes val typeNameId: Int) {
    RC(R.string.remote_controller),
    AIRCRAFT(R.string.aircraft),
}
