package ai.evtalix.aircontrol2.util.unit_conversions

/**
 * A value with its unit. Equality compares unit and value as given, so 1 m and 3.28 ft differ;
 * ordering compares the converted values. Sums, differences and clamps keep the receiver's unit.
 */
data class Measurement(val unit: MeasurementUnit, val value: Double) : Comparable<Measurement> {

    constructor(unit: MeasurementUnit, value: Number) : this(unit, value.toDouble())

    /** The value converted to [unit] (its own unit when left out), e.g. 100 m in Feet gives 328.08. */
    fun getValue(unit: MeasurementUnit = this.unit): Double =
        if (unit == this.unit) value else unit.fromBase(this.unit.toBase(value))

    operator fun plus(other: Measurement) = Measurement(unit, value + other.getValue(unit))

    operator fun minus(other: Measurement) = Measurement(unit, value - other.getValue(unit))

    override fun compareTo(other: Measurement) = value.compareTo(other.getValue(unit))

    /** Clamps into [min]..[max], in this measurement's unit. */
    fun getValueWithin(min: Measurement, max: Measurement) =
        Measurement(unit, value.coerceIn(min.getValue(unit), max.getValue(unit)))
}
