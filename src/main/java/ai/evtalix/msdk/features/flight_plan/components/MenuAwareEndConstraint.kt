/*
 * Centers an element vertically in its parent and picks its end anchor from a menu-expanded flag
 * fixed at construction.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MenuAwareEndConstraint(
    private val isMenuExpanded: Boolean,
    private val missionMenu: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
        // When the menu is expanded, the element's end is linked to the menu's start, which keeps
        // it beside the menu.
        if (isMenuExpanded) {
            scope.end.linkTo(missionMenu.start)
        } else {
            scope.end.linkTo(scope.parent.end)
        }
    }

}
