/*
 * Stacks an icon and an indeterminate spinner in one frame, both filling it and centred, and keeps
 * just one of them visible. The two show methods flip both visibilities together, and construction
 * starts in icon mode. The icon comes from android:src at construction or is set and tinted later
 * through the view's own setters.
 */
package ai.evtalix.aircontrol2.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.isVisible

/**
 * An icon (android:src) that can be swapped for a loading spinner of the same size.
 */
class LoadingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val image = ImageView(context)
    private val progress = ProgressBar(context).apply { isIndeterminate = true }

    init {
        // A lambda, so each child gets its own LayoutParams instance.
        val params = { LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER) }
        addView(image, params())
        addView(progress, params())
        // Reads only android:src, and recycle must come after getDrawable.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src)).apply {
            getDrawable(0)?.let { image.setImageDrawable(it) }
            recycle()
        }
        showIcon()
    }

    fun showIcon() {
        image.isVisible = true
        progress.isVisible = false
    }

    fun showLoading() {
        image.isVisible = false
        progress.isVisible = true
    }

    fun setImageDrawable(drawable: Drawable?) {
        image.setImageDrawable(drawable)
    }

    /** Tints the icon with color (an ARGB colour, not a resource id). */
    fun setImageColor(color: Int) {
        image.imageTintList = ColorStateList.valueOf(color)
    }
}
