/*
 * Stacks a top cap, a RecyclerView of ticks and a bottom cap in a column, with the indicator laid
 * over the right edge at mid-height. setBounds waits for layout, then builds the padded value list
 * and an adapter that binds ticks through bindTick and reports taps through scrollTo. A settled
 * scroll reads the snapped tick through centredValue. Both paths end in select, which stores the
 * value, rebinds the ticks so the tint moves, and calls the listener only on a change.
 */
package ai.evtalix.msdk.ui.scroll_picker

import ai.evtalix.msdk.ui.scroll_picker.model.ScrollPickerListener
import ai.evtalix.msdk.ui.scroll_picker.model.ScrollPickerState

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical scale of whole values, the largest at the top cap and the smallest at the bottom cap.
 * The tick under the centre indicator is the value: when a scroll settles, or a tick is tapped, a
 * new centred value is reported to the listener.
 */
class ScrollPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val topCap = ImageView(context)
    private val bottomCap = ImageView(context)
    private val indicator = ImageView(context)
    private val recyclerView = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context)
    /**
     * Settles programmatic scrolls and finds the tick under the indicator when scrolling stops.
     */
    private val snapHelper = CenterSnapHelper()

    private var listener: ScrollPickerListener? = null
    /**
     * A value of 0 means no image, so bindTick leaves the item's own background.
     */
    @DrawableRes
    private var tickImage = 0
    @ColorRes
    private var tickSelectedTint = 0

    /** The scale, with a padding entry at each end (see [ScrollPickerAdapter]). */
    private var values: List<Int> = emptyList()
    /**
     * Null until setBounds; ticks equal to it are tinted, except the padding entries.
     */
    private var selectedValue: Int? = null

    init {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(topCap, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 gives the list whatever height the two caps leave.
        column.addView(recyclerView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        column.addView(bottomCap, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))
        recyclerView.layoutManager = layoutManager
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener?.onScrollChanged(ScrollPickerState.IDLE)
                    // IDLE is reported before the value. A settle on the value already selected
                    // reports no value at all.
                    centredValue()?.let { select(it) }
                } else {
                    listener?.onScrollChanged(ScrollPickerState.SCROLLING)
                }
            }
        })
    }

    fun setScrollPickerListener(listener: ScrollPickerListener) {
        this.listener = listener
    }

    fun setTopCapColor(@ColorRes color: Int) = topCap.setBackgroundColor(ContextCompat.getColor(context, color))

    fun setBottomCapColor(@ColorRes color: Int) = bottomCap.setBackgroundColor(ContextCompat.getColor(context, color))

    fun setTopCapIcon(@DrawableRes icon: Int, @ColorRes tint: Int) = topCap.setIcon(icon, tint)

    fun setBottomCapIcon(@DrawableRes icon: Int, @ColorRes tint: Int) = bottomCap.setIcon(icon, tint)

    fun setProgressIndicatorIcon(@DrawableRes icon: Int, @ColorRes tint: Int) = indicator.setIcon(icon, tint)

    /** Each tick is drawn with [uxsdkTickImage]; the selected one is tinted [tickSelectedTint]. */
    fun setSelectedTick(@DrawableRes uxsdkTickImage: Int, @ColorRes tickSelectedTint: Int) {
        tickImage = uxsdkTickImage
        this.tickSelectedTint = tickSelectedTint
    }

    fun setSliderBackgroundColor(@ColorRes color: Int) =
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, color))

    /**
     * Shows the scale [min]..[max] (one tick per value, drawn from [itemLayout]) centred on
     * [current]. Built once the picker has its height, which sizes the end padding.
     */
    fun setBounds(min: Int, max: Int, current: Int, @LayoutRes itemLayout: Int) {
        // Stored at once so ticks bound later tint it; setBounds itself never calls
        // onValueChanged.
        selectedValue = current
        // doOnLayout runs now if the list is already laid out, otherwise after its next layout.
        recyclerView.doOnLayout {
            // Example: min 1 and max 3 give [3, 3, 2, 1, 1]. Indices 1 to 3 are the real ticks,
            // and the two ends are padding.
            values = listOf(max) + (max downTo min) + listOf(min)
            recyclerView.adapter = ScrollPickerAdapter(values, itemLayout, ::bindTick, ::scrollTo, recyclerView.height)
            centre(current)
        }
    }

    private fun bindTick(view: View, item: Int, itemIndex: Int) {
        if (tickImage != 0) view.setBackgroundResource(tickImage)
        // For [3, 3, 2, 1, 1] with 3 selected, only index 1 is tinted, not the padding at index 0.
        val selected = item == selectedValue && itemIndex in 1 until values.size - 1
        // Clearing the tint to null matters because recycled views keep the last tint set on them.
        view.backgroundTintList =
            if (selected && tickSelectedTint != 0) ColorStateList.valueOf(ContextCompat.getColor(context, tickSelectedTint)) else null
    }

    /**
     * A tap selects right away rather than waiting for the scroll to settle. The later settle
     * finds the same value, and select returns early.
     */
    private fun scrollTo(value: Int) {
        centre(value)
        select(value)
    }

    /** Puts the value's tick under the indicator, then lets the snap helper settle it. */
    private fun centre(value: Int) {
        if (values.size < 3) return
        // Searches only the real ticks, then shifts back by one. A value that is not found gives
        // -1 + 1 = 0, and nothing moves. For [3, 3, 2, 1, 1], value 2 gives position 2.
        val position = values.subList(1, values.size - 1).indexOf(value) + 1
        if (position == 0) return
        // The offset puts the tick's top edge at mid-height; the snap then moves the tick itself
        // to the centre.
        layoutManager.scrollToPositionWithOffset(position, recyclerView.height / 2)
        recyclerView.post { snapHelper.snapToView(recyclerView) }
    }

    private fun centredValue(): Int? {
        val view = snapHelper.findSnapView(layoutManager) ?: return null
        val position = recyclerView.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || values.size < 3) return null
        // A snap onto padding counts as the nearest real end: position 0 gives max, and the last
        // position gives min.
        return values[position.coerceIn(1, values.size - 2)]
    }

    private fun select(value: Int) {
        if (value == selectedValue) return
        selectedValue = value
        recyclerView.adapter?.notifyDataSetChanged()
        listener?.onValueChanged(value)
    }

    private fun ImageView.setIcon(@DrawableRes icon: Int, @ColorRes tint: Int) {
        setImageResource(icon)
        imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, tint))
    }
}
