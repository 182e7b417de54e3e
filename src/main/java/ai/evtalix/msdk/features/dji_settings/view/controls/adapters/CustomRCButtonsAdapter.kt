/*
 * Shows one row per UiCustomButton in a RecyclerView. Each row labels the button type by name,
 * shows its assigned action as text, and passes taps on that text to a caller-supplied callback.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.adapters

import ai.evtalix.msdk.databinding.ItemDjiSettingSpinnerBinding
import ai.evtalix.msdk.features.dji_settings.model.UiCustomButton
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CustomRCButtonsAdapter(var options: List<UiCustomButton>): RecyclerView.Adapter<CustomRCButtonsAdapter.ViewHolder>() {

	/**
	 * Read at tap time, not at bind time, so setting it after rows are bound still takes effect;
	 * while null, taps do nothing.
	 */
	var onItemClicked: ((UiCustomButton) -> Unit)? = null

	inner class ViewHolder(
		private val binding: ItemDjiSettingSpinnerBinding
	) : RecyclerView.ViewHolder(binding.root) {

		fun bind(button: UiCustomButton) {
			with(binding.root.context) {
				binding.label.text = getString(button.type.displayNameId)
				binding.inputEditText.setText(getString(button.action.textRes))

				binding.inputEditText.setOnClickListener {
					onItemClicked?.invoke(button)
				}
			}

		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val binding = ItemDjiSettingSpinnerBinding
			.inflate(LayoutInflater.from(parent.context), parent, false)
		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// RecyclerView only asks for positions below getItemCount, which is options.size, so the
		// index stays in range.
		holder.bind(options[position])
	}

	override fun getItemCount(): Int {
		return options.size
	}

	companion object {
		private const val TAG = "CustomRCButtonsAdapter"
	}

}
