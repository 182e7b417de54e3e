/*
 * The three states the QR view model publishes to its collectors.
 */
package ai.evtalix.msdk.features.pilot.components.share_cot.model

sealed class QRCodeStatus {
    object Loading : QRCodeStatus()
    data class Success(val qrCode: QRCode) : QRCodeStatus()
    object Error: QRCodeStatus()
}
