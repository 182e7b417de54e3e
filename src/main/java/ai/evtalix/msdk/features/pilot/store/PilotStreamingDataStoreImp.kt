/*
 * Keeps the pilot's HDMI streaming settings in a Preferences DataStore: the HDMI stream type, the
 * aircraft HDMI camera choice and a flag for the home point following the RC. Stream type and
 * camera are saved as Gson JSON strings and decoded back in Flow getters, which give defaults when
 * a key is absent. Each suspend setter writes one key through edit, and the matching Flow then
 * emits the new value.
 */
package ai.evtalix.msdk.features.pilot.store

import ai.evtalix.msdk.features.pilot.model.SimpleStreamCamera
import ai.evtalix.msdk.features.pilot.model.StreamCamera
import ai.evtalix.msdk.features.pilot.model.StreamCameraType
import ai.evtalix.msdk.features.pilot.model.StreamComponent
import ai.evtalix.msdk.features.pilot.model.StreamType

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import com.google.gson.Gson

import dji.sdk.keyvalue.value.common.ComponentIndexType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PilotStreamingDataStoreImp(
    private val context: android.content.Context,
    private val gson: Gson
) : PilotStreamingDataStore {

    override val homepointFollowRCEnabled: Flow<Boolean> =
        context.streamingDataStore.data.map {
            // A key that was never written reads as false.
            it[autoHomepointFollowRCKey] ?: false
        }

    companion object {
        private const val TAG = "StreamingDataStoreImp"

        /**
         * Declared once in the companion, so every instance reads and writes the same
         * "streaming_data_store" file.
         */
        private val Context.streamingDataStore: DataStore<Preferences> by preferencesDataStore(name = "streaming_data_store")
        val hdmiTypeKey = stringPreferencesKey("hdmi_type")
        val hdmiCamerasKey = stringPreferencesKey("hdmi_cameras")
        val autoHomepointFollowRCKey = booleanPreferencesKey("auto_follow_rc_homepoint")
    }

    /**
     * A computed getter, so each access builds a new Flow over the same store; if no type was
     * saved, it yields DuplicateScreen.
     */
    override val HDMIType: Flow<StreamType> get() {
        return context.streamingDataStore.data
            .map { preferences ->
                preferences[hdmiTypeKey]
                    ?.let { gson.fromJson(it, StreamType::class.java) }
                    ?: StreamType.DuplicateScreen
            }
    }

    override suspend fun setHDMIType(type: StreamType) {
        context.streamingDataStore.edit { settings ->
            settings[hdmiTypeKey] = gson.toJson(type)
        }
    }

    override val aircraftHDMICamera: Flow<StreamCamera> get() {
        // If no camera was saved, this yields a Single camera on LEFT_OR_MAIN named "Main".
        return context.streamingDataStore.data.map { preferences ->
            preferences[hdmiCamerasKey]
                ?.let {
                    // The stored JSON is the flat SimpleStreamCamera, and its type field decides
                    // which StreamCamera is rebuilt.
                    val camera = gson.fromJson(it, SimpleStreamCamera::class.java)
                    when (camera.type) {
                        StreamCameraType.SINGLE -> StreamCamera.Single(camera.main)
                        StreamCameraType.DUO -> {
                            // A duo without a PiP component falls back to a single camera
                            camera.pip
                                ?.let { pip -> StreamCamera.Duo(camera.main, pip)  }
                                ?: StreamCamera.Single(camera.main)
                        }
                    }
                } ?: StreamCamera.Single(StreamComponent(
                ComponentIndexType.LEFT_OR_MAIN, "Main"))
        }
    }

    /**
     * Flattens the camera into SimpleStreamCamera, with a null pip for Single, so the type tag
     * lets the reader rebuild the right case.
     */
    override suspend fun setAircraftHDMICamera(streamCamera: StreamCamera) {
        context.streamingDataStore.edit { settings ->
            val cameras = when (streamCamera) {
                is StreamCamera.Single ->
                    SimpleStreamCamera(streamCamera.main, null,
                        StreamCameraType.SINGLE
                    )
                is StreamCamera.Duo ->
                    SimpleStreamCamera(streamCamera.main, streamCamera.pip,
                        StreamCameraType.DUO
                    )
            }
            // The whole selection overwrites the previous value under one key.
            settings[hdmiCamerasKey] = gson.toJson(cameras)
        }
    }

    /**
     * Writes the key that homepointFollowRCEnabled reads.
     */
    override suspend fun setHomepointFollowEnabled(enabled: Boolean) {
        context.streamingDataStore.edit { settings ->
            settings[autoHomepointFollowRCKey] = enabled
        }
    }

}
