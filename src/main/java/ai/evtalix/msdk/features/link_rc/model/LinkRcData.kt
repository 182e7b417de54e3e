/*
 * Holds a list of RC firmware types, whose entries may be null, together with the current firmware
 * type, which may also be null.
 */
package ai.evtalix.msdk.features.link_rc.model

import dji.sdk.keyvalue.value.remotecontroller.RcFirmwareType

data class LinkRcData(
    val options: List<RcFirmwareType?>,
    val currentFirmware: RcFirmwareType?
)
