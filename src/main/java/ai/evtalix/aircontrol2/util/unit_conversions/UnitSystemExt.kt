package ai.evtalix.aircontrol2.util.unit_conversions

/** Feet for imperial, metres for metric. */
@JvmName("shortDistanceUnitOf")
fun getShortDistanceUnit(system: UnitSystem): MeasurementUnit.Distance.ShortDistance = when (system) {
    UnitSystem.IMPERIAL -> MeasurementUnit.Distance.ShortDistance.Feet
    UnitSystem.METRIC -> MeasurementUnit.Distance.ShortDistance.Meters
}

fun UnitSystem.getShortDistanceUnit() = getShortDistanceUnit(this)

val UnitSystem.shortDistanceUnit @JvmName("shortDistanceUnitValue") get() = getShortDistanceUnit(this)

/** mph for imperial, m/s for metric. */
@JvmName("speedUnitOf")
fun getSpeedUnit(system: UnitSystem): MeasurementUnit.Speed = when (system) {
    UnitSystem.IMPERIAL -> MeasurementUnit.Speed.MilesPerHour
    UnitSystem.METRIC -> MeasurementUnit.Speed.MetersPerSecond
}

fun UnitSystem.getSpeedUnit() = getSpeedUnit(this)

val UnitSystem.speedUnit @JvmName("speedUnitValue") get() = getSpeedUnit(this)

/** Acres for imperial, square metres for metric (the two area units of the unit settings). */
fun getAreaUnit(system: UnitSystem): MeasurementUnit.Area = when (system) {
    UnitSystem.IMPERIAL -> MeasurementUnit.Area.Acres
    UnitSystem.METRIC -> MeasurementUnit.Area.SquareMeters
}
