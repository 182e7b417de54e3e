/*
 * Copies the scope's current constraints into a RawConstraintSet after each composition. The copy
 * either seeds the shared start and end states or is sent through the channel.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintLayoutSideEffect(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        // Cloning keeps the snapshot separate from the live container, which the next reset and
        // constrainAs calls change.
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())

        // The first snapshot seeds both states; later ones are pushed through the channel.
        if (start.value == null || end.value == null) {
            start.value = rawConstraintSet
            // Both states now hold the same snapshot. If only one state was null, both are still
            // overwritten.
            end.value = start.value
        } else {
            // trySend never suspends. When the channel cannot take the set at once, this snapshot
            // is not delivered.
            channel.trySend(rawConstraintSet)
        }

    }
}
