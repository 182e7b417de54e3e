/*
 * Renders one lazy-list row for a flight plan; invoke takes the item scope and an index into an
 * untyped list. The element is cast to FlightPlan. Its mission name, drone type label, plan type,
 * rounded distance and formatted modification time then fill five columns of equal weight. A click
 * reports the plan through onPlanSelected, and a long click calls onRowLongClick first. In edit
 * mode a checkbox reflects checkedRowMap, keyed by plan id.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.models.flight_plan.FlightPlan

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import kotlin.math.roundToInt

/**
 * Row content for one flight plan in the library list.
 */
class FlightPlanItemContent(
    val items: List<*>,
    val distanceUnit: MeasurementUnit.Distance,
    val onRowLongClick: () -> Unit,
    val onPlanSelected: (item: FlightPlan) -> Unit,
    val isEditMode: Boolean,
    val checkedRowMap: Map<String, Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be in range, and the cast throws if that element is not a FlightPlan.
        val item = items[index] as FlightPlan

        val lastModified: String =
            DateUtils.formatFlightPlanModified(item.lastModified)
        val lDistance: Int =
            item.distance.getValue(distanceUnit as MeasurementUnit).roundToInt()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onLongClick = {
                        onRowLongClick()
                        onPlanSelected(item)
                    },
                    onClick = { onPlanSelected(item) }
                ),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This inner row has the same weight as each text column, so the checkbox and name
            // share one fifth of the width.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isEditMode) {
                    Checkbox(
                        checked = checkedRowMap.getOrDefault(item.id, false),
                        onCheckedChange = { onPlanSelected(item) }
                    )
                }
                Text(
                    text = item.missionName,
                    fontSize = 18.sp
                )
            }
            // An id of zero or below falls back to the unknown label instead of being passed to
            // stringResource.
            val droneTypeName = if (item.droneType.fullNameId > 0) {
                stringResource(item.droneType.fullNameId)
            } else {
                stringResource(R.string.unknown)
            }
            Text(
                text = droneTypeName,
                modifier = Modifier.weight(1f),
                fontSize = 18.sp
            )
            Text(
                text = item.type.name,
                modifier = Modifier.weight(1f),
                fontSize = 18.sp
            )
            Text(
                text = stringResource(
                    R.string.distance_d_variable,
                    lDistance,
                    stringResource(getUnitSuffix(distanceUnit as MeasurementUnit))
                ),
                modifier = Modifier.weight(1f),
                fontSize = 18.sp
            )
            Text(
                text = lastModified,
                modifier = Modifier.weight(1f),
                fontSize = 18.sp
            )
        }
    }
}
