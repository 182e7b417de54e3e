package ai.evtalix.aircontrol2.feature.smartcam

import ai.evtalix.aircontrol2.feature.smartcam.model.settings.SmartcamGlobalState
import ai.evtalix.aircontrol2.feature.smartcam.model.settings.SmartcamOffsetState
import ai.evtalix.aircontrol2.feature.smartcam.model.settings.SmartcamPOIState
import ai.evtalix.aircontrol2.feature.smartcam.model.settings.SmartcamRoadState
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import kotlinx.coroutines.flow.StateFlow

/**
 * Every setting flow is nullable, and the update defaults below inherit that null until a value
 * exists.
 */
interface SmartcamSettingStore {
    val osmTilePath: StateFlow<String?>

    val globalSmartcamSettings: StateFlow<SmartcamGlobalState?>
    val offsetSmartcamSettings: StateFlow<SmartcamOffsetState?>
    val poiSmartcamSettings: StateFlow<SmartcamPOIState?>

    /**
     * In the road update, roadLabelAlphaScale and roadLineAlphaScale default from roadLabelAlpha
     * and roadLineAlpha.
     */
    val roadSmartcamSettings: StateFlow<SmartcamRoadState?>

    suspend fun updateOsmTilePath(path: String)

    /**
     * Each parameter defaults to the current value, read when the call is made, so callers pass
     * only the fields that change. If the flow holds null, every omitted argument is null too.
     */
    suspend fun updateGlobalSmartcamSettings(
        smartcamOverlaysEnabled: Boolean? = globalSmartcamSettings.value?.smartcamOverlaysEnabled,
        manualTileLevelEnabled: Boolean? = globalSmartcamSettings.value?.manualTileLevelEnabled,
        manualTileLevelScale: Int? = globalSmartcamSettings.value?.manualTileLevel,
    )

    /**
     * altitudeOffset carries its own unit, unlike headingOffset, which is a plain Double.
     */
    suspend fun updateOffsetSmartcamSettings(
        headingOffset: Double? = offsetSmartcamSettings.value?.headingOffset,
        altitudeOffset: Measurement? = offsetSmartcamSettings.value?.altitudeOffset,
    )

    /**
     * Some parameter names differ from their state fields: thisDeviceEnabled reads deviceEnabled
     * and customAirspaceEnabled reads customAirspace.
     */
    suspend fun updatePOISmartcamSettings(
        allPOIEnabled: Boolean? = poiSmartcamSettings.value?.allPOIEnabled,
        citiesEnabled: Boolean? = poiSmartcamSettings.value?.citiesEnabled,
        thisDeviceEnabled: Boolean? = poiSmartcamSettings.value?.deviceEnabled,
        poiScale: Double? = poiSmartcamSettings.value?.poiScale,
        poiAlpha: Double? = poiSmartcamSettings.value?.poiAlpha,
        shopsEnabled: Boolean? = poiSmartcamSettings.value?.shopsEnabled,
        customAirspaceEnabled: Boolean? = poiSmartcamSettings.value?.customAirspace,
    )

    /**
     * Updates enabled states of various Road View settings for smartcam.
     *
     * @param roadLinesEnabled If true, road lines will be drawn.
     * @param roadLabelScale The size to scale road labels (text).
     * @param roadLabelAlphaScale The transparency to factor road label colors.
     * @param roadLineAlphaScale The transparency to factor road line colors.
     * @param roadMotorwaysEnabled If true, big highways and freeways will be drawn and labeled.
     * @param roadPathsEnabled If true, driveways, walking paths, bicycle paths, etc.
     *      will be drawn and labeled.
     */
    suspend fun updateRoadSmartcamSettings(
        roadLinesEnabled: Boolean? = roadSmartcamSettings.value?.roadLinesEnabled,
        roadLabelScale: Double? = roadSmartcamSettings.value?.roadLabelScale,
        roadLabelAlphaScale: Double? = roadSmartcamSettings.value?.roadLabelAlpha,
        roadLineAlphaScale: Double? = roadSmartcamSettings.value?.roadLineAlpha,
        roadMotorwaysEnabled: Boolean? = roadSmartcamSettings.value?.motorwaysEnabled,
        roadPathsEnabled: Boolean? = roadSmartcamSettings.value?.pathsEnabled,
    )

    suspend fun resetAllSettings()
}
