package ai.evtalix.aircontrol2.feature.smartcam.model.settings

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement

/** Overlay switch and the map tile level used for it (automatic unless manual is on). */
data class SmartcamGlobalState(
    val smartcamOverlaysEnabled: Boolean,
    val manualTileLevelEnabled: Boolean,
    val manualTileLevel: Int,
)

/** Corrections applied to the aircraft's heading (degrees) and altitude. */
data class SmartcamOffsetState(
    val headingOffset: Double,
    val altitudeOffset: Measurement,
)

/** Points of interest drawn over the video, with their label scale and opacity. */
data class SmartcamPOIState(
    val allPOIEnabled: Boolean,
    val citiesEnabled: Boolean,
    val deviceEnabled: Boolean,
    val shopsEnabled: Boolean,
    val customAirspace: Boolean,
    val poiScale: Double,
    val poiAlpha: Double,
)

/** Roads drawn over the video, with their label scale and line and label opacity. */
data class SmartcamRoadState(
    val roadLinesEnabled: Boolean,
    val motorwaysEnabled: Boolean,
    val pathsEnabled: Boolean,
    val roadLabelScale: Double,
    val roadLabelAlpha: Double,
    val roadLineAlpha: Double,
)
