// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.visualcamera.zoom

import android.content.Context
import android.util.AttributeSet
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.ux.core.base.widget.KeyTextView

/** Plain form: the zoom ratio of the current camera and lens. */
class FocalZoomWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Double>(context, attrs, { index, lens -> KeyTools.createCameraKey(CameraKey.KeyThermalZoomRatios, index, lens) },
        { "%.0fx".format(it) }) {
    init {
        text = "1x"
    }
}
