/*
 * Shows a dialog in which the user picks which flight routes to run from a three-column grid of
 * numbered tiles, then passes the chosen set to onExecute. Selection lives in one remembered state
 * set that starts out holding every value of availableWaylineList. Each tap builds a new set and
 * assigns it back, which recomposes the tile colours and the count on the button. Dismissing only
 * calls onDismiss; neither button closes the dialog itself, so the caller must stop showing it.
 */
package ai.evtalix.msdk.features.pilot.waypoint

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun FlightPlanRouteSelector(
    availableWaylineList: List<Int>,
    onDismiss: () -> Unit,
    onExecute: (selectedRoutes: Set<Int>) -> Unit,
) {
    // remember has no key, so this starting set is built once while the dialog stays in
    // composition and a later different list does not reset it. An empty list gives an empty set.
    var selectedRouteSet: Set<Int> by remember {
        mutableStateOf(availableWaylineList.toSet())
    }

    // The confirm button hands over the current set as it is at click time.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    onExecute(selectedRouteSet)
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                ),
            ) {
                // The count comes from the set's size, so the label updates with every tap.
                Text(
                    text = stringResource(R.string.execute_d_flight_route, selectedRouteSet.size),
                    color = colorResource(R.color.blue),
                )
            }
        },
        text = {
            Column {
                Text(text = stringResource(R.string.select_flight_route_execute))

                LazyVerticalGrid(columns = GridCells.Fixed(3)) {
                    // One tile per list position, and a tile counts as selected when its position
                    // index is in the set.
                    items(availableWaylineList.size) { index: Int ->
                        val color = if (selectedRouteSet.contains(index)) {
                            colorResource(R.color.blue)
                        } else Color.White

                        Box(
                            modifier = Modifier
                                .padding(8.dp)
                                .clickable {
                                    // The state set is read-only, so changes go into a copy, and
                                    // assigning a new object is what triggers recomposition.
                                    val newSelection = selectedRouteSet.toMutableSet()
                                    if (selectedRouteSet.contains(index)) {
                                        // At least one route must stay selected
                                        if (selectedRouteSet.size == 1) return@clickable
                                        newSelection.remove(index)
                                    } else {
                                        newSelection.add(index)
                                    }
                                    // The result is sorted ascending, so onExecute sees routes in
                                    // order: from {0, 2}, tapping tile 1 gives {0, 1, 2}. Tapping
                                    // tile 0 on {0} returns early and leaves the set unchanged.
                                    selectedRouteSet = newSelection.toSortedSet()
                                }
                                .aspectRatio(1f)
                                .border(
                                    width = 1.dp, color = colorResource(R.color.blue),
                                    shape = defaultRoundedCorner
                                )
                                .background(
                                    color = color,
                                    shape = defaultRoundedCorner
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Labels are one-based, so the tile at index 0 reads "1".
                            Text(
                                text = (index + 1).toString(),
                                color = if (selectedRouteSet.contains(index)) Color.White
                                else colorResource(R.color.blue)
                            )
                        }
                    }
                }
            }
        },
    )
}

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ContentPreview() {
    // Here values equal positions, so every tile starts selected.
    val availableWaylineList = listOf(0, 1, 2, 3, 4)

    FlightPlanRouteSelector(availableWaylineList, onDismiss = { }, onExecute = {})
}
