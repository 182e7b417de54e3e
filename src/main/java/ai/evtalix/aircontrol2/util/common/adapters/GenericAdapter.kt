/*
 * Binds a RecyclerView list with a single row layout. Each row is inflated from itemView, filled
 * by binder, and given a click listener that holds the item bound at that moment.
 */
package ai.evtalix.aircontrol2.util.common.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A list adapter with one row layout: [binder] fills a row, [onItemClick] gets the tapped item. */
class GenericAdapter<T>(
    private var dataset: List<T>,
    @LayoutRes private val itemView: Int,
    private val binder: (view: View, item: T, position: Int) -> Unit,
    private val onItemClick: (T) -> Unit
) : RecyclerView.Adapter<GenericAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Replaces the items; call notifyDataSetChanged to redraw. */
    fun setItems(items: List<T>) {
        /**
         * Only swaps the reference and does not copy the list, so later changes to the caller's
         * list show on the next bind.
         */
        dataset = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(itemView, parent, false))

    override fun getItemCount() = dataset.size

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataset[position]
        binder(holder.itemView, item, position)
        // The listener captures item, so a tap reports the row's item as of its last bind.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
