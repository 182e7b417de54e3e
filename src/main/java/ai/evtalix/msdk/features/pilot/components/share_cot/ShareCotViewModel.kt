/*
 * Turns sharing parameters into a QR code image that is exposed as UI state. A caller pushes
 * parameters through setParameters. The parameter flow is mapped to encode the url into a square
 * bitmap. The result is shared as a StateFlow that shows Loading until parameters arrive, then
 * Success or Error, and encoding runs again for each new distinct value while collected.
 */
package ai.evtalix.msdk.features.pilot.components.share_cot

import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import ai.evtalix.msdk.features.pilot.components.share_cot.model.QRCode
import ai.evtalix.msdk.features.pilot.components.share_cot.model.QRCodeStatus
import ai.evtalix.msdk.features.pilot.components.share_cot.model.ShareCotParameters
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.set
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ShareCotViewModel @Inject constructor() : ViewModel() {

    private val cotParameters: MutableStateFlow<ShareCotParameters?> = MutableStateFlow(null)

    /**
     * After the last subscriber leaves, the upstream keeps running for five seconds, so a quick
     * re-subscription reuses the last status instead of encoding again.
     */
    val uiState: StateFlow<QRCodeStatus> = cotParameters.map { cotParameters ->
        cotParameters?.createQRCode()?: QRCodeStatus.Loading
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = QRCodeStatus.Loading
    )

    private suspend fun ShareCotParameters.createQRCode(): QRCodeStatus =
        try {
            val startTime = System.currentTimeMillis()
            // One pixel size serves as both matrix and bitmap size, so each matrix cell maps to
            // exactly one pixel.
            val dimension = UIUtils.convertDpToPixel(QR_CODE_SIZE_DP)
            val hints = hashMapOf<EncodeHintType, Any?>().apply {
                put(EncodeHintType.MARGIN, 1)
            }
            val bitMatrix = QRCodeWriter().encode(
                url,
                BarcodeFormat.QR_CODE,
                dimension,
                dimension,
                hints
            )
            val bitMap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.RGB_565)
            for (x in 0 until dimension) {
                for (y in 0 until dimension) {
                    // Every pixel gets its own set call, which is dimension squared calls.
                    bitMap[x, y] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }

            // Keep the loading state visible for at least MIN_DURATION
            val duration = System.currentTimeMillis() - startTime
            // If encoding took 20 ms, the code waits 30 ms more.
            if (duration < MIN_DURATION) {
                delay(MIN_DURATION - duration)
            }

            QRCodeStatus.Success(qrCode = QRCode(bitmap = bitMap))
        } catch (e: Exception) {
            QRCodeStatus.Error
        }

    fun setParameters(parameters: ShareCotParameters) {
        // Because a StateFlow drops values equal to the current one, re-sending equal parameters
        // does not trigger a new encode.
        cotParameters.tryEmit(parameters)
    }
    companion object {
        private const val MIN_DURATION = 50L
        private const val QR_CODE_SIZE_DP = 100f
    }
}
