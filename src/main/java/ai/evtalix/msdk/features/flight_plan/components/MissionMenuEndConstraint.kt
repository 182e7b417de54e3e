/*
 * constrainAs block that links the constrained composable's end edge to the start edge of the
 * given mission-menu reference, placing it directly before that menu.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MissionMenuEndConstraint(
    private val missionMenu: ConstrainedLayoutReference
) : (
    (
        @ParameterName(name = "\$this\$constrainAs") ConstrainScope
    ) -> Unit
) {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.end.linkTo(missionMenu.start)
    }
}
