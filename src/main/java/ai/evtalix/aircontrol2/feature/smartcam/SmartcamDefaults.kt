/*
 * Holds fixed defaults and bounds for the smartcam settings: gimbal and aircraft attitude limits,
 * tile level, scale and alpha ranges, offset ranges, and initial on/off flags for points of
 * interest and roads. Distance bounds are kept as Measurement values in meters. The getValue
 * extension turns such a range into plain Double bounds in whatever unit the caller asks for.
 */
package ai.evtalix.aircontrol2.feature.smartcam

import ai.evtalix.aircontrol2.util.ext.trim
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.ClosedRange

internal object SmartcamDefaults {
    const val OSM_FILE_NAME = "osm-2020-02-10-v3.11_north-america_us.mbtiles"

    const val TILES_DOWNLOAD_URL = "https://data.maptiler.com/downloads/tileset/osm/north-america/us/"
    const val TERRAIN_DOWNLOAD_URL = "https://earthexplorer.usgs.gov/"

    /* Gimbal */
    val GIMBAL_PITCH_MIN = -90.0
    val GIMBAL_PITCH_MAX = 90.0

    val GIMBAL_ROLL_MIN = -20.0
    val GIMBAL_ROLL_MAX = 20.0

    /* Aircraft */
    val AIRCRAFT_PITCH_MIN = -90.0
    val AIRCRAFT_PITCH_MAX = 90.0

    val AIRCRAFT_ROLL_MIN = -20.0
    val AIRCRAFT_ROLL_MAX = 20.0

    /**
     * These are inclusive bounds held as Doubles, even though the settings store keeps the manual
     * tile level as an Int.
     */
    val MANUAL_TILE_LEVEL_RANGE = 0.0..14.0

    val DEFAULT_OVERLAYS_ENABLED = false
    val DEFAULT_MANUAL_TILE_ENABLED = false

    /* Smartcam */
    val DEFAULT_SCALE_RANGE: ClosedFloatingPointRange<Double> = 0.1..10.0
    val DEFAULT_ALPHA_RANGE = 0.0..1.0

    val DEFAULT_SCALE_VALUE: Double = 1.0
    val DEFAULT_ALPHA_VALUE: Double = 1.0

    /* Offset */
    val DEFAULT_ALTITUDE_OFFSET = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 0.0)
    /**
     * Using .. on Measurement requires Measurement to be Comparable; plain Doubles for display
     * come from getValue below.
     */
    val DEFAULT_ALTITUDE_OFFSET_RANGE = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, -200.0)..
            Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 200.0)
    val DEFAULT_HEADING_OFFSET = 0.0
    val DEFAULT_HEADING_OFFSET_RANGE = -180.0..180.0

    /* POI */
    val DEFAULT_ALL_POI_ENABLED = true
    val DEFAULT_ALL_CITIES_ENABLED = true
    val DEFAULT_THIS_DEVICE_ENABLED = true
    val DEFAULT_SHOPS_ENABLED = true
    val DEFAULT_CUSTOM_AIRSPACE = true

    /* Roads */
    val DEFAULT_ROAD_LINES_ENABLED = true
    val DEFAULT_MOTORWAY_LINES_ENABLED = true
    val DEFAULT_ROAD_PATHS_ENABLED = true

    /**
     * Converts each endpoint to unit; for example, the altitude offset range in feet becomes about
     * -656.2..656.2. Only a positive trimValue triggers trimming, so the default zero returns the
     * raw converted values.
     */
    fun ClosedRange<Measurement>.getValue(unit: MeasurementUnit, trimValue: Int = 0): ClosedFloatingPointRange<Double> {
        // The initializer's start reads the receiver's bound, because a local is not in scope
        // inside its own initializer.
        val start = start.getValue(unit).let {
            if (trimValue > 0) {
                it.trim(trimValue)
            } else {
                it
            }
        }

        val end = endInclusive.getValue(unit).let {
            if (trimValue > 0) {
                it.trim(trimValue)
            } else {
                it
            }
        }

        return start..end
    }
}
