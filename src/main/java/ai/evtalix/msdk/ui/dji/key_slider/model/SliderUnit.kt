/*
 * Pairs the unit shown under metric with the one shown under imperial.
 */
package ai.evtalix.msdk.ui.dji.key_slider.model

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit

data class SliderUnit(
    val metricUnit: MeasurementUnit,
    val imperialUnit: MeasurementUnit
)
