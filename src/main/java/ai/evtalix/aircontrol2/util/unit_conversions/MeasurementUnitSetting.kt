/*
 * Pairs a unit system with the speed unit used for aircraft, serializable through
 * kotlinx.serialization, and builds the default pairing for each system.
 */
package ai.evtalix.aircontrol2.util.unit_conversions

import kotlinx.serialization.Serializable

@Serializable
data class MeasurementUnitSetting (
    val system: UnitSystem,

    val aircraftSpeed: MeasurementUnit.Speed,

) {
    companion object {
        /**
         * Imperial yields miles per hour and metric kilometres per hour; the when is exhaustive
         * over UnitSystem, so adding a system needs a new branch here.
         */
        fun getDefaultSetting(
            system: UnitSystem
        ) = when(system) {
            UnitSystem.IMPERIAL ->
                MeasurementUnitSetting(
                    UnitSystem.IMPERIAL,
                    aircraftSpeed = MeasurementUnit.Speed.MilesPerHour
                )
            UnitSystem.METRIC -> MeasurementUnitSetting(
                UnitSystem.METRIC,
                aircraftSpeed = MeasurementUnit.Speed.KilometersPerHour
            )
        }
    }
}
