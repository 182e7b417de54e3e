// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.cameracore.widget.cameracontrols.exposuresettings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.widget.KeyTextView

/** The exposure settings panel (plain form: the camera's exposure mode). */
class ExposureSettingsPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val mode = KeyTextView<CameraExposureMode>(context, null,
        { index, lens -> KeyTools.createCameraKey(CameraKey.KeyExposureMode, index, lens) }, { "Exposure: ${it.name}" })

    init {
        addView(mode)
    }

    fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) = mode.updateCameraSource(cameraIndex, lensType)
}
