// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.widget.fpv

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraType
import dji.v5.ux.core.base.widget.KeyTextView

/** The camera view (plain form: the video is not decoded; it names the main camera). */
class FPVWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<CameraType>(context, attrs, { index, lens -> KeyTools.createCameraKey(CameraKey.KeyCameraType, index, lens) }, { "FPV · $it" }) {
    init {
        setBackgroundColor(Color.BLACK)
    }
}
