package ai.evtalix.aircontrol2.util.ext

/** True for text that is blank, not a number, NaN or infinite. */
fun String.isInvalidNumber(): Boolean = toDoubleOrNull()?.isFinite() != true
