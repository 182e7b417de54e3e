// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.cameracore.widget.cameracontrols.lenscontrol

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.widget.KeyTextView

/** The lens switcher (plain form: names the current lens). */
class LensControlWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val lens = KeyTextView<Unit>(context, null, null) { "" }

    init {
        addView(lens)
    }

    fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        lens.text = lensType.name
    }
}
