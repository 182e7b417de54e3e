/*
 * Holds one composable lambda that shows a FabulousShimmerView 100 dp wide and 20 dp high, with
 * color and contrastColor given as opaque ARGB literals.
 */
package ai.evtalix.aircontrol2.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$FabulousShimmerViewKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    FabulousShimmerView(
      width = 100.dp,
      height = 20.dp,
      color = Color(0xff444444),
      contrastColor = Color(0xff555555),
    )
  }
}
