/*
 * Renders an editor for one waypoint's longitude and latitude: two labelled text fields on the
 * left and a circular pad of four buttons on the right. The widget holds no state of its own. The
 * shown text comes from screenInfo. Every keystroke, completion or tap is forwarded to
 * waypointDetailsListener together with the field type and singleWaypoint. Typing goes through
 * onFieldChange, the keyboard done action through onFieldDone, and pad taps through onFieldStep
 * with a fixed step of 1e-6.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.FlightPlanTextField
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.PreviewWaypointDetailsListener
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointSettingsScreenInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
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
 * Each callback passes singleWaypoint through unchanged, so the listener receives the waypoint
 * alongside the field type and value.
 */
@Composable
fun LatLongChangerWidget(
  screenInfo: WaypointSettingsScreenInfo,
  singleWaypoint: SingleFlightPlanWaypoint,
  waypointDetailsListener: IWaypointDetailsListener,
) {
  // SpaceBetween pushes the field column to the left edge and the pad to the right, and
  // Alignment.Bottom lines up their bottoms when their heights differ.
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.Bottom
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(4.dp),
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = stringResource(R.string.longitude),
        color = colorResource(ai.evtalix.common.R.color.white)
      )
      // Raw text goes to onFieldChange on every keystroke, while onDone reports the finished edit
      // separately, so the listener sees both intermediate and final input.
      FlightPlanTextField(
        value = screenInfo.longitude,
        width = 100.dp,
        onValueChange = { waypointDetailsListener.onFieldChange(MultiInputFieldType.LONGITUDE, it, singleWaypoint) },
        onDone = {
          waypointDetailsListener.onFieldDone(MultiInputFieldType.LONGITUDE, singleWaypoint)
        },
      )
      // The spacer has zero size, but spacedBy(4.dp) still adds 4dp on each side of it, leaving
      // 8dp between the longitude field and the latitude label instead of 4dp.
      Spacer(Modifier)
      Text(
        text = stringResource(R.string.latitude),
        color = colorResource(ai.evtalix.common.R.color.white)
      )
      FlightPlanTextField(
        value = screenInfo.latitude,
        width = 100.dp,
        onValueChange = { waypointDetailsListener.onFieldChange(MultiInputFieldType.LATITUDE, it, singleWaypoint) },
        onDone = {
          waypointDetailsListener.onFieldDone(MultiInputFieldType.LATITUDE, singleWaypoint)
        },
      )
    }
    // A 110dp light-gray disc serves as a direction pad, with a 30dp black dot at its centre and
    // the four buttons pinned to its edges through align.
    Box(
      modifier = Modifier
        .size(110.dp)
        .background(Color.LightGray, CircleShape)
    ) {
      Box(
        modifier = Modifier
          .background(Color.Black, CircleShape)
          .size(30.dp)
          .align(Alignment.Center)
      )
      // Left and right change longitude by -1e-6 and +1e-6, and top and bottom change latitude by
      // +1e-6 and -1e-6, so east and north are the increasing directions.
      IconButton(
        onClick = { waypointDetailsListener.onFieldStep(MultiInputFieldType.LONGITUDE, -1e-6, singleWaypoint) },
        modifier = Modifier.align(Alignment.CenterStart)
      ) {

      }
      IconButton(
        onClick = { waypointDetailsListener.onFieldStep(MultiInputFieldType.LONGITUDE, 1e-6, singleWaypoint) },
        modifier = Modifier.align(Alignment.CenterEnd)
      ) {

      }
      IconButton(
        onClick = { waypointDetailsListener.onFieldStep(MultiInputFieldType.LATITUDE, 1e-6, singleWaypoint) },
        modifier = Modifier.align(Alignment.TopCenter)
      ) {

      }
      IconButton(
        onClick = { waypointDetailsListener.onFieldStep(MultiInputFieldType.LATITUDE, -1e-6, singleWaypoint) },
        modifier = Modifier.align(Alignment.BottomCenter)
      ) {

      }
    }
  }
}

//region Preview
@Composable
@Preview
private fun ContentPreview() {
  // Default-constructed models and a preview listener let the layout render without a real
  // waypoint.
  return LatLongChangerWidget(
    screenInfo = WaypointSettingsScreenInfo(),
    singleWaypoint = SingleFlightPlanWaypoint(),
    waypointDetailsListener = PreviewWaypointDetailsListener()
  )
}
//endregion
