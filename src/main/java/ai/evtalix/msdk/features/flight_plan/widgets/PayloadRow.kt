/*
 * Shows a one-line payload summary for an area flight plan: drone type, camera model, the selected
 * lens types and a trailing chevron. Tapping the row calls the supplied onClick, and a preview
 * renders it with a sample plan.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun PayloadRow(areaFlightPlan: AreaFlightPlan, onClick: () -> Unit ) {
  // Modifiers apply outer to inner, so the rounded gray background fills the whole row, while
  // clickable follows padding and its hit area and ripple cover only the region inside the 8dp
  // inset.
  Row(modifier = Modifier.fillMaxWidth().background(colorResource(R.color.gray_24),
    shape = defaultRoundedCorner
  ).padding(8.dp).clickable { onClick() },
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically) {
    Icon(painter = painterResource(ai.evtalix.msdk.R.drawable.uxsdk_ic_setting_drone_active), contentDescription = stringResource(
      R.string.drone_icon), tint = colorResource(id = ai.evtalix.common.R.color.white))
    Text(areaFlightPlan.selectedDroneType.toString(), color = colorResource(id = ai.evtalix.common.R.color.white))
    Icon(painter = painterResource(ai.evtalix.msdk.R.drawable.uxsdk_ic_setting_camera_active), contentDescription = stringResource(
      R.string.camera_icon), tint = colorResource(id = ai.evtalix.common.R.color.white))
    Text(areaFlightPlan.selectedCameraModel.toString(), color = colorResource(id = ai.evtalix.common.R.color.white))
    // Each lens type's text is joined with a plus, so two lenses WIDE and ZOOM become "WIDE+ZOOM";
    // an empty list still draws the bordered box.
    val text = areaFlightPlan.selectedLensTypes.joinToString("+")
    val blue= colorResource(id=R.color.blue)
    // The border comes before padding, so the 4dp gap sits inside the outline around the lens
    // text.
    Text(text, modifier = Modifier.border(1.dp, colorResource(R.color.blue), RoundedCornerShape(2.dp)).padding(4.dp), color = blue)
    // The weighted spacer takes all leftover width, which pushes the chevron to the row's right
    // edge.
    Spacer(Modifier.weight(1f))
    Icon(painter = painterResource(ai.evtalix.aircontrol2.R.drawable.ic_chevron_right), contentDescription = stringResource(
      R.string.right_chevron_icon), tint = colorResource(id = ai.evtalix.common.R.color.white))
  }
}

@Preview
@Composable
private fun ContentPreview() {
  // The no-op lambda lets the preview render without any click handling.
  PayloadRow(AreaFlightPlan.orthoPreview, {})
}
