// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.base

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

internal fun <R> Context.readAttr(attrs: AttributeSet?, attr: Int, read: TypedArray.() -> R): R =
    obtainStyledAttributes(attrs, intArrayOf(attr)).run { try { read() } finally { recycle() } }

internal fun Context.titleText(attrs: AttributeSet?): CharSequence? = readAttr(attrs, android.R.attr.text) { getText(0) }

private val dividerPaint = Paint().apply { color = Color.argb(0x33, 0xFF, 0xFF, 0xFF) }

private fun Canvas.drawBottomDivider(width: Int, height: Int) =
    drawRect(0f, height - 1f, width.toFloat(), height.toFloat(), dividerPaint)

/** A settings row with a title (android:text) that opens something when clicked. */
class TextCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        addView(TextView(context).apply { text = context.titleText(attrs) })
    }
}

/**
 * A settings row of tabs, one for each item of android:entries; tab i has the value i. The listener
 * hears (cell, previous tab, new tab) on every change, from the user or from setCurrentTab.
 */
class TabSelectCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun interface OnTabChangeListener {
        fun onTabChanged(cell: TabSelectCell, oldIndex: Int, newIndex: Int)
    }

    private val tabs = LinearLayout(context)
    private var listener: OnTabChangeListener? = null
    private var current = -1

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(TextView(context).apply { text = context.titleText(attrs) },
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tabs)
        context.readAttr(attrs, android.R.attr.entries) { getTextArray(0) }?.forEachIndexed { index, label ->
            tabs.addView(TextView(context).apply {
                text = label
                setPadding(16, 8, 16, 8)
                setOnClickListener { setCurrentTab(index) }
            })
        }
    }

    fun setOnTabChangeListener(listener: OnTabChangeListener?) {
        this.listener = listener
    }

    /** A value with no tab is ignored. */
    fun setCurrentTab(index: Int) {
        if (index !in 0 until tabs.childCount || index == current) return
        val old = current
        current = index
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).setBackgroundColor(if (i == index) Color.rgb(0x1E, 0x88, 0xE5) else Color.TRANSPARENT)
        }
        listener?.onTabChanged(this, old, index)
    }
}

class DividerRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.drawBottomDivider(width, height)
    }
}

class DividerConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.drawBottomDivider(width, height)
    }
}

class WidgetSizeDescription(val sizeType: SizeType) {
    enum class SizeType { RATIO }
}
