/*
 * Graphics-layer block that shifts an item vertically by the given offset; a null offset means no
 * shift.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ActionGroupListTranslation(
    private val offsetOrNull: Float?
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.translationY = offsetOrNull ?: 0f
    }
}
