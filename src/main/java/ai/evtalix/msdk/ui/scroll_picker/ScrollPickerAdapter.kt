/*
 * Adapter for a vertical picker whose first and last rows are invisible spacers half the picker's
 * height tall. These spacers let the real end items scroll to the center. Taps report the tapped
 * row's value through onClick, and bind fills every row.
 */
package ai.evtalix.msdk.ui.scroll_picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ScrollPickerAdapter(
    var items: List<Int>,
    private val layoutId: Int,
    private val bind: (View, item: Int, itemIndex: Int) -> Unit,
    private val onClick: (Int) -> Unit,
    private var mainViewHeight: Int,
) : RecyclerView.Adapter<ScrollPickerAdapter.ManualFocusViewHolder>() {

    private var VIEW_TYPE_PADDING = 0
    private val VIEW_TYPE_ITEM = 1

    inner class ManualFocusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualFocusViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)

        /**
         * Spacer rows still take their view from layoutId, so they keep its width. Only the height
         * changes: with mainViewHeight 400, each spacer is 200 tall.
         */
        if (viewType == VIEW_TYPE_PADDING) {
            view.layoutParams =
                (view.layoutParams as RecyclerView.LayoutParams).apply {
                    height =
                        mainViewHeight / 2
                }
            view.visibility = View.INVISIBLE
        }

        return ManualFocusViewHolder(view)
    }

    /**
     * The spacers use the first and last entries of items, so the caller's list must hold those
     * two extra slots.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0 || position == items.size - 1) VIEW_TYPE_PADDING else VIEW_TYPE_ITEM


    /**
     * Spacer positions are bound and get click listeners as well, using items[0] and the last
     * item.
     */
    override fun onBindViewHolder(holder: ManualFocusViewHolder, position: Int) {
        val item = items[position]
        bind(holder.itemView, item, position)

        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
