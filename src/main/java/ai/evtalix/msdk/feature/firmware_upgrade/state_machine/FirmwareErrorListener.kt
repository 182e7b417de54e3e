/*
 * Callback through which a firmware state machine hands out log text.
 */
package ai.evtalix.msdk.feature.firmware_upgrade.state_machine

interface FirmwareErrorListener {
    fun onLog(message: String)
}
