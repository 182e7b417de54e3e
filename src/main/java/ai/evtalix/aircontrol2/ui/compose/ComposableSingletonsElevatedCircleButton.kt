/*
 * Holds two fixed composable lambdas that each draw a black, elevated ElevatedCircleButton with a
 * 12 dp shadow, isClickable false and an empty onClick.
 */
package ai.evtalix.aircontrol2.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$ElevatedCircleButtonKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    // Shows the CHEVRONDOWN icon as its content.
    ElevatedCircleButton(
      icon = CHEVRONDOWN,
      onClick = fun () {},
      modifier = Modifier.Companion,
      isClickable = false,
      elevated = true,
      background = Color.Companion.Black,
      shadow = 12.dp,
    )
  }

  internal val lambda_2: @Composable () -> Unit = @Composable {
    // Passes text instead of icon, with all other arguments the same as lambda_1.
    ElevatedCircleButton(
      text = "27",
      onClick = fun () {},
      modifier = Modifier.Companion,
      isClickable = false,
      elevated = true,
      background = Color.Companion.Black,
      shadow = 12.dp,
    )
  }
}
