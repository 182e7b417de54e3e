/*
 * Shows the thermal camera's colour palette as a strip image, with the global minimum and maximum
 * temperatures as whole numbers on either side, and opens a thermal settings popover when tapped.
 * A lazily built model is set up when the view is attached and cleaned up when it is detached.
 * `reactToModelChanges` merges the model's streams and updates the views on the UI scheduler. The
 * text and layout views are lateinit, so `initView` must run before any reaction writes to them.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.palette_bar

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ext.convertCelsiusTo
import ai.evtalix.msdk.ui.dji.thermal_settings.ThermalConstants
import ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.model.PaletteModel
import ai.evtalix.msdk.ui.dji.thermal_settings.thermal_popover.ThermalPopoverViewWidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import dji.sdk.keyvalue.value.camera.CameraThermalPalette
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.GlobalPreferencesManager
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.popover.PopoverHelper
import dji.v5.ux.core.util.UnitConversionUtil

import io.reactivex.rxjava3.core.Flowable

import kotlin.Pair
import kotlin.Triple

/**
 * Extends [FrameLayoutWidget] and implements [View.OnClickListener].
 */
class ThermalPaletteBarPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayoutWidget<Any>(context, attrs),
    ICameraIndex, View.OnClickListener
{

    companion object
    {
        private val TAG = ThermalPaletteBarPanel::class.java.simpleName
    }

    //region Fields
    private lateinit var leftTv: TextView
    private lateinit var rightTv: TextView

    // Built on first use from the shared SDK, store and preference singletons. The same instance
    // serves the lifecycle calls, the reactions and the camera source getters and setters.
    private val widgetModel by lazy {
        ThermalPaletteBarPanelModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance(),
            GlobalPreferencesManager.getInstance()
        )
    }
    private lateinit var streamPaletteRootView: ConstraintLayout
    private  var palettePreview: ImageView?=null
    //endregion

    //region Lifecycle
    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    {
        inflate(context, R.layout.widget_thermal_palette_bar, this)
        palettePreview = findViewById(R.id.palette_preview)
        streamPaletteRootView = findViewById(R.id.stream_palette_root_view)
        leftTv = findViewById(R.id.left_tv)
        rightTv = findViewById(R.id.right_tv)
        setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Edit mode is the layout preview, where the model is neither set up nor cleaned up.
        if (!isInEditMode) {
            widgetModel.setup()
        }
    }

    override fun onDetachedFromWindow() {
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
        // The model is cleaned up before `super` runs, mirroring setup, which runs after `super`
        // on attach.
        super.onDetachedFromWindow()
    }

    override fun reactToModelChanges() {
        // `combineLatest` emits only once all three streams have a value, then again whenever any
        // one of them changes. The labels therefore always pair the latest minimum, maximum and
        // unit.
        addReaction(
            Flowable.combineLatest(
                widgetModel.globalMinTemp,
                widgetModel.globalMaxTemp,
                widgetModel.temperatureUnitProcessor.toFlowable(),
                ::Triple
            ).observeOn(SchedulerProvider.ui())
                .subscribe { setUpperAndLower(it.first, it.second, it.third) })
        addReaction(
            Flowable.combineLatest(
                widgetModel.selectedPalette,
                widgetModel.isothermEnabledProcessor.toFlowable(),
                ::Pair
            ).observeOn(SchedulerProvider.ui())
                .subscribe {
                    // A palette that is missing from the map falls back to a placeholder model
                    // with the generic seekbar drawable, so the strip always has an image to show.
                    val palette = ThermalConstants.paletteMap[it.first] ?: PaletteModel(
                        CameraThermalPalette.UNKNOWN,
                        ai.evtalix.aircontrol2.R.string.unknown,
                        -1,
                        R.drawable.uxsdk_ic_stream_palette_seekbar
                    )
                    // With isotherm on, the isotherm bar is used when the palette defines one,
                    // otherwise the normal bar.
                    val paletteBar = if (it.second) palette.fillImageRes ?: palette.paletteBarImageRes
                    else palette.paletteBarImageRes
                    setPaletteBar(paletteBar)
                })
    }

    //endregion

    //region Customizations
    override fun getCameraIndex(): ComponentIndexType = widgetModel.cameraIndex

    // Both getters read from the model, so the popover opened on click targets whatever source the
    // model currently holds.
    override fun getLensType(): CameraLensType = widgetModel.lensType

    override fun updateCameraSource(
        cameraIndex: ComponentIndexType,
        lensType: CameraLensType
    ) {
        // Only the model stores the camera source, and the panel itself keeps no copy.
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    private fun setUpperAndLower(
        minTemp: Double? = null,
        maxTemp: Double? = null,
        tempUnit: UnitConversionUtil.TemperatureUnitType?
    ) {
        // A null unit falls back to the unit processor's current value.
        val unitToUse = tempUnit ?: widgetModel.temperatureUnitProcessor.value
        // Missing readings show as 0.0 converted to the chosen unit.
        val lower = (minTemp ?: 0.0).convertCelsiusTo(unitToUse)
        val upper = (maxTemp ?: 0.0).convertCelsiusTo(unitToUse)

        // `toInt` truncates toward zero, so 36.9 shows as "36" and -3.7 shows as "-3".
        leftTv.text = lower.toInt().toString()
        rightTv.text = upper.toInt().toString()
    }

    override fun onClick(v: View) {
        // Each tap builds a fresh popover, points it at this panel's camera index and lens, and
        // anchors it to the palette root view.
        val widget = ThermalPopoverViewWidget(context)
        widget.updateCameraSource(
            getCameraIndex(), getLensType()
        )

        widget.selectIndex = 0

        PopoverHelper.showPopover(streamPaletteRootView, widget)
    }

    private fun setPaletteBar(@DrawableRes imageRes: Int) {
        // The preview is nullable, so before `initView` assigns it this call does nothing.
        palettePreview?.setImageResource(imageRes)
    }

    //endregion
}
