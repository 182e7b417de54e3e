/*
 * Fills the available space with a box that watches raw touch events without consuming them, and
 * calls onDismiss on a press or an outside touch. The watching lambda is rebuilt only when
 * onDismiss changes.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.popup

import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.motionEventSpy

@Composable
fun DismissView(onDismiss: () -> Unit) {
  Box(
    modifier = Modifier
      .fillMaxSize()
      .motionEventSpy(remember(onDismiss) {{ e ->
        if ( e.action == MotionEvent.ACTION_DOWN) {
          // A press anywhere inside the box dismisses at once; motionEventSpy only observes, so
          // the event still goes on to normal handling.
          onDismiss()
        } else if ( e.action == MotionEvent.ACTION_OUTSIDE) {
          onDismiss()
        }
      }}))
}
