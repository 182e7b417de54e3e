/*
 * Names the two systems that MeasurementUnitSetting maps to default units.
 */
package ai.evtalix.aircontrol2.util.unit_conversions

enum class UnitSystem {
    IMPERIAL,
    METRIC
}
