/*
 * Wraps a square-cornered, white-bordered EvtalixOutlinedButton with zero padding and an empty
 * click handler in an object callable as (Composer, Int). The button's body is lambda_3 of
 * ComposableSingletons$FlightOutlinedButtonKt, and invoke forwards both arguments to the stored
 * lambda unchanged.
 */
package ai.evtalix.aircontrol2.ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Every call reaches the same content instance held in this object.
 */
internal object `ComposableSingletons$FlightOutlinedButtonKt$4` : Function2<Composer, Int, Unit> {

  /**
   * Unlike the $2 and $6 objects, enabled is not passed here, so the button uses
   * EvtalixOutlinedButton's default for it.
   */
  private val content: @Composable () -> Unit = {
    EvtalixOutlinedButton(
      onClick = {},
      contentPadding = PaddingValues(0.dp),
      colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Companion.White),
      shape = RoundedCornerShape(0.dp),
      border = BorderStroke(1.dp, Color.Companion.White),
      content = `ComposableSingletons$FlightOutlinedButtonKt`.lambda_3,
    )
  }

  // A composable lambda is compiled to a (Composer, Int) -> Unit function
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(composer: Composer, changed: Int) {
    (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
  }
}
