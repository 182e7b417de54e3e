/*
 * Centers an element horizontally and pins its bottom to the parent's bottom edge.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope

internal val CenterHorizontalBottomToParent: ConstrainScope.() -> Unit = {
    centerHorizontallyTo(parent)
    bottom.linkTo(parent.bottom)
}
