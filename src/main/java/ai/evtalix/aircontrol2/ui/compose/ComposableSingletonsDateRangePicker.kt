/*
 * Holds fixed composable lambdas: two RowScope text labels, START and END, and three identical
 * lambdas that each show a DateRangePickerPanel with an empty modifier.
 */
package ai.evtalix.aircontrol2.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$DateRangePickerKt` {
  /**
   * The RowScope receiver means this label can only be passed where a Row content slot is
   * expected.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "START")
  }

  internal val lambda_2: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "END")
  }

  internal val lambda_3: @Composable () -> Unit = @Composable {
    // All three panels read the same selectedExportDateRange, so they are all bound to one picker
    // state.
    DateRangePickerPanel(
      pickerState = selectedExportDateRange,
      modifier = Modifier.Companion,
    )
  }

  internal val lambda_4: @Composable () -> Unit = @Composable {
    DateRangePickerPanel(
      pickerState = selectedExportDateRange,
      modifier = Modifier.Companion,
    )
  }

  internal val lambda_5: @Composable () -> Unit = @Composable {
    DateRangePickerPanel(
      pickerState = selectedExportDateRange,
      modifier = Modifier.Companion,
    )
  }
}
