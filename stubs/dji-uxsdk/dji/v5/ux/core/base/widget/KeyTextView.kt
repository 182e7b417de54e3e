// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.KeyManager

/**
 * The plain form of the ready widgets that show aircraft data: a label showing one DJI key's value while
 * attached. A key built from the camera source follows updateCameraSource.
 */
open class KeyTextView<T> internal constructor(
    context: Context,
    attrs: AttributeSet?,
    private val key: ((ComponentIndexType, CameraLensType) -> DJIKey<T>)?,
    private val format: (T) -> CharSequence
) : AppCompatTextView(context, attrs) {
    private var cameraIndex = ComponentIndexType.LEFT_OR_MAIN
    private var lensType = CameraLensType.CAMERA_LENS_DEFAULT

    init {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(0x66, 0, 0, 0))
        setPadding(8, 4, 8, 4)
        gravity = Gravity.CENTER
    }

    fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        if (isAttachedToWindow) {
            KeyManager.getInstance().cancelListen(this)
            listen()
        }
    }

    private fun listen() {
        val key = key?.invoke(cameraIndex, lensType) ?: return
        KeyManager.getInstance().listen(key, this) { _, value -> if (value != null) post { text = format(value) } }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listen()
    }

    override fun onDetachedFromWindow() {
        KeyManager.getInstance().cancelListen(this)
        super.onDetachedFromWindow()
    }
}
