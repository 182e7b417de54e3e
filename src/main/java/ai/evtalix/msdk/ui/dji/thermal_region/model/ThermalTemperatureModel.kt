/*
 * Holds a temperature reading, its x and y position as floats, and the desired temperature unit.
 */
package ai.evtalix.msdk.ui.dji.thermal_region.model

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit

data class ThermalTemperatureModel(
    val temperature: Measurement,
    val xPosition: Float,
    val yPosition: Float,
    val desiredUnit: MeasurementUnit.Temperature
);
