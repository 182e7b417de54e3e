/*
 * Stateless callback that does nothing when invoked; because it is an object, a single instance is
 * shared.
 */
package ai.evtalix.msdk.features.flight_plan.components

internal object WaypointNoOpAction : (() -> Unit) {
    override fun invoke() {}
}
