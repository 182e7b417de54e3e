/*
 * Performs the placement step of a constraint layout by handing the placement scope and the child
 * measurables to the measurer when invoked.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Places the constraint layout children according to the constraints indicated.
 */
class ConstraintLayoutPlacement(
    private val measurer: Measurer,
    private val measurables: List<Measurable>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        // The measurables should be the ones the measurer already measured for this pass.
        measurer.performLayout(scope, measurables)
    }
}
