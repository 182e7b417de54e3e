/*
 * A shared callback that does nothing, for actions with no handler.
 */
package ai.evtalix.msdk.features.flight_plan.components

internal val NoopCallback: () -> Unit = {}
