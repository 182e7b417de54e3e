/*
 * Applies each emitted grid mode to the fragment's grid overlay widget, skipping it while the
 * widget is null.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.ui.dji.grid.GridOverlayWidget
import kotlinx.coroutines.flow.FlowCollector

class GridModeCollector(private val fragment: PilotFragment) : FlowCollector<GridOverlayWidget.Mode> {
    override suspend fun emit(value: GridOverlayWidget.Mode) {
        fragment.gridOverlayWidget?.setMode(value)
    }
}
