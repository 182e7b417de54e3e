/*
 * Pairs each pitch rotation mode with its label string resource.
 */
package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.R

enum class WaypointPitchRotateTypeOption(val labelId: Int) {
    DEFINED(R.string.defined),
    MANUAL(R.string.manual)
}
