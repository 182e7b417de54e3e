/*
 * Binds a list of checkable camera video stream sources to checkbox rows, labelling each through
 * toDisplayText for the current camera mode. The owner sets sources and mode, receives user
 * toggles through onCheckChanged, and must call a notify method after replacing either, because
 * both are plain properties that do not refresh rows. A row never lets the last checked source be
 * cleared.
 */
package ai.evtalix.msdk.ui.dji.sdcard

import ai.evtalix.msdk.databinding.WidgetSdCardItemBinding
import ai.evtalix.msdk.ext.toDisplayText
import ai.evtalix.msdk.ui.dji.sdcard.model.CheckItem

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType

class SDCardAdapter(
    var sources: List<CheckItem<CameraVideoStreamSourceType>>,
    var mode: CameraMode
) : RecyclerView.Adapter<SDCardAdapter.ViewHolder>() {
    var onCheckChanged: ((CheckItem<CameraVideoStreamSourceType>) -> Unit)? = null

    inner class ViewHolder(private val binding: WidgetSdCardItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(source: CheckItem<CameraVideoStreamSourceType>) {
            binding.checkbox.text = source.item.toDisplayText(binding.root.context, mode)
            binding.checkbox.isChecked = source.checked
            // The isPressed guard ignores changes made from code, such as the isChecked assignment
            // above while a recycled row is rebound, so only user taps are handled.
            binding.checkbox.setOnCheckedChangeListener { button, isChecked ->
                if (!button.isPressed) return@setOnCheckedChangeListener
                // At least one source must stay checked
                val otherItemChecked = sources.filter { it.item != source.item }.any { it.checked }
                // Example: with A checked and B unchecked, unchecking A finds no other checked
                // item and isChecked is false, so the else branch runs; checking any row always
                // passes.
                if (otherItemChecked || isChecked) {
                    // Reports a new CheckItem instead of changing the list; the adapter's sources
                    // change only if the callback's handler replaces them.
                    onCheckChanged?.invoke(CheckItem(source.item, isChecked))
                } else {
                    // Puts the tick back without invoking the callback, so no source change is
                    // reported.
                    binding.checkbox.isChecked = true
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder = ViewHolder(
        WidgetSdCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sources[position])
    }

    override fun getItemCount(): Int = sources.size

    companion object {
        private const val TAG = "SDCardAdapter"
    }
}
