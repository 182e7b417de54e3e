/*
 * Anchors a constrained element to its parent's top-end corner.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope

internal val EndTopToParent: ConstrainScope.() -> Unit = {
    end.linkTo(parent.end)
    top.linkTo(parent.top)
}
