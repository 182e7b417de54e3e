package ai.evtalix.aircontrol2.services.general_preferences

import ai.evtalix.aircontrol2.util.ext.getUnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import java.util.Locale

private val Context.settingsStore by preferencesDataStore(name = "general_settings")

/**
 * The user's general settings, kept in a Preferences DataStore. The unit setting is stored as
 * JSON; until one is saved it follows the device locale's unit system.
 */
class SettingsDataStore(context: Context) {
    private val store = context.applicationContext.settingsStore

    @get:JvmName("unitSettingsFlow")
    val unitSettings: Flow<MeasurementUnitSetting> = store.data.map { prefs ->
        prefs[UNIT_SETTINGS]?.let { Json.decodeFromString<MeasurementUnitSetting>(it) }
            ?: MeasurementUnitSetting.getDefaultSetting(getUnitSystem(Locale.getDefault()))
    }

    fun getUnitSettings() = unitSettings

    /** Whether flying is controlled from an external display; off until set. */
    val externalFlightSetting: Flow<Boolean> = store.data.map { it[EXTERNAL_FLIGHT] ?: false }

    /** Whether the smartcam overlay feature is offered on the pilot screen; off until set. */
    val smartcamFeatureFlag: Flow<Boolean> = store.data.map { it[SMARTCAM_FEATURE] ?: false }

    /** Whether the livestream starts on take-off and stops on landing; off until set. */
    val autoLivestream: Flow<Boolean> = store.data.map { it[AUTO_LIVESTREAM] ?: false }

    /** Whether the AirMesh telemetry starts on take-off and stops on landing; off until set. */
    val autoTelemetry: Flow<Boolean> = store.data.map { it[AUTO_TELEMETRY] ?: false }

    /** Saves the two auto settings, as the settings screen does. */
    suspend fun setAutoStart(livestream: Boolean, telemetry: Boolean) {
        store.edit { it[AUTO_LIVESTREAM] = livestream; it[AUTO_TELEMETRY] = telemetry }
    }

    private companion object {
        val UNIT_SETTINGS = stringPreferencesKey("unit_settings")
        val EXTERNAL_FLIGHT = booleanPreferencesKey("external_flight")
        val SMARTCAM_FEATURE = booleanPreferencesKey("smartcam_feature")
        val AUTO_LIVESTREAM = booleanPreferencesKey("auto_livestream")
        val AUTO_TELEMETRY = booleanPreferencesKey("auto_telemetry")
    }
}
