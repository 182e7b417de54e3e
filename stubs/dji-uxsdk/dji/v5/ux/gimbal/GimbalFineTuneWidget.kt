// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.gimbal

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/** The gimbal fine-tune panel (plain form): the app's layout uxsdk_gimbal_fine_tune, when it has one. */
class GimbalFineTuneWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        @SuppressLint("DiscouragedApi")
        val layout = resources.getIdentifier("uxsdk_gimbal_fine_tune", "layout", context.packageName)
        if (layout != 0) LayoutInflater.from(context).inflate(layout, this, true)
    }
}
