/*
 * Anchors an element to its parent's top-end corner, the same placement as EndTopToParent.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope

internal val TopEndToParent: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    end.linkTo(parent.end)
}
