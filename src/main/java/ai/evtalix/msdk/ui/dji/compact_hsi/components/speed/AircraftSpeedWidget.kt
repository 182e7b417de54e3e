/*
 * Shows the aircraft's horizontal speed in the user's chosen speed unit under an uppercased title.
 * The view combines two model streams, flight-controller velocity and the preferred unit type,
 * converts metres per second into that unit and writes the text on the UI thread. The model is set
 * up when the view is attached and cleaned up when detached, except in the layout editor.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi.components.speed

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.msdk.R

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import dji.sdk.keyvalue.value.common.Velocity3D
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.GlobalPreferencesManager
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.getString
import dji.v5.ux.core.util.UnitConversionUtil

import io.reactivex.rxjava3.core.Flowable

import java.util.Locale

import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class AircraftSpeedWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayoutWidget<Any>(context, attrs) {

    private lateinit var titleText: TextView
    private lateinit var valueText: TextView

    private val widgetModel = AircraftSpeedWidgetModel(
        DJISDKModel.getInstance(),
        ObservableInMemoryKeyedStore.getInstance(),
        GlobalPreferencesManager.getInstance()
    )

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_compact_title_value, this)
        titleText = findViewById(R.id.title_text)
        titleText.text = context.getString(ai.evtalix.aircontrol2.R.string.speed).uppercase()
        valueText = findViewById(R.id.value_text)
    }

    override fun reactToModelChanges() {
        // combineLatest emits once both sources have produced a value, then on each change of
        // either, paired with the other's latest value, so a unit switch redraws the last speed
        // without waiting for new velocity.
        addReaction(
            Flowable
                .combineLatest(
                    widgetModel.velocityProcessor.toFlowable(),
                    widgetModel.speedUnitsProcessor.toFlowable()
                ) { velocity: Velocity3D?,
                    speedMetricUnitType: UnitConversionUtil.SpeedMetricUnitType? ->

                        velocity to speedMetricUnitType

                }
                .observeOn(SchedulerProvider.ui())
                .subscribe { (velocity, speedUnits) ->
                    val speedUnitType = when (speedUnits) {
                        // A null unit type falls back to metres per second, the unit the velocity
                        // is wrapped in below.
                        UnitConversionUtil.SpeedMetricUnitType.METERS_PER_SECOND,
                        null -> MeasurementUnit.Speed.MetersPerSecond
                        UnitConversionUtil.SpeedMetricUnitType.MILES_PER_HOUR -> MeasurementUnit.Speed.MilesPerHour
                        UnitConversionUtil.SpeedMetricUnitType.KM_PER_HOUR -> MeasurementUnit.Speed.KilometersPerHour
                    }

                    // Velocity is treated as metres per second before conversion, e.g. x = 3 and y
                    // = 4 give 5 m/s.
                    val horizontalSpeedMeasurement = Measurement(
                        MeasurementUnit.Speed.MetersPerSecond,
                        getSpeed(velocity!!)
                    )

                    // The suffix comes from the same unit used for conversion, so number and label
                    // match.
                    val displaySpeed = horizontalSpeedMeasurement.getValue(speedUnitType)
                    val suffix = getString(speedUnitType.getUnitSuffix())

                    // The value keeps one decimal place, e.g. 5 becomes "5.0", and is joined with
                    // the suffix through the unit_prefix_suffix string resource.
                    valueText.text =
                        context.getString(
                            ai.evtalix.aircontrol2.R.string.unit_prefix_suffix,
                            String.format(Locale.getDefault(), "%.1f", displaySpeed),
                            suffix
                        )
                }
        )
    }

    // Simply toplevel pythagorean
    private fun getSpeed(velocity3D: Velocity3D): Double {
        // Only x and y are used, so vertical speed z does not change the shown value.
        return sqrt(max(velocity3D.x.pow(2) + velocity3D.y.pow(2), 0.0))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // Not run in the layout editor preview; pairs with the cleanup in
            // onDetachedFromWindow.
            widgetModel.setup()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
    }    

    companion object {
        private const val TAG = "AircraftSpeedWidget"
    }
    
}
