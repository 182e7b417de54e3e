/*
 * Shows a list of DJISetting entries as clickable rows in a RecyclerView. Each row's text comes
 * from the setting's string resource, and a tap is handed to whatever callback the owner has set
 * on the adapter.
 */
package ai.evtalix.msdk.features.dji_settings.adapters

import ai.evtalix.msdk.databinding.ItemRcSettingsRowBinding
import ai.evtalix.msdk.features.dji_settings.model.DJISetting
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Reassigning options does not by itself refresh the list; the owner must also call one of the
 * adapter's notify methods.
 */
class NestedSettingsAdapter(var options: List<DJISetting>) : RecyclerView.Adapter<NestedSettingsAdapter.ViewHolder>() {

    companion object {
        private const val TAG = "RCSettingsRecyclerAdapter"
    }

    /**
     * Read when the row is tapped rather than when it is bound, so a callback set or replaced
     * later still gets clicks; while null, taps do nothing.
     */
    var onItemClicked: ((DJISetting) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        val binding = ItemRcSettingsRowBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun getItemCount() = options.size


    inner class ViewHolder(private val binding: ItemRcSettingsRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(option: DJISetting) {
            with(binding) {
                // option.name is used as a string resource id, so it must resolve in the row's
                // context or the lookup fails.
                rowText.text = root.context.getText(option.name)

                root.setOnClickListener {
                    onItemClicked?.invoke(option)
                }
            }
        }
    }
}
