/*
 * Pairs a measured temperature with the temperature unit it is wanted in.
 */
package ai.evtalix.msdk.ui.dji.thermal_region.model

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit

data class ThermalSpotModel(
    val temperature: Measurement,
    val desiredUnit: MeasurementUnit.Temperature
);
