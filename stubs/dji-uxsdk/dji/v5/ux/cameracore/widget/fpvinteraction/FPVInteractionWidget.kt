// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.cameracore.widget.fpvinteraction

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import dji.v5.ux.core.base.widget.KeyTextView
import dji.v5.ux.core.util.SettingDefinitions

/** The touch layer over the camera view (plain form: transparent, no gestures). */
class FPVInteractionWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Unit>(context, attrs, null, { "" }) {
    val isInteractionEnabled = true

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    /** The plain form moves no gimbal, so the index is not needed. */
    fun updateGimbalIndex(gimbalIndex: SettingDefinitions.GimbalIndex) = Unit
}
