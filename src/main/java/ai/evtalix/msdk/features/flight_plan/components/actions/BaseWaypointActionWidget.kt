/*
 * Renders a waypoint action row that slides left to reveal a red delete button, while a separate
 * handle icon passes long-press drags to the caller. BaseWaypointActionWidget builds an
 * AnchoredDraggableState with two anchors, 0 and the delete width, and hands it to DraggableItem.
 * DraggableItem shifts the content left by the drag offset and lays the delete box behind it. Both
 * the content and the delete box read the same state offset, so they move in step. The content's
 * measured height is fed back to size the delete box.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Each waypoint action supports the same 'delete-by-dragging-left' behavior.  This component provides that base functionality,
 * wrapping it around the specific, unique action content provided by the caller.
 */
@Composable
fun BaseWaypointActionWidget(
    title: String,
    actionType: WaypointActionType,
    onDelete: () -> Unit,
    onDrag: (PointerInputChange, Offset) -> Unit,
    onDragCancel: () -> Unit,
    onDragEnd: () -> Unit,
    onDragStart: (Offset) -> Unit,
    additionalContent: @Composable () -> Unit,
) {
    // Measured content height, used to size the delete action
    var contentHeight by remember { mutableIntStateOf(0) }

    // Decay spec applied when a fling is released, before the state settles on an anchor.
    val spec = rememberSplineBasedDecay<Float>()
    val density = LocalDensity.current

    val endActionSize = 60.dp
    // At density 2.0 this is 120f, which serves both as the End anchor and as the distance the
    // delete box starts shifted off to the right.
    val endActionSizePx = with(density) { endActionSize.toPx() }

    // Remembered without keys, so the state and its anchors are built once. A release past half
    // the distance to the next anchor (30dp here) snaps to that anchor, and so does a fling faster
    // than 100dp per second.
    val state = remember {
        AnchoredDraggableState(
            initialValue = DragAnchors.Center,
            positionalThreshold = { distance: Float -> distance * 0.5f },
            velocityThreshold = { with(density) { 100.dp.toPx() } },
            snapAnimationSpec = tween(), //TODO: Can we add an animation spec for this?
            decayAnimationSpec = spec,
            anchors = DraggableAnchors {
                // Center (offset 0) shows the content in place. End (offset equal to
                // endActionSizePx) has the row slid left by the full delete width, exposing the
                // button.
                DragAnchors.Center at 0f
                DragAnchors.End at endActionSizePx
            }
        )
    }

    // The content column reports its height through onSizeChanged, which sits before padding, so
    // the height includes the 4dp padding on both sides. The delete box copies that height.
    DraggableItem(
        state = state,
        content = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .onSizeChanged { contentHeight = it.height }
                    .padding(4.dp)
            ) {
                // Header line with a fixed 40dp height holding the drag handle, the title, a
                // flexible gap and the optional payload badge.
                Row(
                    modifier = Modifier.height(40.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A long press on this icon starts a drag whose events go straight to the
                    // caller's callbacks. This gesture is separate from the horizontal anchored
                    // drag that the whole row carries.
                    Icon(
                        Icons.Default.Menu,
                        contentDescription = stringResource(R.string.move_action_icon),
                        modifier = Modifier
                            .size(25.dp)
                            .pointerInput(Unit) {
                                detectDragGesturesAfterLongPress(
                                    onDragStart = onDragStart,
                                    onDragEnd = onDragEnd,
                                    onDragCancel = onDragCancel,
                                    onDrag = onDrag
                                )
                            },
                        tint = Color.White
                    )

                    Text(
                        text = title,
                        color = Color.White
                    )

                    // Takes up the leftover width, which pushes the badge to the right end of the
                    // row.
                    Spacer(Modifier.weight(1f))

                    // The badge appears only when isAircraftAction() returns false.
                    if (!actionType.isAircraftAction()) {
                        Text(
                            text = stringResource(R.string.payload_one),
                            color = Color.DarkGray,
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = Color.DarkGray,
                                    shape = defaultRoundedCorner
                                )
                                .padding(2.dp)
                        )
                    }

                }

                // Caller-specific content sits below the header inside the measured column, so its
                // height adds to the delete box's height.
                additionalContent()
            }
        },
        endAction = {
            Box(
                modifier = Modifier
                    .width(endActionSize)
                    .align(Alignment.CenterEnd)
                    .offset {
                        // x is endActionSizePx minus the offset. At offset 0 the box sits one full
                        // width past the right edge and is clipped. At offset 120px (density 2) x
                        // is 0 and the box is flush right. At 60px it is half visible.
                        IntOffset(
                            x = (-state.requireOffset() + endActionSizePx).roundToInt(),
                            y = 0
                        )
                    }
                    .height(with(density) { contentHeight.toDp() })
                    .background(Color.Red)
                    .clickable(onClick = onDelete),
                contentAlignment = Alignment.Center,
            ) {
                // The icon fills the red box minus 4dp padding, and the whole box is the click
                // target for onDelete.
                Icon(
                    imageVector = Icons.Filled.DeleteOutline,
                    contentDescription = stringResource(R.string.delete_action_icon),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(4.dp),
                    tint = Color.White
                )
            }
        }
    )
}

/**
 * Stacks the end action beneath the content in a full-width Box. The rectangle clip hides the
 * delete box while it is pushed beyond the right edge.
 */
@Composable
private fun DraggableItem(
    state: AnchoredDraggableState<DragAnchors>,
    content: @Composable BoxScope.() -> Unit,
    endAction: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // Render content when swiping from right to left
        endAction()

        // reverseDirection makes a leftward drag increase the offset, and negating that offset
        // here moves the content left. For example, an offset of 120px places the content 120px
        // left of its start, uncovering the delete box.
        Box(
            Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .offset {
                    IntOffset(
                        x = -state
                            .requireOffset()
                            .roundToInt(), y = 0
                    )
                }
                .anchoredDraggable(state, reverseDirection = true, orientation = Orientation.Horizontal),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn after endAction, so the content covers the delete box wherever the two
            // overlap.
            content()
        }
    }
}

/**
 * Renders the widget on a black background for the HOVER type, with no-op callbacks and no extra
 * content.
 */
@Composable
private fun ContentPreview() {
    Box(
        modifier = Modifier.background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        BaseWaypointActionWidget(
            title = stringResource(WaypointActionType.HOVER.titleId),
            actionType = WaypointActionType.HOVER,
            onDelete = {},
            onDrag = { _, _ -> },
            onDragCancel = {},
            onDragEnd = {},
            onDragStart = {},
            additionalContent = {}
        )
    }
}
