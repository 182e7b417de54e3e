package ai.evtalix.msdk.feature.firmware_upgrade.model

/**
 * Type of firmware to check.
 */
enum class FirmwareType {
    /**
     * Adding a value forces every exhaustive when over this type to handle it.
     */
    RC,
    AIRCRAFT
}
