/*
 * Holds one composable lambda that shows a CircularImageButton labelled "Alight" with the
 * summarize outline drawable and an empty click handler.
 */
package ai.evtalix.aircontrol2.ui.compose

import ai.evtalix.aircontrol2.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal object `ComposableSingletons$CircularImageButtonKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    // painterResource is composable, so the drawable is resolved each time this lambda is
    // composed.
    CircularImageButton(
      label = "Alight",
      imageResource = painterResource(R.drawable.ic_outline_summarize),
      onClick = fun () {},
    )
  }
}
