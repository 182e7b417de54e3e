package ai.evtalix.msdk.features.flight_plan.components.actions.popup

import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 *    ComposableSingles is a dumb object holding the function objects that are used in ActionListMenuKt.
 *    This makes them faster for the Composable function as they are not recreated each time a recomposition happens.
 */
internal object ComposableSingletonsActionListMenuKt {
  /**
   * Divider row for the lazy list. It reads no outer state, so one shared instance can serve every
   * use.
   */
  internal val lambda_1 : (@Composable LazyItemScope.() -> Unit) = {
    FlightPlanMenuDivider()
  }
  /**
   * Header row. Its text and colour are read from resources during composition, so they track the
   * current configuration on recomposition.
   */
  internal val lambda_2 : (@Composable LazyItemScope.() -> Unit) = {
    Text(
      stringResource(ai.evtalix.aircontrol2.R.string.aircraft_action),
      Modifier.padding(start = 4.dp),
      colorResource(ai.evtalix.common.R.color.white)
    )
  }
}
