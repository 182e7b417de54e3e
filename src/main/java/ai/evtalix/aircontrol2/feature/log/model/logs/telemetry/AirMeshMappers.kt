/*
 * Maps the compass, position and velocity log data into the AirMesh SDK telemetry models, copying
 * each field one to one with no unit conversion.
 */
package ai.evtalix.aircontrol2.feature.log.model.logs.telemetry

import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshCompass
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshPosition
import ai.evtalix.airmesh_sdk_android.managers.airmesh.models.log_formats.telemetry.AirMeshVelocity

/** The log frames in the AirMesh telemetry form broadcast live. */
fun CompassData.toAirMeshCompass() = AirMeshCompass(orientation = orientation)

/**
 * Altitude passes through in the metres PositionData holds.
 */
fun PositionData.toAirMeshPosition() = AirMeshPosition(latitude = latitude, longitude = longitude, altitude = altitude)

/**
 * speed is copied as given, not recomputed from x, y and z.
 */
fun VelocityData.toAirMeshVelocity() = AirMeshVelocity(x = x, y = y, z = z, speed = speed)
