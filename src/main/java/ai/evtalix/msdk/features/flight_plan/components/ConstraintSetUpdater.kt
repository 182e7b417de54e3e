/*
 * Snapshots the layout scope's constraints after composition, then either fills the empty start
 * and end states or queues the snapshot on the channel for later use.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Captures the constraints of the current composition. The first captured set seeds both the
 * start and the end state; once both are set, newly captured sets are sent to the channel.
 */
class ConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = rawConstraintSet
            // End is set to the same set instance as start, so both states hold one seed after the
            // first call.
            end.value = start.value
        } else {
            // trySend never suspends; its result is ignored, so a snapshot the channel cannot take
            // is dropped.
            channel.trySend(rawConstraintSet)
        }
    }

}
