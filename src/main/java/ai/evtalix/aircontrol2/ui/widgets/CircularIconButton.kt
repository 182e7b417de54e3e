/*
 * Makes an image button round. Construction replaces any background, scale type and padding set by
 * the style or XML with an oval dark translucent fill. The icon is centred without being enlarged
 * and padded by 8 dp on each side.
 */
package ai.evtalix.aircontrol2.ui.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Round button showing an icon (android:src) on a dark translucent disc.
 */
class CircularIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr) {
    init {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.argb(0xB0, 0x20, 0x20, 0x20))
        }
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        // 8 dp in pixels, e.g. 16 px at density 2.0; toInt drops any fraction.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
