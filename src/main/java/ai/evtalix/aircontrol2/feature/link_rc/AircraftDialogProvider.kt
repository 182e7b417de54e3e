package ai.evtalix.aircontrol2.feature.link_rc

import androidx.fragment.app.DialogFragment

/**
 * Dialogs of the drone SDK's feature module for pairing the remote controller. The aircraft-select
 * dialog posts its answer under [requestKey], with [selectedAircraftKey] true for "pair".
 */
interface AircraftDialogProvider {
    val requestKey: String
    val selectedAircraftKey: String
    val firmwareOptionsKey: String
    val currentFirmwareKey: String

    fun newAircraftSelectDialog(options: List<String>, currentFirmware: String?): DialogFragment
    fun newLinkRCDialog(): DialogFragment
}
