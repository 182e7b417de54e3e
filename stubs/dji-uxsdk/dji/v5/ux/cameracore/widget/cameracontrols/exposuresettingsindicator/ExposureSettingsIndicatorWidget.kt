// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.cameracore.widget.cameracontrols.exposuresettingsindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.v5.ux.core.base.widget.KeyTextView

/** Shows the exposure mode; a click shows or hides the panel named by setStateChangeResourceId. */
class ExposureSettingsIndicatorWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<CameraExposureMode>(context, attrs, { index, lens -> KeyTools.createCameraKey(CameraKey.KeyExposureMode, index, lens) },
        { it.name }) {
    init {
        text = "EXP"
    }

    fun setStateChangeResourceId(@IdRes id: Int) = setOnClickListener {
        rootView.findViewById<View>(id)?.let { it.visibility = if (it.visibility == VISIBLE) GONE else VISIBLE }
    }
}
