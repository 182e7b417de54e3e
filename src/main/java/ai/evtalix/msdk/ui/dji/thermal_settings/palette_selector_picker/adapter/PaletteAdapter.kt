/*
 * Binds a list of selectable items into RecyclerView rows, each showing a preview image and a
 * name, for either thermal palette models or vegetation models held in the generic list. The host
 * assigns models and currentPosition, the currently selected item. On each bind the row's item is
 * compared with that selection to set the selected state on both views, and a tap passes the row's
 * item back through onClickCallback. The adapter keeps no selection logic of its own, so the host
 * decides what becomes selected after a click and when rows are rebound.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.adapter

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.model.PaletteModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dji.v5.utils.common.JsonUtil
import dji.v5.utils.common.LogUtils
import dji.v5.ux.visualcamera.ndvi.StreamPanelUtil.VegetationModel

/**
 * Adapter for the palette selection RecyclerView.
 *
 */
class PaletteAdapter<T>(val onClickCallback: ((T) -> Unit)) :
    RecyclerView.Adapter<PaletteAdapter.ViewHolder>() {

    var tag: String = LogUtils.getTag(this)

    @Suppress("UNCHECKED_CAST")
    var models: List<T> = ArrayList<T>()
        set(value) {
            field = value
        }

    /**
     * Holds the selected item itself, not an index. It is cast to the row's model type during
     * binding, and null means no row is shown as selected.
     */
    var currentPosition: T? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.uxsdk_palette_selection_panel_list_item, parent, false)
        return ViewHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = models[position]
        LogUtils.i(tag, "onBindViewHolder", JsonUtil.toJson(model))

        if (model is PaletteModel) {
            // With no selection, every palette row is drawn unselected. Otherwise a row is
            // selected when its palette equals the selected model's palette, so two models with
            // the same palette would both be highlighted.
            val selectedModel: PaletteModel? = currentPosition as PaletteModel?
            if (selectedModel == null) {
                holder.ivPreview.setImageResource(model.paletteImageRes)
                holder.tvName.text = holder.tvName.context.getString(model.paletteNameRef)
                holder.itemView.isClickable = true
                holder.ivPreview.isSelected = false
                holder.tvName.isSelected = false
                holder.itemView.setOnClickListener {
                    onClickCallback.invoke(model as T)
                }
            } else {
                holder.ivPreview.setImageResource(model.paletteImageRes)
                holder.tvName.text = holder.tvName.context.getString(model.paletteNameRef)
                val isSelected = model.palette == selectedModel.palette
                holder.ivPreview.isSelected = isSelected
                holder.tvName.isSelected = isSelected
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener {
                    onClickCallback.invoke(model as T)
                }
            }
        } else if (model is VegetationModel) {
            // Vegetation rows follow the same pattern but match on sourceType, and their name is
            // set straight from the resource id.
            val selectedModel: VegetationModel? =
                currentPosition as VegetationModel?

            if (selectedModel == null) {
                holder.ivPreview.setImageResource(model.imageRes)
                holder.tvName.setText(model.nameRes)
                holder.itemView.isClickable = true
                holder.ivPreview.isSelected = false
                holder.tvName.isSelected = false
                holder.itemView.setOnClickListener {
                    onClickCallback.invoke(model as T)
                }
            } else {
                holder.ivPreview.setImageResource(model.imageRes)
                holder.tvName.setText(model.nameRes)
                val isSelected = model.sourceType == selectedModel.sourceType
                holder.ivPreview.isSelected = isSelected
                holder.tvName.isSelected = isSelected
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener {
                    onClickCallback.invoke(model as T)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    // Holds the ImageView and TextView from each item layout to display an item
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPreview: ImageView = itemView.findViewById(R.id.iv_preview)
        var tvName: TextView = itemView.findViewById(R.id.tv_palette_name)
    }
}
