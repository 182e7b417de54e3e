// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.popover

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A content view shown in a popup window beside an anchor view (plain form: no arrow is drawn). */
class Popover private constructor(private val builder: Builder) {
    private val window = PopupWindow(builder.content, builder.width, builder.height, true).apply {
        setBackgroundDrawable(ColorDrawable(builder.backgroundColor))
        elevation = if (builder.shadow) 8f else 0f
        isOutsideTouchable = true
    }

    fun show() {
        val anchor = builder.anchor
        val content = builder.content ?: return
        val maxWidth = anchor.rootView.width - 2 * builder.screenMargin
        content.measure(
            if (maxWidth > 0) View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST) else View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val (x, y) = when (builder.position) {
            Position.TOP -> 0 to -(anchor.height + content.measuredHeight + builder.yOffset)
            Position.BOTTOM -> 0 to builder.yOffset
            Position.LEFT -> -content.measuredWidth to -anchor.height + builder.yOffset
            Position.RIGHT -> anchor.width to -anchor.height + builder.yOffset
        }
        window.showAsDropDown(anchor, x, y)
    }

    enum class Position { TOP, BOTTOM, LEFT, RIGHT }

    class Builder(internal val anchor: View) {
        internal var content: View? = null
        internal var position = Position.BOTTOM
        internal var width = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var height = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var yOffset = 0
        internal var backgroundColor = 0
        internal var screenMargin = 0
        internal var shadow = true

        fun customView(view: View) = apply { content = view }
        fun position(position: Position) = apply { this.position = position }
        fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }
        /** Accepted; the plain form draws no arrow. */
        fun arrowColor(color: Int) = this
        fun yOffset(offset: Int) = apply { yOffset = offset }
        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun allScreenMargin(margin: Int) = apply { screenMargin = margin }
        fun enableShadow(enable: Boolean) = apply { shadow = enable }
        fun build() = Popover(this)
    }
}

object PopoverHelper {
    /** Shows content below the anchor. */
    @JvmStatic
    fun showPopover(anchor: View, content: View): Popover = Popover.Builder(anchor).customView(content).build().apply { show() }
}
