package ai.evtalix.msdk.ui.dji.compact_hsi.model

/**
 * State container for the pilot fullscreen modes.
 *
 * @param previous the mode from which the current state originated, or null if there is none.
 * @param current the current mode.
 */
data class PilotFullscreenState(
  val previous: PilotFullscreenMode? = null,
  val current: PilotFullscreenMode = PilotFullscreenMode.EXPANDED
)
