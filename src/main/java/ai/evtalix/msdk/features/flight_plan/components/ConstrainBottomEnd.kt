/*
 * Constraint block for Compose ConstraintLayout that pins an element's bottom and end edges to the
 * parent's, placing it in the bottom-end corner.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope

private object ConstrainBottomEnd : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
    }
}
