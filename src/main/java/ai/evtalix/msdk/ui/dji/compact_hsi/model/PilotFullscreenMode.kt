/*
 * Defines three pilot fullscreen display modes: expanded, compact and minimized.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi.model

enum class PilotFullscreenMode {
  EXPANDED,
  COMPACT,
  MINIMIZED
}
