/*
 * Backs the smartcam overlay settings with one preferences DataStore file, exposed as the OSM tile
 * path plus four grouped state flows. Each flow re-maps the full preferences snapshot into its
 * state object on every change, so writing any key re-runs every group. Updates take nullable
 * arguments and write only the non-null ones in a single edit, letting a caller change one field;
 * resetAllSettings clears every key.
 */
package ai.evtalix.aircontrol2.feature.smartcam

import ai.evtalix.aircontrol2.feature.smartcam.SmartcamDefaults as D
import ai.evtalix.aircontrol2.feature.smartcam.model.settings.SmartcamGlobalState
import ai.evtalix.aircontrol2.feature.smartcam.model.settings.SmartcamOffsetState
import ai.evtalix.aircontrol2.feature.smartcam.model.settings.SmartcamPOIState
import ai.evtalix.aircontrol2.feature.smartcam.model.settings.SmartcamRoadState
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit.Distance.ShortDistance.Meters
import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Smartcam settings kept in a preferences DataStore. A setting never written reads as its
 * [SmartcamDefaults] value; the flows are null only until the file is first read. The altitude
 * offset is stored in meters.
 */
@Singleton
class SmartcamSettingStoreImp @Inject constructor(
    @ApplicationContext context: Context
) : SmartcamSettingStore {

    /**
     * A process may hold only one active DataStore per file, so a second instance of this class
     * would fail on the same file; the singleton scope keeps it to one.
     */
    private val dataStore = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("smartcam_settings") }
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the others; nothing here
     * cancels the scope, so collection lasts as long as the process.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Collection starts at construction rather than on the first subscriber; every edit re-runs
     * block on the fresh snapshot, and StateFlow drops results equal to the last one.
     */
    private fun <T> read(block: (Preferences) -> T): StateFlow<T?> =
        dataStore.data.map(block).stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Unlike the groups, this has no default: it stays null when no path was ever saved.
     */
    override val osmTilePath = read { it[OSM_TILE_PATH] }

    override val globalSmartcamSettings = read {
        // An unset tile level reads as the upper end of MANUAL_TILE_LEVEL_RANGE, converted with
        // toInt.
        SmartcamGlobalState(
            smartcamOverlaysEnabled = it[OVERLAYS] ?: D.DEFAULT_OVERLAYS_ENABLED,
            manualTileLevelEnabled = it[MANUAL_TILE] ?: D.DEFAULT_MANUAL_TILE_ENABLED,
            manualTileLevel = it[TILE_LEVEL] ?: D.MANUAL_TILE_LEVEL_RANGE.endInclusive.toInt(),
        )
    }

    override val offsetSmartcamSettings = read {
        // The stored double is in meters and is rewrapped as a Measurement; e.g. a stored 3.5
        // reads as Measurement(Meters, 3.5), and an unset key yields DEFAULT_ALTITUDE_OFFSET as
        // given.
        SmartcamOffsetState(
            headingOffset = it[HEADING_OFFSET] ?: D.DEFAULT_HEADING_OFFSET,
            altitudeOffset = it[ALTITUDE_OFFSET]?.let { meters -> Measurement(Meters, meters) } ?: D.DEFAULT_ALTITUDE_OFFSET,
        )
    }

    override val poiSmartcamSettings = read {
        // POI scale and alpha share DEFAULT_SCALE_VALUE and DEFAULT_ALPHA_VALUE with the road
        // labels and lines.
        SmartcamPOIState(
            allPOIEnabled = it[ALL_POI] ?: D.DEFAULT_ALL_POI_ENABLED,
            citiesEnabled = it[CITIES] ?: D.DEFAULT_ALL_CITIES_ENABLED,
            deviceEnabled = it[DEVICE] ?: D.DEFAULT_THIS_DEVICE_ENABLED,
            shopsEnabled = it[SHOPS] ?: D.DEFAULT_SHOPS_ENABLED,
            customAirspace = it[CUSTOM_AIRSPACE] ?: D.DEFAULT_CUSTOM_AIRSPACE,
            poiScale = it[POI_SCALE] ?: D.DEFAULT_SCALE_VALUE,
            poiAlpha = it[POI_ALPHA] ?: D.DEFAULT_ALPHA_VALUE,
        )
    }

    override val roadSmartcamSettings = read {
        SmartcamRoadState(
            roadLinesEnabled = it[ROAD_LINES] ?: D.DEFAULT_ROAD_LINES_ENABLED,
            motorwaysEnabled = it[MOTORWAYS] ?: D.DEFAULT_MOTORWAY_LINES_ENABLED,
            pathsEnabled = it[PATHS] ?: D.DEFAULT_ROAD_PATHS_ENABLED,
            roadLabelScale = it[ROAD_LABEL_SCALE] ?: D.DEFAULT_SCALE_VALUE,
            roadLabelAlpha = it[ROAD_LABEL_ALPHA] ?: D.DEFAULT_ALPHA_VALUE,
            roadLineAlpha = it[ROAD_LINE_ALPHA] ?: D.DEFAULT_ALPHA_VALUE,
        )
    }

    override suspend fun updateOsmTilePath(path: String) {
        dataStore.edit { it[OSM_TILE_PATH] = path }
    }

    /**
     * manualTileLevelScale is stored under the tile-level key and comes back as manualTileLevel.
     */
    override suspend fun updateGlobalSmartcamSettings(
        smartcamOverlaysEnabled: Boolean?,
        manualTileLevelEnabled: Boolean?,
        manualTileLevelScale: Int?,
    ) = write {
        // All puts of one call run inside a single edit, so readers see the call's changes
        // together, never half applied.
        it.put(OVERLAYS, smartcamOverlaysEnabled)
        it.put(MANUAL_TILE, manualTileLevelEnabled)
        it.put(TILE_LEVEL, manualTileLevelScale)
    }

    override suspend fun updateOffsetSmartcamSettings(headingOffset: Double?, altitudeOffset: Measurement?) = write {
        it.put(HEADING_OFFSET, headingOffset)
        // Converted to meters before storing, so an offset given in another unit reads back as its
        // meter equivalent.
        it.put(ALTITUDE_OFFSET, altitudeOffset?.getValue(Meters))
    }

    /**
     * Arguments map to keys by name, and their order differs from SmartcamPOIState's fields:
     * thisDeviceEnabled feeds deviceEnabled and customAirspaceEnabled feeds customAirspace.
     */
    override suspend fun updatePOISmartcamSettings(
        allPOIEnabled: Boolean?,
        citiesEnabled: Boolean?,
        thisDeviceEnabled: Boolean?,
        poiScale: Double?,
        poiAlpha: Double?,
        shopsEnabled: Boolean?,
        customAirspaceEnabled: Boolean?,
    ) = write {
        it.put(ALL_POI, allPOIEnabled)
        it.put(CITIES, citiesEnabled)
        it.put(DEVICE, thisDeviceEnabled)
        it.put(POI_SCALE, poiScale)
        it.put(POI_ALPHA, poiAlpha)
        it.put(SHOPS, shopsEnabled)
        it.put(CUSTOM_AIRSPACE, customAirspaceEnabled)
    }

    override suspend fun updateRoadSmartcamSettings(
        roadLinesEnabled: Boolean?,
        roadLabelScale: Double?,
        roadLabelAlphaScale: Double?,
        roadLineAlphaScale: Double?,
        roadMotorwaysEnabled: Boolean?,
        roadPathsEnabled: Boolean?,
    ) = write {
        it.put(ROAD_LINES, roadLinesEnabled)
        it.put(ROAD_LABEL_SCALE, roadLabelScale)
        // The two alpha-scale arguments land in the label and line alpha keys, read back as
        // roadLabelAlpha and roadLineAlpha.
        it.put(ROAD_LABEL_ALPHA, roadLabelAlphaScale)
        it.put(ROAD_LINE_ALPHA, roadLineAlphaScale)
        it.put(MOTORWAYS, roadMotorwaysEnabled)
        it.put(PATHS, roadPathsEnabled)
    }

    /**
     * Clears every key, the tile path included, so osmTilePath becomes null and every group falls
     * back to its defaults.
     */
    override suspend fun resetAllSettings() = write { it.clear() }

    /**
     * Each update is one DataStore transaction; edit suspends until the new preferences are
     * persisted.
     */
    private suspend fun write(block: (MutablePreferences) -> Unit) {
        dataStore.edit { block(it) }
    }

    /** A null value leaves the stored one as it is. */
    private fun <T> MutablePreferences.put(key: Preferences.Key<T>, value: T?) {
        // Example: updateOffsetSmartcamSettings(2.0, null) stores a heading offset of 2.0 and
        // keeps whatever altitude offset was saved.
        if (value != null) this[key] = value
    }

    /**
     * Key names are what the file stores; renaming one strands its saved value, which then reads
     * as the default. The altitude key name records that its value is in meters.
     */
    private companion object {
        val OSM_TILE_PATH = stringPreferencesKey("osm_tile_path")
        val OVERLAYS = booleanPreferencesKey("overlays_enabled")
        val MANUAL_TILE = booleanPreferencesKey("manual_tile_level_enabled")
        val TILE_LEVEL = intPreferencesKey("manual_tile_level")
        val HEADING_OFFSET = doublePreferencesKey("heading_offset")
        val ALTITUDE_OFFSET = doublePreferencesKey("altitude_offset_m")
        val ALL_POI = booleanPreferencesKey("all_poi_enabled")
        val CITIES = booleanPreferencesKey("cities_enabled")
        val DEVICE = booleanPreferencesKey("device_enabled")
        val SHOPS = booleanPreferencesKey("shops_enabled")
        val CUSTOM_AIRSPACE = booleanPreferencesKey("custom_airspace")
        val POI_SCALE = doublePreferencesKey("poi_scale")
        val POI_ALPHA = doublePreferencesKey("poi_alpha")
        val ROAD_LINES = booleanPreferencesKey("road_lines_enabled")
        val MOTORWAYS = booleanPreferencesKey("motorways_enabled")
        val PATHS = booleanPreferencesKey("paths_enabled")
        val ROAD_LABEL_SCALE = doublePreferencesKey("road_label_scale")
        val ROAD_LABEL_ALPHA = doublePreferencesKey("road_label_alpha")
        val ROAD_LINE_ALPHA = doublePreferencesKey("road_line_alpha")
    }
}
