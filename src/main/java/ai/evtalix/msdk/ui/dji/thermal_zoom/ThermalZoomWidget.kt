/*
 * Shows the thermal lens's zoom ratio in a small box and, on each tap, moves the camera to its
 * next zoom gear. A lazily built model binds the camera's link-zoom, picture-in-picture position,
 * display mode, zoom ratio and ratio range values. The view rewrites its label from the zoom ratio
 * stream and shows or hides itself from the other three combined with the lens type. The model is
 * set up on attach and cleaned up on detach, outside the layout editor.
 */
package ai.evtalix.msdk.ui.dji.thermal_zoom

import ai.evtalix.aircontrol2.util.ext.trim
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_zoom.model.ThermalZoomData
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.showShortToast
import io.reactivex.rxjava3.core.Observable

/**
 * Widget to display thermal camera zoom level and update the zoom level
 */
class ThermalZoomWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayoutWidget<Any>(context, attrs, 0), ICameraIndex {

    private var rootLayout: ConstraintLayout? = null
    private var zoomValue: TextView? = null

    /**
     * Instance of the widget model.
     */
    private val widgetModel: ThermalZoomWidgetModel by lazy {
        ThermalZoomWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }

    /** The zoom ratio the camera manager reports for the shown lens, shown as the widget's value. */
    var zoomRatios: Double? = null
        set(value) { field = value; value?.let { showZoom(it) } }

    /** The thermal lens's zoom ratio, as the camera manager reports it. */
    var pushZoom: Double? = null
        set(value) { field = value; value?.let { showZoom(it) } }

    /** A tap cycles the zoom gears, so it needs more than one. */
    fun updateZoomLevels(levels: List<Int>) {
        // setOnClickListener in onAttachedToWindow makes the layout clickable again, so this takes
        // effect only when called after the view is attached.
        rootLayout?.isClickable = levels.size > 1
    }

    private fun showZoom(zoomLevel: Double) {
        // Uses the same string resource and formatting as the zoom-ratio reaction, so all three
        // sources render alike.
        zoomValue?.text = context.getString(ai.evtalix.aircontrol2.R.string.thermal_zoom_value, zoomLevel.trim(1).toString())
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_ir_zoom, this)

        rootLayout = findViewById(R.id.irZoomRootLayout)
        zoomValue = findViewById(R.id.irZoomValue)

        setBackgroundResource(R.drawable.uxsdk_background_black_rectangle)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            // The model binds its keys to whatever camera index and lens it holds at this moment.
            widgetModel.setup()
        }

        // Cycle to the next zoom gear, wrapping around to the first one
        rootLayout?.setOnClickListener {
            // The current ratio is truncated before matching, so 2.5 matches gear 2, while a ratio
            // below every gear matches none and the tap does nothing. With gears [1, 2, 4, 8], a
            // current 2.0 gives index 1 and sets 4.0, and a current 8.0 is the last index and
            // wraps to 1.0.
            val currentZoomValue = widgetModel.zoomLevelProcessor.value
            val gears = widgetModel.zoomLevelRangeProcessor.value.gears
            gears.firstOrNull { it == currentZoomValue.toInt() }?.let { currentGear ->
                val currentIndex = gears.indexOf(currentGear)
                val gear = if (currentIndex != gears.size - 1) {
                    currentIndex + 1
                } else {
                    0
                }
                widgetModel.setZoomLevel(gears[gear].toDouble())
                    .doOnError {
                        showShortToast(context.getString(ai.evtalix.aircontrol2.R.string.failed_to_cycle_zoom_level))
                    }
                    .subscribe({}, {})
            }
        }
    }

    override fun onDetachedFromWindow() {
        if (!isInEditMode) {
            // The model is released before the base class detaches.
            widgetModel.cleanup()
        }
        super.onDetachedFromWindow()
    }


    override fun reactToModelChanges() {
        addReaction(
            widgetModel.zoomLevelProcessor.toFlowable()
                .observeOn(SchedulerProvider.ui())
                .subscribe { zoomLevel ->
                    zoomValue?.text = context.getString(
                        ai.evtalix.aircontrol2.R.string.thermal_zoom_value,
                        zoomLevel.trim(1).toString()
                    )
                }
        )

        // Visibility is recomputed only after all three values have emitted at least once, and
        // again on every later change to any of them.
        addReaction(
            Observable.combineLatest(
                widgetModel.thermalPIPPositionProcessor.toObservableOnUI(),
                widgetModel.thermalDisplayMode.toObservableOnUI(),
                widgetModel.linkZoomDataProcessor.toObservableOnUI(),
                ::onThermalZoomUpdate
            )
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    // The lens type is read at emission time rather than streamed, so a lens
                    // change alone does not reach this path. updateCameraSource covers that case.
                    widgetModel.lensType.let { currentLensType ->
                        updateIrWidget(it, currentLensType)
                    }
                }
        )
    }

    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.lensType
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        // Uses the latest known values, so visibility matches the new lens at once, before the
        // model rebinds to the new camera.
        val zoomData = ThermalZoomData(
            widgetModel.thermalDisplayMode.value,
            widgetModel.thermalPIPPositionProcessor.value,
            widgetModel.linkZoomDataProcessor.value
        )

        updateIrWidget(zoomData, lensType)
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    private fun onThermalZoomUpdate(
        thermalPIPPosition: ThermalPIPPosition,
        thermalDisplayMode: ThermalDisplayMode,
        linkZoomEnabled: Boolean
    ): ThermalZoomData {
        return ThermalZoomData(
            thermalDisplayMode,
            thermalPIPPosition,
            linkZoomEnabled
        )
    }

    private fun showIrWidget(display: Boolean) {
        if (display) {
            rootLayout?.visibility = View.VISIBLE
        } else {
            rootLayout?.visibility = View.GONE
        }
    }

    /**
     * Any lens other than thermal hides the box. On the thermal lens, THERMAL_ONLY shows it. PIP
     * shows it only when side by side with link zoom off, so a PIP of SIDE_BY_SIDE with link zoom
     * on is hidden. Every other mode hides it.
     */
    private fun updateIrWidget(zoomData: ThermalZoomData, lensType: CameraLensType) {
        if (lensType != CameraLensType.CAMERA_LENS_THERMAL) {
            showIrWidget(false)
            return
        }

        when (zoomData.displayMode) {
            ThermalDisplayMode.THERMAL_ONLY -> {
                showIrWidget(true)
            }

            ThermalDisplayMode.PIP -> {
                if (zoomData.pipPosition == ThermalPIPPosition.SIDE_BY_SIDE && !zoomData.isLinkZoomEnabled) {
                    showIrWidget(true)
                } else {
                    showIrWidget(false)
                }
            }

            else -> {
                showIrWidget(false)
            }
        }
    }

    companion object {
        private const val TAG = "ThermalZoomWidget"
    }
}
