/*
 * Shows a thermal region and spot overlay on a camera view. It fills an inner control widget with
 * min, max and spot temperatures read from a widget model, and sends the user's thermal mode
 * choices back to that model. updateCameraSource must first update the model's camera index and
 * lens type, because initializeWidget reads them through the getters to decide whether the
 * controls are shown. The view size from onSizeChanged is cached so that the default region box
 * can be centred once a thermal source is chosen.
 */
package ai.evtalix.msdk.ui.dji.thermal_region

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_region.components.RegionSpotControlWidget
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalControlListener
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalControlMode
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalSpotModel
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalTemperatureModel

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton

import dji.sdk.keyvalue.value.camera.ThermalAreaMetersureTemperature
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.v5.manager.datacenter.camera.StreamInfo
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.GlobalPreferencesManager
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.UnitConversionUtil

import io.reactivex.rxjava3.core.Flowable

import java.util.concurrent.TimeUnit

import kotlin.Triple

class ThermalRegionSpotWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayoutWidget<Unit>(context, attrs), ICameraIndex {

    companion object {
        private const val TAG = "ThermalRegionWidget"
    }
    /**
     * Built on first access, which can be a getCameraIndex or getLensType call as well as setup on
     * attach.
     */
    private val widgetModel: ThermalRegionSpotWidgetModel by lazy {
        ThermalRegionSpotWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance(), GlobalPreferencesManager.getInstance())
    }
    private var thermalControlsWidget: RegionSpotControlWidget? = null
    /**
     * Both stay null until the first onSizeChanged, and initializeWidget skips centring the box
     * until both are set.
     */
    private var boundsHeight : Int? = null
    private var boundsWidth : Int? = null

    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.lensType
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_thermal_region, this, true)
        thermalControlsWidget = findViewById(R.id.thermal_controls_view)
    }

    /**
     * Uses this.lensType and this.cameraIndex, which the model now holds, rather than its
     * parameters. Controls are enabled only for the thermal lens on a camera other than FPV, and
     * any other source resets and hides them.
     */
    private fun initializeWidget(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        if (this.lensType == ThermalRegionDefaults.thermalLensType
            && this.cameraIndex != ComponentIndexType.FPV
        ) {
            if (boundsWidth != null && boundsHeight != null) {
                initializeBounds(boundsWidth!!, boundsHeight!!)
            }
            thermalControlsWidget?.visibility = View.VISIBLE
            // The two values are 64 dp and 68 dp, converted to pixels for the current screen
            // density.
            thermalControlsWidget?.setVerticalControlBounds(
                UIUtils.convertDpToPixel(64f),
                UIUtils.convertDpToPixel(68f)
            )
            val fullscreenToggle =
                findViewById<ImageButton>(R.id.thermal_region_fullscreen_button)
            fullscreenToggle.setOnClickListener {
                thermalControlsWidget?.toggleFullScreen()
            }
            val clearButton = findViewById<ImageButton>(R.id.thermal_region_clear_button)
            thermalControlsWidget?.setListener(object : ThermalControlListener {
                override fun onThermalModeChanged(mode: ThermalControlMode) {
                    // Reads the latest stream info at click time and passes the current view size,
                    // so the model can map the mode's region onto the video frame.
                    val streamInfo: StreamInfo = widgetModel.streamInfoProcessor.getValue()
                    widgetModel.setThermalMode(mode, streamInfo, width.toFloat(), height.toFloat())
                }
                override fun onFullscreenChanged(isFullscreen: Boolean) {
                    // Only the toggle icon changes here, and the inner widget handles the
                    // fullscreen layout itself.
                    if (isFullscreen) {
                        fullscreenToggle.setImageResource(ai.evtalix.aircontrol2.R.drawable.baseline_fullscreen_exit_24)
                    } else {
                        fullscreenToggle.setImageResource(ai.evtalix.aircontrol2.R.drawable.baseline_fullscreen_24)
                    }
                }
            })
            clearButton.setOnClickListener {
                clearRegion()
            }
        } else {
            thermalControlsWidget?.reset()
            thermalControlsWidget?.visibility = View.GONE
        }
    }


    private fun clearRegion() {
        thermalControlsWidget?.clearBox()
    }

    override fun reactToModelChanges() {
        // combineLatest emits nothing until stream info, region temperature and unit type have
        // each emitted at least once. The 500 ms debounce passes only the last value of a burst
        // after 500 ms of quiet, and observeOn delivers it on the UI thread.
        val spotTemperatureDisposable =
            Flowable.combineLatest(
                widgetModel.streamInfoProcessor.toFlowable(),
                widgetModel.thermalRegionTemperatureProcessor.toFlowable(),
                widgetModel.unitTypeDataProcessor.toFlowable(),
            ) { streamInfo, temperature, unitType ->
                Triple(streamInfo, temperature, unitType)
            }.debounce(500, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.ui()).subscribe { value: Triple<StreamInfo, ThermalAreaMetersureTemperature, UnitConversionUtil.UnitType>? ->
                val streamInfo = value!!.first
                val thermalRegionTemperature= value.second
                val unitType = value.third
                val temperatureUnit = getTemperatureUnit(unitType)

                // Min is updated only when both the temperature and its point are present. If
                // either is null, the widget keeps the previous min.
                if (thermalRegionTemperature.minAreaTemperature != null && thermalRegionTemperature.minTemperaturePoint != null) {
                    // The value is always read as Celsius, and temperatureUnit only picks the unit
                    // it is shown in.
                    val minTemperature =
                        Measurement(
                            MeasurementUnit.Temperature.Celsius,
                            thermalRegionTemperature.minAreaTemperature!!.toDouble()
                        )
                    val minTemperatureModel: ThermalTemperatureModel =
                        getTemperaturePoint(
                            streamInfo!!,
                            thermalRegionTemperature.minTemperaturePoint!!,
                            minTemperature,
                            temperatureUnit
                        )
                    thermalControlsWidget?.setMinTemperature(minTemperatureModel)
                }

                // Same rule as for min: both the value and its point must be non-null, or the
                // previous max stays.
                if (thermalRegionTemperature.maxAreaTemperature != null && thermalRegionTemperature.maxTemperaturePoint != null) {
                    val maxTemperature =
                        Measurement(
                            MeasurementUnit.Temperature.Celsius,
                            thermalRegionTemperature.maxAreaTemperature!!.toDouble()
                        )
                    val maxTemperatureModel: ThermalTemperatureModel =
                        getTemperaturePoint(
                            streamInfo!!,
                            thermalRegionTemperature.maxTemperaturePoint!!,
                            maxTemperature,
                            temperatureUnit
                        )
                    thermalControlsWidget?.setMaxTemperature(maxTemperatureModel)
                }
            }
        addReaction(spotTemperatureDisposable)

        // Unlike the region stream this one is not debounced, so each spot reading or unit change
        // reaches the widget at once.
        val pointTemperatureDisposable =
            Flowable.combineLatest(
                widgetModel.thermalSpotTemperatureProcessor.toFlowable(),
                widgetModel.unitTypeDataProcessor.toFlowable()
            ) { temperature,unitStyle->
                Pair(temperature,unitStyle)
            }.observeOn(SchedulerProvider.ui())
            .subscribe{value: Pair<Double, UnitConversionUtil.UnitType>->
                val temperatureUnit = getTemperatureUnit(value.second)
                // The spot value comes in as a Celsius double and is wrapped the same way as the
                // region values.
                val temperature = Measurement(MeasurementUnit.Temperature.Celsius, value.first)
                val temperatureModel = ThermalSpotModel(temperature, temperatureUnit)
                thermalControlsWidget?.setPointTemperature(temperatureModel)
            }
        addReaction(pointTemperatureDisposable)
    }

    /**
     * The box extends 250 dp either side of centre horizontally and 150 dp vertically, so it is
     * 500 by 300 dp. With 1 px per dp, a 1000 by 600 view gives centre (500, 300) and a rect of
     * (250, 150, 750, 450). The edges go negative when the view is smaller than the box.
     */
    private fun initializeBounds(width: Int, height: Int) {
        val boxWidth : Int= UIUtils.convertDpToPixel(250f)
        val boxHeight : Int = UIUtils.convertDpToPixel(150f)
        val center = PointF((width / 2.0f), (height / 2.0f))
        val bounds  = RectF(center.x - boxWidth, center.y - boxHeight,
            center.x + boxWidth, center.y + boxHeight)
        thermalControlsWidget?.setBounds(bounds)
    }

    /**
     * The model maps the normalized point onto this view's current pixel size, using the stream
     * info for the video frame. The result keeps the Celsius measurement and the display unit
     * alongside it.
     */
    private fun getTemperaturePoint(
        streamInfo: StreamInfo,
        doublePoint: DoublePoint2D,
        temp: Measurement,
        unit: MeasurementUnit.Temperature
    ): ThermalTemperatureModel {
        val point = widgetModel.convertNormalizedCoordinateToPixels(
            width.toFloat(), height.toFloat(), streamInfo, doublePoint.x.toFloat(), doublePoint.y.toFloat())
        return ThermalTemperatureModel(temp, point.x, point.y, unit)
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        // Must come before initializeWidget, which reads the lens type and camera index back from
        // the model.
        widgetModel.updateCameraSource(cameraIndex, lensType)
        initializeWidget(cameraIndex, lensType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The model is set up on attach and cleaned up on detach. In onDetachedFromWindow, cleanup
        // runs before the superclass call.
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    /**
     * The when covers both unit types: METRIC gives Celsius and IMPERIAL gives Fahrenheit.
     */
    private fun getTemperatureUnit(unitType: UnitConversionUtil.UnitType): MeasurementUnit.Temperature {
        return when (unitType) {
            UnitConversionUtil.UnitType.METRIC -> MeasurementUnit.Temperature.Celsius
            UnitConversionUtil.UnitType.IMPERIAL -> MeasurementUnit.Temperature.Fahrenheit
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The size is cached for initializeWidget, and the bounds are reapplied on every resize
        // while a thermal source is shown.
        boundsWidth = w
        boundsHeight = h
        if (this.lensType == ThermalRegionDefaults.thermalLensType
            && this.cameraIndex != ComponentIndexType.FPV
        ) {
            initializeBounds(w, h)
        }
    }
}
