/*
 * Shows a list of photo file formats as rows, highlighting the one marked selected, and passes the
 * tapped row's format to the callback given at construction. The owner replaces sources and
 * notifies the adapter itself, and the adapter never changes selection, so the highlight moves
 * only when new sources arrive.
 */
package ai.evtalix.msdk.ui.dji.image_format

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.databinding.WidgetItemImageFormatBinding
import ai.evtalix.msdk.ext.clean
import ai.evtalix.msdk.ui.dji.image_format.model.ImageFormatUI

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import dji.sdk.keyvalue.value.camera.PhotoFileFormat

class ImageFormatAdapter(var sources: List<ImageFormatUI>,
                         val callback: (PhotoFileFormat) -> Unit) : RecyclerView.Adapter<ImageFormatAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(WidgetItemImageFormatBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = sources.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sources[position], position)
    }

    inner class ViewHolder(private val binding: WidgetItemImageFormatBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(source: ImageFormatUI, position: Int) {
            val selectedBackground = ContextCompat.getColor(binding.root.context, R.color.blue)
            val defaultBackground = ContextCompat.getColor(binding.root.context, R.color.dji_background)

            // Both branches set a color because holders are recycled: without the else, a reused
            // row that was once selected would stay blue.
            if (source.selected) {
                binding.formatText.setBackgroundColor(selectedBackground)
            } else {
                binding.formatText.setBackgroundColor(defaultBackground)
            }

            binding.formatText.text = source.format.clean()

            // The listener is reset on every bind so that a recycled row reports its current
            // format, not the one it showed before.
            binding.imageItemFormatContainer.setOnClickListener {
                callback.invoke(source.format)
            }
        }
    }
}
