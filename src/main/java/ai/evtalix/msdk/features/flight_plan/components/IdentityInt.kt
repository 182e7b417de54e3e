package ai.evtalix.msdk.features.flight_plan.components

/**
 * Returns its argument unchanged, so 5 maps to 5 and -3 to -3.
 */
internal val IdentityInt = { value: Int -> value }
