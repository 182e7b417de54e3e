/*
 * Holds a main stream component, a nullable pip one, and a layout type.
 */
package ai.evtalix.msdk.features.pilot.model

data class SimpleStreamCamera(
    val main: StreamComponent,
    val pip: StreamComponent?,
    val type: StreamCameraType,
)
