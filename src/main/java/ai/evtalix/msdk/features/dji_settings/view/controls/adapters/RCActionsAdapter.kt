/*
 * Lists CustomButtonAction entries in a RecyclerView. Each row shows the action's text and, when
 * the entry's showHeader is set, a header with its group's title. Taps on the action text are
 * reported through a callback.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.adapters

import ai.evtalix.msdk.databinding.ItemSettingsActionBinding
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/**
 * Defaults to all CustomButtonAction values in declaration order.
 */
class RCActionsAdapter(var options: List<CustomButtonAction> = CustomButtonAction.values().toList()): RecyclerView.Adapter<RCActionsAdapter.ViewHolder>() {

	var onItemClicked: ((CustomButtonAction) -> Unit)? = null

	inner class ViewHolder(
		private val binding: ItemSettingsActionBinding
	) : RecyclerView.ViewHolder(binding.root) {

		fun bind(item: CustomButtonAction) {
			with(binding.root.context) {
				binding.header.text = getText(item.group.titleRes)
				// Visibility is set on every bind, both on and off, because a recycled row may
				// still show the header from a previous item.
				binding.header.isVisible = item.showHeader
				binding.action.text = getString(item.textRes)

				// The lambda reads onItemClicked on each tap, so a callback assigned later still
				// applies, and a null one ignores the tap.
				binding.action.setOnClickListener {
					onItemClicked?.invoke(item)
				}
			}

		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val binding = ItemSettingsActionBinding
			.inflate(LayoutInflater.from(parent.context), parent, false)
		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bind(options[position])
	}

	override fun getItemCount(): Int {
		return options.size
	}

	companion object {
		private const val TAG = "CustomRCButtonsAdapter"
	}

}
