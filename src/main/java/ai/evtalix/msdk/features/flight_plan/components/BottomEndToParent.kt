/*
 * Anchors a constrained element to its parent's bottom-end corner.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope

internal val BottomEndToParent: ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom)
    end.linkTo(parent.end)
}
