/*
 * Shows the aircraft altitude as an uppercase ALT title over a one-decimal value in meters or
 * feet, chosen by the global unit preference. The widget owns its own AircraftAltitudeWidgetModel,
 * sets it up when attached to a window, and cleans it up when detached; both steps are skipped in
 * the layout editor. reactToModelChanges joins the altitude and unit streams, so the text is
 * rebuilt on the UI scheduler whenever either one changes. Formatting combines the converted
 * number with the unit's string suffix through a shared prefix-suffix string resource.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi.components.altitude

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.msdk.R

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.GlobalPreferencesManager
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.getString
import dji.v5.ux.core.util.UnitConversionUtil

import io.reactivex.rxjava3.core.Flowable

import java.util.Locale

class AircraftAltitudeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayoutWidget<Any>(context, attrs) {

    private lateinit var titleText: TextView
    private lateinit var valueText: TextView

    //region Fields
    private val widgetModel = AircraftAltitudeWidgetModel(
        DJISDKModel.getInstance(),
        ObservableInMemoryKeyedStore.getInstance(),
        GlobalPreferencesManager.getInstance()
    )
    //endregion

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_compact_title_value, this)
        titleText = findViewById(R.id.title_text)
        // Locale.ROOT keeps the uppercasing independent of the device language.
        titleText.text = context.getString(ai.evtalix.aircontrol2.R.string.alt).uppercase(Locale.ROOT)
        valueText = findViewById(R.id.value_text)
    }

    override fun reactToModelChanges() {
        // combineLatest pairs the newest altitude with the newest unit type, so a change in either
        // one reformats the text with the other's last value.
        addReaction(Flowable.combineLatest(
            widgetModel.altitudeProcessor.toFlowable(),
            widgetModel.unitTypeProcessor.toFlowable()
        ) { dConversion, unitType -> Pair(dConversion, unitType) }
            .observeOn(SchedulerProvider.ui())
            .subscribe { pair ->
                val measuredValue = pair.first

                // The when is exhaustive over the two unit types, so a new enum value would fail
                // to compile here rather than fall through.
                val currentUnit = when (pair.second) {
                    UnitConversionUtil.UnitType.METRIC -> MeasurementUnit.Distance.ShortDistance.Meters
                    UnitConversionUtil.UnitType.IMPERIAL -> MeasurementUnit.Distance.ShortDistance.Feet
                }
                // The raw altitude is always treated as meters and converted to the display unit,
                // so METRIC leaves the value as it is.
                val valueMeasurement = Measurement(
                    MeasurementUnit.Distance.ShortDistance.Meters,
                    measuredValue
                )
                val convertedValue = valueMeasurement.getValue(currentUnit)
                // %.1f rounds to one decimal, so 12.345 shows as 12.3; the default locale picks
                // the separator, so some locales show 12,3.
                valueText.text = context.getString(
                    ai.evtalix.aircontrol2.R.string.unit_prefix_suffix,
                    String.format(
                        Locale.getDefault(),
                        "%.1f",
                        convertedValue
                    ),
                    getString(currentUnit.getUnitSuffix())
                )
            })
    }

    override fun onAttachedToWindow() {
        // The explicit super qualifier calls the base widget's attach logic before the model
        // starts.
        super<ConstraintLayoutWidget>.onAttachedToWindow()
        if (!isInEditMode) widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        super<ConstraintLayoutWidget>.onDetachedFromWindow()
        if (!isInEditMode) widgetModel.cleanup()
    }

    companion object {
        private const val TAG = "AircraftAltitudeWidget"
    }
}
