package ai.evtalix.aircontrol2.feature.firmware_upgrade

/**
 * Watches the connected drone's firmware and queues the upgrade dialog when a newer one exists.
 */
interface FirmwareChecker {
    fun setupFirmwareListener()
}
