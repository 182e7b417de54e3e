/*
 * Two drag anchor positions: Center and End.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

enum class DragAnchors {
    Center,
    End,
}
