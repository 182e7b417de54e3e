// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.visualcamera.aperture

import android.content.Context
import android.util.AttributeSet
import dji.v5.ux.core.base.widget.KeyTextView

/** Plain form: a label (the aircraft stand-in has no key for this setting). */
class CameraConfigApertureWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Unit>(context, attrs, null, { "" }) {
    init {
        text = "Aperture"
    }
}
