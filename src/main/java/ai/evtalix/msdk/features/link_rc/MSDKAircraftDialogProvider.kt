/*
 * Builds the dialog fragments that the AircraftDialogProvider interface asks for. The
 * aircraft-select dialog gets its firmware options and current firmware through its arguments
 * Bundle, stored under this class's own key properties. The link-RC dialog is created with no
 * arguments.
 */
package ai.evtalix.msdk.features.link_rc

import ai.evtalix.aircontrol2.feature.link_rc.AircraftDialogProvider
import ai.evtalix.msdk.features.link_rc.view.AircraftSelectDialog
import ai.evtalix.msdk.features.link_rc.view.LinkRcDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class MSDKAircraftDialogProvider: AircraftDialogProvider {

    override val requestKey: String = "AircraftSelectKey"
    override val selectedAircraftKey: String = "SelectedAircraftKey"
    override val firmwareOptionsKey: String = "FirmwareOptionsKey"
    override val currentFirmwareKey: String = "CurrentFirmwareKey"

    override fun newAircraftSelectDialog(options: List<String>, currentFirmware: String?): DialogFragment {
        return AircraftSelectDialog().apply {
            arguments = Bundle().apply {
                // putStringArrayList takes an ArrayList, so the read-only List is copied into one.
                this.putStringArrayList(firmwareOptionsKey, ArrayList(options))
                // currentFirmware may be null, and Bundle then stores a null value under the key.
                this.putString(currentFirmwareKey, currentFirmware)
            }
        }
    }

    override fun newLinkRCDialog(): DialogFragment {
        return LinkRcDialog()
    }
}
