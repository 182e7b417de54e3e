/*
 * Draws a black, rounded row for confirming a route start point: a plain label, then a cancel
 * action and an upper-cased OK action. Each action forwards its tap to the matching listener
 * callback. The widget holds no state, so showing or hiding it is up to the caller.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.features.flight_plan.listener.PreviewAreaFlightPlanDetailsViewListener
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier comes before the background and padding, so any size or offset it sets
 * also bounds the black background.
 */
@Composable
fun SetStartPointWidget(
    modifier: Modifier,
    areaFlightPlanDetailsViewListener: IAreaFlightPlanDetailsViewListener,
) = Row(
    modifier = modifier
        .background(color = Color.Black, shape = defaultRoundedCorner)
        .padding(8.dp),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    Text(text = stringResource(R.string.set), color = Color.White)

    // The tap only calls the listener, and the row stays on screen until the caller removes it.
    Text(
        text = stringResource(R.string.cancel),
        modifier = Modifier.clickable { areaFlightPlanDetailsViewListener.onRouteStartPointCancel() },
        color = colorResource(id = R.color.blue),
    )

    // Kotlin's uppercase() uses the invariant locale, so the label looks the same in every device
    // language.
    Text(
        text = stringResource(id = R.string.ok).uppercase(),
        modifier = Modifier.clickable { areaFlightPlanDetailsViewListener.onRouteStartPointSet() },
        color = colorResource(id = R.color.blue),
    )
}

@Preview
@Composable
private fun ContentPreview() {
    // A bare Modifier and the preview listener let the row render without any flight-plan logic
    // behind it.
    SetStartPointWidget(
        modifier = Modifier,
        areaFlightPlanDetailsViewListener = PreviewAreaFlightPlanDetailsViewListener(),
    )
}
