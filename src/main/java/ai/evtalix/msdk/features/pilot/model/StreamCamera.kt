/*
 * The variant sets the layout: Single carries only main, and Duo also requires a non-null pip.
 */
package ai.evtalix.msdk.features.pilot.model

sealed class StreamCamera {
    data class Single(
        val main: StreamComponent,
    ) : StreamCamera()

    data class Duo(
        val main: StreamComponent,
        val pip: StreamComponent,
    ) : StreamCamera()
}
