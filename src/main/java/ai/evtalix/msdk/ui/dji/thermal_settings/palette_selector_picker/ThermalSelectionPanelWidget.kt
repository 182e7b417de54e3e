/*
 * Lists every palette model from the palette map in a RecyclerView. A tap asks the widget model to
 * write that palette. The highlight follows only the camera's palette, which reactToModelChanges
 * reads from the model's processor on the UI scheduler and turns into the adapter's current
 * position. The model is set up on attach and cleaned up on detach, except in the layout editor.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker

import ai.evtalix.msdk.ui.dji.thermal_settings.ThermalConstants
import ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.adapter.PaletteAdapter
import ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.model.PaletteModel

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

/**
 * List of the thermal palettes; the camera's palette is highlighted and a tap sets the tapped one.
 */
class ThermalSelectionPanelWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayoutWidget<Any>(context, attrs, defStyleAttr), ICameraIndex {

    private val widgetModel: ThermalSelectionPanelWidgetModel by lazy {
        ThermalSelectionPanelWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance())
    }

    /**
     * Set in initView, which must run before reactToModelChanges touches it.
     */
    private lateinit var paletteAdapter: PaletteAdapter<PaletteModel>

    override fun getCameraIndex(): ComponentIndexType = widgetModel.cameraIndex
    override fun getLensType(): CameraLensType = widgetModel.lensType
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // addDisposable ties the write to the widget's lifetime; onErrorComplete drops a refused
        // write, leaving the highlight unchanged.
        paletteAdapter = PaletteAdapter { model ->
            // The highlight moves when the camera reports the new palette.
            addDisposable(widgetModel.setPalette(model.palette).onErrorComplete().subscribe())
        }
        // Rows follow the map's iteration order, and the same map gives the highlighted position.
        paletteAdapter.models = ThermalConstants.paletteMap.values.toList()
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = paletteAdapter
        })
    }

    override fun reactToModelChanges() {
        addReaction(widgetModel.paletteProcessor.toFlowable()
            .observeOn(SchedulerProvider.ui())
            .subscribe { palette ->
                paletteAdapter.currentPosition = ThermalConstants.paletteMap[palette]
                // Rebinds every row, so the old highlight is cleared as well as the new one drawn.
                paletteAdapter.notifyDataSetChanged()
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in edit mode, so layout previews do not set up the SDK model.
        if (!isInEditMode) widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        if (!isInEditMode) widgetModel.cleanup()
        super.onDetachedFromWindow()
    }
}
