/*
 * Declares the pilot's streaming options (homepoint-follow flag, HDMI stream type and aircraft
 * HDMI camera), each with a suspending setter and a Flow to observe its value.
 */
package ai.evtalix.msdk.features.pilot.store

import ai.evtalix.msdk.features.pilot.model.StreamCamera
import ai.evtalix.msdk.features.pilot.model.StreamType

import kotlinx.coroutines.flow.Flow

interface PilotStreamingDataStore {
    suspend fun setHomepointFollowEnabled(enabled: Boolean)
    val homepointFollowRCEnabled: Flow<Boolean>
    suspend fun setHDMIType(type: StreamType)
    val HDMIType: Flow<StreamType>
    val aircraftHDMICamera: Flow<StreamCamera>
    suspend fun setAircraftHDMICamera(streamCamera: StreamCamera)
}
