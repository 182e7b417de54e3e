/*
 * Halves an Int, truncating toward zero, so 7 gives 3 and -7 gives -3.
 */
package ai.evtalix.msdk.features.flight_plan.components

internal val HalfInt = { value: Int -> value / 2 }
