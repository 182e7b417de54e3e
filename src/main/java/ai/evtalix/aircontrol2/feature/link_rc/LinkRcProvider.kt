package ai.evtalix.aircontrol2.feature.link_rc

import ai.evtalix.common.drone.DroneConnectionMonitor
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the feature module's [AircraftDialogProvider] and runs the link-RC flow with its dialogs.
 */
@Singleton
class LinkRcProvider @Inject constructor(
    private val droneConnectionMonitor: DroneConnectionMonitor
) {
    private var provider: AircraftDialogProvider? = null

    fun setAircraftProvider(provider: AircraftDialogProvider) {
        this.provider = provider
    }

    /**
     * Asks which aircraft to pair with (the controller's compatible firmwares), then shows the
     * linking dialog once the user picks "pair". Does nothing before a feature module has set its
     * provider.
     */
    suspend fun showLinkRc(fragmentManager: FragmentManager, owner: LifecycleOwner) {
        val provider = provider ?: return
        val deviceManager = droneConnectionMonitor.deviceManager.value
        val options = deviceManager?.getCompatibleFirmwares().orEmpty()
        fragmentManager.setFragmentResultListener(provider.requestKey, owner) { _, result ->
            if (result.getBoolean(provider.selectedAircraftKey)) {
                provider.newLinkRCDialog().show(fragmentManager, LINK_RC_TAG)
            }
        }
        provider.newAircraftSelectDialog(options, deviceManager?.getCurrentFirmware())
            .show(fragmentManager, AIRCRAFT_SELECT_TAG)
    }

    private companion object {
        const val LINK_RC_TAG = "LinkRcDialog"
        const val AIRCRAFT_SELECT_TAG = "AircraftSelectDialog"
    }
}
