package ai.evtalix.aircontrol2.feature.firmware_upgrade.model

/**
 * One component's installed firmware and, once looked up, the latest published one: its version
 * text, the key it downloads from, and whether it is newer than the installed one.
 */
data class EvtalixFirmwareItem(
    val componentName: String?,
    val componentType: EvtalixFirmwareComponentType?,
    val currentVersion: String?,
    val latestVersion: String? = null,
    val latestVersionDownloadUrl: String? = null,
    val isUpgradeAvailable: Boolean = false,
)
