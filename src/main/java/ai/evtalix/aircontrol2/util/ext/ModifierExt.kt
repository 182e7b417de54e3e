package ai.evtalix.aircontrol2.util.ext

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Applies [ifTrue] only when [predicate] holds. */
fun Modifier.conditional(predicate: Boolean, ifTrue: Modifier.() -> Modifier): Modifier =
    if (predicate) then(ifTrue(Modifier)) else this

/** Reports a size smaller by [horizontal] and [vertical] on each side, cutting that padding off. */
fun Modifier.crop(horizontal: Dp = 0.dp, vertical: Dp = 0.dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    val x = horizontal.roundToPx()
    val y = vertical.roundToPx()
    layout((placeable.width - 2 * x).coerceAtLeast(0), (placeable.height - 2 * y).coerceAtLeast(0)) {
        placeable.place(-x, -y)
    }
}
