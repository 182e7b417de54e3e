/*
 * constrainAs block that links the constrained composable's start edge to its parent's start and
 * centres it vertically within the parent.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope

internal object WaypointStartConstraint : ((
    @ParameterName(name = "\$this\$constrainAs") ConstrainScope
) -> Unit) {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.centerVerticallyTo(constrainAs.parent)
    }
}
