/*
 * Shows a thermal camera palette bar with two range seek bars: an editable one for the isotherm
 * lower and upper bounds, and a disabled one that displays the measured area minimum and maximum.
 * Streams from IsothermRangeWidgetModel are observed on the UI thread. Each change re-renders a
 * bar through onTempChanged, which reads the model's current Celsius values and converts them into
 * the display unit. User edits from dragging or from the fine-tune buttons both end in onSeekEnd,
 * which hands the thumb values to onSeekChanged to be converted back to Celsius and written
 * through the model. The combined palette and isotherm state decides which bar is visible and
 * which drawable fills it.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.isotherm_range

import ai.evtalix.aircontrol2.util.ext.convertCelsiusToFahrenheit
import ai.evtalix.aircontrol2.util.ext.convertFahrenheitToCelsius
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ext.convertCelsiusTo
import ai.evtalix.msdk.ui.dji.thermal_settings.ThermalConstants
import ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.model.PaletteModel

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import dji.sdk.keyvalue.value.camera.CameraThermalPalette
import dji.sdk.keyvalue.value.camera.ThermalGainMode
import dji.sdk.keyvalue.value.camera.ThermalGainModeTemperatureRange
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.GlobalPreferencesManager
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.getString
import dji.v5.ux.core.ui.RangeSeekBar
import dji.v5.ux.core.util.UnitConversionUtil

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.BiFunction

import kotlinx.coroutines.Job
import kotlin.math.roundToInt

class IsothermRangeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayoutWidget<Any>(context, attrs), ICameraIndex {

    companion object {
        private const val TAG = "ThermalStreamPaletteBar"

        /**
         * Fallback gain range in Celsius, used by zoom when the gain mode is neither LOW nor HIGH;
         * onTempChanged uses the same 0 and 500 as literals.
         */
        private const val DEFAULT_MIN = 0
        private const val DEFAULT_MAX = 500
        /**
         * Suffix both bars show from initView until the first onTempChanged call replaces it with
         * the current unit.
         */
        private val DEFAULT_SUFFIX = UnitConversionUtil.TemperatureUnitType.CELSIUS
    }

    /* =========================
       UI References
       ========================= */

    private lateinit var rangeSeekbar: PaletteRangeSeekbar
    /**
     * Display-only bar, disabled in initView, that shows the area temperature while isotherm is
     * off.
     */
    private lateinit var nonIsothermSeekbar: PaletteRangeSeekbar

    private lateinit var increaseLowerTempImg: ImageView
    private lateinit var decreaseLowerTempImg: ImageView
    private lateinit var increaseUpperTempImg: ImageView
    private lateinit var decreaseUpperTempImg: ImageView

    /**
     * zoomInLayout narrows the isotherm bar to its thumbs and zoomOutLayout restores the gain-mode
     * range; see zoom.
     */
    private lateinit var zoomInLayout: CardView
    private lateinit var zoomOutLayout: CardView

    /**
     * Visible only while isotherm is enabled, together with rangeSeekbar.
     */
    private lateinit var thermalControlsLayout: ConstraintLayout

    private var unitCollectionJob: Job? = null

    /* =========================
       Camera Index
       ========================= */

    private val widgetModel: IsothermRangeWidgetModel by lazy {
        // Created on first access from the SDK, keyed store and preferences singletons; every
        // processor read in this class goes through this one instance.
        IsothermRangeWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance(),
            GlobalPreferencesManager.getInstance()
        )
    }

    /**
     * Camera index and lens type live in the model, so the source set here decides which camera
     * the processors follow.
     */
    override fun getCameraIndex(): ComponentIndexType = widgetModel.cameraIndex
    override fun getLensType(): CameraLensType = widgetModel.lensType
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    /* =========================
       Initialization
       ========================= */

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflation must come first, since every findViewById below looks up views from this
        // layout.
        inflate(context, R.layout.widget_palette_bar_panel, this)

        thermalControlsLayout = findViewById(R.id.thermal_controls_layout)

        decreaseLowerTempImg = findViewById(R.id.decrease_lower_temp_img)
        increaseLowerTempImg = findViewById(R.id.increase_lower_temp_img)
        decreaseUpperTempImg = findViewById(R.id.decrease_upper_temp_img)
        increaseUpperTempImg = findViewById(R.id.increase_upper_temp_img)
        zoomInLayout = findViewById(R.id.zoom_in_layout)
        zoomOutLayout = findViewById(R.id.zoom_out_layout)

        rangeSeekbar = findViewById(R.id.seekbar_isotherm)
        rangeSeekbar.setSuffix(getSuffixFromUnit(DEFAULT_SUFFIX))

        nonIsothermSeekbar = findViewById(R.id.seekbar_non_isotherm)
        nonIsothermSeekbar.isEnabled = false
        nonIsothermSeekbar.setSuffix(getSuffixFromUnit(DEFAULT_SUFFIX))

        // Only the seek-end listener is set here; the button listeners are set on each attach in
        // onAttachedToWindow.
        initListener()
    }

    /**
     * Each subscription is registered with addReaction and observed on the UI scheduler because
     * its handler touches views. Palette and isotherm state are joined with combineLatest, which
     * emits only after both have a value and then whenever either changes.
     */
    override fun reactToModelChanges() {
        // Palette gain range
        addReaction(
            widgetModel.paletteGainRangeProcessor
                .toFlowable()
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    // A gain range change only re-renders the isotherm bar; the non-isotherm bar
                    // takes its bounds from area temperature.
                    onTempChanged(seekBar = rangeSeekbar)
                }
        )

        // Palette gain mode
        addReaction(
            widgetModel.paletteGainModeProcessor
                .toFlowable()
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    onTempChanged(seekBar = rangeSeekbar)
                }
        )

        // Temperature unit
        addReaction(
            widgetModel.temperatureUnitProcessor
                .toFlowable()
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    // A unit change re-renders both bars so suffix, bounds and thumbs are all
                    // converted to the new unit.
                    onTempChanged(seekBar = nonIsothermSeekbar)
                    onTempChanged(seekBar = rangeSeekbar)
                }
        )

        // Area temperature
        addReaction(
            widgetModel.areaTemperatureProcessor
                .toFlowable()
                .observeOn(SchedulerProvider.ui())
                .subscribe { data ->
                    val min = data.getMinAreaTemperature()
                    val max = data.getMaxAreaTemperature()
                    // Area min and max serve as both bounds and thumb positions, so the thumbs sit
                    // at the bar ends, and the stored isotherm values are not used for this bar.
                    onTempChanged(
                        seekBar = nonIsothermSeekbar,
                        minTemp = min,
                        maxTemp = max,
                        lowerTemp = min,
                        upperTemp = max
                    )
                }
        )

        // Palette + isotherm state
        addReaction(
            Flowable.combineLatest(
                widgetModel.paletteProcessor.toFlowable(),
                widgetModel.isothermEnabledProcessor.toFlowable(),
                BiFunction<CameraThermalPalette, Boolean, Pair<CameraThermalPalette, Boolean>> { palette, isothermEnabled ->
                    palette to isothermEnabled
                }
            )
                .observeOn(SchedulerProvider.ui())
                .subscribe { (palette, isothermEnabled) ->
                    onIsothermChanged(isothermEnabled)
                    // A palette missing from ThermalConstants.paletteMap falls back to an UNKNOWN
                    // model that draws the default stream palette seekbar drawable.
                    val paletteModel = ThermalConstants.paletteMap[palette] ?: PaletteModel(
                        CameraThermalPalette.UNKNOWN,
                        ai.evtalix.aircontrol2.R.string.unknown,
                        -1,
                        R.drawable.uxsdk_ic_stream_palette_seekbar
                    )
                    // With isotherm on, the fill image is used when the palette defines one,
                    // otherwise the plain palette bar.
                    val paletteBar = if (isothermEnabled) {
                        paletteModel.fillImageRes ?: paletteModel.paletteBarImageRes
                    } else {
                        paletteModel.paletteBarImageRes
                    }
                    setPaletteBar(paletteBar)
                }
        )
    }

    /* =========================
       UI Logic
       ========================= */

    private fun onIsothermChanged(isothermEnabled: Boolean) {
        // The isotherm bar is enabled only while it is visible, and the two bars are never shown
        // at the same time.
        rangeSeekbar.isEnabled = isothermEnabled

        if (isothermEnabled) {
            nonIsothermSeekbar.visibility = GONE
            rangeSeekbar.visibility = VISIBLE
            thermalControlsLayout.visibility = VISIBLE
        } else {
            thermalControlsLayout.visibility = GONE
            nonIsothermSeekbar.visibility = VISIBLE
            rangeSeekbar.visibility = GONE
        }
    }

    /**
     * Each argument left null falls back to model state: the bounds to the gain-mode range, the
     * thumbs to the stored isotherm values, and the unit to the current temperature unit. All
     * inputs are in Celsius and are converted only when set on the bar.
     */
    private fun onTempChanged(
        seekBar: PaletteRangeSeekbar,
        minTemp: Double? = null,
        maxTemp: Double? = null,
        lowerTemp: Double? = null,
        upperTemp: Double? = null,
        tempUnit: UnitConversionUtil.TemperatureUnitType? = null
    ) {

        val unit = tempUnit ?: widgetModel.temperatureUnitProcessor.value as UnitConversionUtil.TemperatureUnitType
        val lower = widgetModel.lowerIsothermValueProcessor.value as Int
        val upper = widgetModel.upperIsothermValueProcessor.value as Int
        val range = widgetModel.paletteGainRangeProcessor.value as ThermalGainModeTemperatureRange
        val mode = widgetModel.paletteGainModeProcessor.value as ThermalGainMode

        // Kept when the mode is neither LOW nor HIGH, or when a range end is null.
        var baseMin = 0
        var baseMax = 500

        when (mode) {
            ThermalGainMode.LOW -> {
                baseMin = range.lowGainMin?.toInt() ?: 0
                baseMax = range.lowGainMax?.toInt() ?: 500
            }

            ThermalGainMode.HIGH -> {
                baseMin = range.highGainMin?.toInt() ?: 0
                baseMax = range.highGainMax?.toInt() ?: 500
            }

            else -> { /* no-op */
            }
        }

        // Example: in HIGH mode with a range of -20 to 150 and stored isotherm 30 to 60, a
        // Fahrenheit display gets min -4, left 86, max 302 and right 140. toInt truncates, so an
        // area minimum of 36.8 becomes 36.
        val finalMin = minTemp?.toInt() ?: baseMin
        val finalMax = maxTemp?.toInt() ?: baseMax
        val finalLower = lowerTemp?.toInt() ?: lower
        val finalUpper = upperTemp?.toInt() ?: upper

        seekBar.setSuffix(getSuffixFromUnit(unit))
        seekBar.setMin(finalMin.convertCelsiusTo(unit).toInt())
        seekBar.setLeftValue(finalLower.convertCelsiusTo(unit).toInt())
        seekBar.setMax(finalMax.convertCelsiusTo(unit).toInt())
        seekBar.setRightValue(finalUpper.convertCelsiusTo(unit).toInt())
    }

    /* =========================
       Listeners
       ========================= */

    private fun initListener() {
        // Only onSeekEnd writes to the model, so a drag produces one write on release rather than
        // one per movement.
        rangeSeekbar.setOnChangedListener(object : RangeSeekBar.OnChangedListener {
            override fun onValueChanged(sb: RangeSeekBar, min: Int, max: Int, fromUser: Boolean) {
            }

            override fun onSeekStart(sb: RangeSeekBar) {}

            override fun onSeekEnd(sb: RangeSeekBar) {
                onSeekChanged(sb)
            }
        })
    }

    /**
     * Runs on every attach, and setting a click listener replaces the previous one, so repeated
     * attaches do not stack handlers.
     */
    private fun initFineTuneControls() {
        decreaseLowerTempImg.setOnClickListener {
            with(rangeSeekbar) {
                leftValue -= 1
                // Calling onSeekEnd directly sends a button step through the same write path as a
                // drag release.
                onChangedListener.onSeekEnd(this)
            }
        }

        increaseLowerTempImg.setOnClickListener {
            with(rangeSeekbar) {
                // Stops the lower thumb from passing the upper one. Steps are in the display unit,
                // so in Fahrenheit a click from 86 to 87 stores 31, since 30.56 °C rounds up.
                if (leftValue + 1 > rightValue) return@setOnClickListener
                leftValue += 1
                onChangedListener.onSeekEnd(this)
            }
        }

        decreaseUpperTempImg.setOnClickListener {
            with(rangeSeekbar) {
                // Stops the upper thumb from dropping below the lower one.
                if (rightValue - 1 < leftValue) return@setOnClickListener
                rightValue -= 1
                onChangedListener.onSeekEnd(this)
            }
        }

        increaseUpperTempImg.setOnClickListener {
            with(rangeSeekbar) {
                rightValue += 1
                onChangedListener.onSeekEnd(this)
            }
        }

        // The zoom-in card calls zoom(false) and the zoom-out card calls zoom(true).
        zoomInLayout.setOnClickListener { zoom(false) }
        zoomOutLayout.setOnClickListener { zoom(true) }
    }

    /**
     * Seekbar values are in the display unit. Fahrenheit is converted back to Celsius, rounded, before
     * writing, so 212 °F is stored as 100. Other units are written unchanged.
     */
    private fun onSeekChanged(sb: RangeSeekBar?) {
        sb?.let {
            val newLower = it.leftValue
            // A null stored value always triggers a write. Otherwise the write is skipped when the
            // value is unchanged, compared as the bar shows the stored Celsius value.
            val currentLower = widgetModel.lowerIsothermValueProcessor.value as Int?
            if (currentLower == null || newLower != currentLower.convertCelsiusTo(widgetModel.temperatureUnitProcessor.value).toInt()) {
                widgetModel.setLowerThermalRange(
                    when (widgetModel.temperatureUnitProcessor.value as UnitConversionUtil.TemperatureUnitType) {
                        UnitConversionUtil.TemperatureUnitType.FAHRENHEIT ->
                            newLower.convertFahrenheitToCelsius().roundToInt()

                        else -> newLower
                    }
                )
            }
        }

        sb?.let {
            val newUpper = it.rightValue
            // Same null and unchanged checks as the lower bound; the two bounds are checked and
            // written independently of each other.
            val currentUpper = widgetModel.upperIsothermValueProcessor.value as Int?
            if (currentUpper == null || newUpper != currentUpper.convertCelsiusTo(widgetModel.temperatureUnitProcessor.value).toInt()) {
                widgetModel.setUpperThermalRange(
                    when (widgetModel.temperatureUnitProcessor.value as UnitConversionUtil.TemperatureUnitType) {
                        UnitConversionUtil.TemperatureUnitType.FAHRENHEIT ->
                            newUpper.convertFahrenheitToCelsius().roundToInt()

                        else -> newUpper
                    }
                )
            }
        }
    }

    /* =========================
       Lifecycle
       ========================= */

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Model setup is skipped in the layout editor and always comes before the initial render
        // of both bars below.
        if (!isInEditMode) widgetModel.setup()

        // Attach button listeners when the widget is attached
        initFineTuneControls()

        // Renders both bars from current model values on attach, so they show something before any
        // stream emits.
        onTempChanged(seekBar = nonIsothermSeekbar)
        onTempChanged(seekBar = rangeSeekbar)
    }

    override fun onDetachedFromWindow() {
        // Model cleanup runs before the superclass detach; cancelling unitCollectionJob does
        // nothing while it is null.
        if (!isInEditMode) widgetModel.cleanup()
        super.onDetachedFromWindow()
        unitCollectionJob?.cancel()
    }

    /* =========================
       Utilities
       ========================= */

    private fun zoom(isZoomOut: Boolean) {
        // Zoom out restores the full gain-mode range in the display unit, and zoom in narrows the
        // bar's bounds to its current thumbs, so thumbs at 30 and 60 make the bar span 30 to 60.
        val unit = widgetModel.temperatureUnitProcessor.value as UnitConversionUtil.TemperatureUnitType
        val mode = widgetModel.paletteGainModeProcessor.value as ThermalGainMode

        var min = DEFAULT_MIN
        var max = DEFAULT_MAX

        when (mode) {
            ThermalGainMode.LOW -> {
                val r = widgetModel.paletteGainRangeProcessor.value as ThermalGainModeTemperatureRange
                min = r.lowGainMin.toInt()
                max = r.lowGainMax.toInt()
            }

            ThermalGainMode.HIGH -> {
                val r = widgetModel.paletteGainRangeProcessor.value as ThermalGainModeTemperatureRange
                min = r.highGainMin.toInt()
                max = r.highGainMax.toInt()
            }

            else -> { /* no-op */
            }
        }

        // Only Fahrenheit is converted; any other unit keeps the Celsius values, so a LOW range of
        // 0 to 150 becomes 32 to 302 in Fahrenheit.
        when (unit) {
            UnitConversionUtil.TemperatureUnitType.FAHRENHEIT -> {
                min = min.convertCelsiusToFahrenheit().toInt()
                max = max.convertCelsiusToFahrenheit().toInt()
            }

            else -> { /* no-op */
            }
        }

        if (isZoomOut) {
            rangeSeekbar.setMin(min)
            rangeSeekbar.setMax(max)
        } else {
            // Neither branch writes to the model. Only the bar's visible bounds change, and the
            // next onTempChanged call on this bar sets them again.
            rangeSeekbar.setMin(rangeSeekbar.leftValue)
            rangeSeekbar.setMax(rangeSeekbar.rightValue)
        }
    }

    private fun getSuffixFromUnit(temperatureUnitType: UnitConversionUtil.TemperatureUnitType): String {
        // unitId is a string resource id, resolved through the widget's context.
        return this.getString(temperatureUnitType.unitId)
    }

    private fun setPaletteBar(res: Int) {
        // Both bars get the same drawable, and when the resource cannot be loaded they keep their
        // current one.
        AppCompatResources.getDrawable(context, res)?.let {
            rangeSeekbar.setProgressDrawable(it)
            nonIsothermSeekbar.setProgressDrawable(it)
        }
    }
}
