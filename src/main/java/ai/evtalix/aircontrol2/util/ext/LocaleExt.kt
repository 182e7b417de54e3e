package ai.evtalix.aircontrol2.util.ext

import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import java.util.Locale

/** Countries that measure in imperial units: the United States, Liberia and Myanmar. */
private val imperialCountries = setOf("US", "LR", "MM")

@JvmName("unitSystemOf")
fun getUnitSystem(locale: Locale) =
    if (locale.country.uppercase() in imperialCountries) UnitSystem.IMPERIAL else UnitSystem.METRIC

fun Locale.getUnitSystem() = getUnitSystem(this)
