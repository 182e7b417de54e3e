/*
 * Holds fixed composable lambdas that show a white status text reading "Label Row" inside a
 * BaseCard. The lambdas come in pairs: lambda_1 and lambda_3 are the card's ColumnScope content,
 * and lambda_2 and lambda_4 pass that stored lambda to BaseCard.
 */
package ai.evtalix.aircontrol2.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

internal object `ComposableSingletons$BaseCardKt` {
  /**
   * The ColumnScope receiver matches BaseCard's content slot; fontWeight is Bold while the bold
   * flag stays false.
   */
  internal val lambda_1: @Composable ColumnScope.() -> Unit = @Composable {
    EvtalixStatusText(
      label = "Label Row",
      modifier = Modifier.Companion,
      color = Color.Companion.White,
      fontWeight = FontWeight.Companion.Bold,
      fontStyle = FontStyle.Companion.Normal,
      bold = false,
      underlined = false,
      striked = false,
    )
  }

  internal val lambda_2: @Composable () -> Unit = @Composable {
    // Passes the stored lambda_1 object itself, so BaseCard receives the same content instance on
    // every call.
    BaseCard(content = lambda_1)
  }

  /**
   * Same arguments as lambda_1, kept as a separate instance for lambda_4.
   */
  internal val lambda_3: @Composable ColumnScope.() -> Unit = @Composable {
    EvtalixStatusText(
      label = "Label Row",
      modifier = Modifier.Companion,
      color = Color.Companion.White,
      fontWeight = FontWeight.Companion.Bold,
      fontStyle = FontStyle.Companion.Normal,
      bold = false,
      underlined = false,
      striked = false,
    )
  }

  internal val lambda_4: @Composable () -> Unit = @Composable {
    BaseCard(content = lambda_3)
  }
}
