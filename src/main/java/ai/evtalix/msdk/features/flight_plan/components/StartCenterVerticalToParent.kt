/*
 * Pins an element to its parent's start edge and centers it vertically.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope

internal val StartCenterVerticalToParent: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    centerVerticallyTo(parent)
}
