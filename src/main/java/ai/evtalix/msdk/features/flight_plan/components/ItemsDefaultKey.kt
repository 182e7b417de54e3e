package ai.evtalix.msdk.features.flight_plan.components

/**
 * A default function that returns null for any item.
 */
fun ItemsDefaultKey(): (Any?) -> Nothing? = { null }
