/*
 * Holds two fixed composable lambdas that render the white label "Battery at Fully Charged"
 * through EvtalixStatusText in normal font style and an empty modifier.
 */
package ai.evtalix.aircontrol2.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

internal object `ComposableSingletons$EvtalixStatusTextKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    // Normal weight, and bold, striked and underlined are all false, so the text has no extra
    // decoration.
    EvtalixStatusText(
      label = "Battery at Fully Charged",
      color = Color.Companion.White,
      fontWeight = FontWeight.Companion.Normal,
      bold = false,
      striked = false,
      underlined = false,
      fontStyle = FontStyle.Companion.Normal,
      modifier = Modifier.Companion,
    )
  }

  internal val lambda_2: @Composable () -> Unit = @Composable {
    // Differs from lambda_1 only in Bold weight and underlined set to true.
    EvtalixStatusText(
      label = "Battery at Fully Charged",
      color = Color.Companion.White,
      fontWeight = FontWeight.Companion.Bold,
      bold = false,
      striked = false,
      underlined = true,
      fontStyle = FontStyle.Companion.Normal,
      modifier = Modifier.Companion,
    )
  }
}
