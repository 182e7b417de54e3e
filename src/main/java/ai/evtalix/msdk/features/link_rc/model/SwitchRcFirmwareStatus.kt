/*
 * Three states for switching RC firmware: none, loading and error.
 */
package ai.evtalix.msdk.features.link_rc.model

enum class SwitchRcFirmwareStatus {
    NONE, LOADING, ERROR
}
