package ai.evtalix.aircontrol2.util

/** Why a drone command failed. */
data class DroneError(val message: String)
