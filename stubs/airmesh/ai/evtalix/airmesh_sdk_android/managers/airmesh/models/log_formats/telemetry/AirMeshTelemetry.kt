// Stand-in for the telemetry models of the maker's AirMesh SDK (ai.evtalix.airmesh_sdk_android, not served).
package ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry

/** Pitch -90..35 and yaw 0..359.9, in degrees. */
data class AirMeshAircraftGimbal(val pitch: Double, val yaw: Double)

/** Field of view in degrees. */
data class AirMeshCameraFOV(val horizontalFOV: Double, val verticalFOV: Double)

/** Heading in degrees. */
data class AirMeshCompass(val orientation: Double)

data class AirMeshPosition(val latitude: Double, val longitude: Double, val altitude: Double)

/** Velocity in m/s along x, y and z, and the horizontal speed. */
data class AirMeshVelocity(val x: Double, val y: Double, val z: Double, val speed: Double)
