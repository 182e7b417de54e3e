/*
 * Declares app-level aircraft controls as read-only StateFlow state, paired with methods that
 * change it: vision positioning, grid overlay mode, and the pilot view's fullscreen and maximized
 * state. It extends CustomActionListener, so every implementation also receives custom actions.
 */
package ai.evtalix.msdk.services.application

import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.msdk.managers.interfaces.CustomActionListener
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenState
import ai.evtalix.msdk.ui.dji.grid.GridOverlayWidget

import kotlinx.coroutines.flow.StateFlow

interface DJIApplicationActionsService : CustomActionListener {

	val visionPositioningEnabled: StateFlow<Boolean>
	val grid: StateFlow<GridOverlayWidget.Mode>
	val pilotFullscreenState: StateFlow<PilotFullscreenState>

	val isPilotMaximized: StateFlow<Boolean>

	fun setIsMaximized(value: Boolean)

	suspend fun toggleVisionPositioning(): DroneError?

	suspend fun toggleFullscreen(): DroneError?

	suspend fun setFullscreenState(state: PilotFullscreenMode)

	fun setGridMode(mode: GridOverlayWidget.Mode)
}
