package ai.evtalix.aircontrol2.util.common.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A list adapter with one row layout: [bind] fills a row, [onClick] gets the tapped item. */
class GenericAdapter<T>(
    private var items: List<T>,
    @LayoutRes private val layoutId: Int,
    private val bind: (view: View, item: T, position: Int) -> Unit,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<GenericAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Replaces the items; call notifyDataSetChanged to redraw. */
    fun setItems(items: List<T>) {
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount() = items.size

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        bind(holder.itemView, item, position)
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
