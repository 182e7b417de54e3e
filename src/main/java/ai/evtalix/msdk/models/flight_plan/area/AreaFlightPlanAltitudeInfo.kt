package ai.evtalix.msdk.models.flight_plan.area

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.flight_plan.FlightPlanInputSanitizer
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import com.dji.wpmzsdk.common.utils.kml.MappingUtils
import com.dji.wpmzsdk.common.utils.kml.model.MappingCameraType
import kotlin.math.cos

class AreaFlightPlanAltitudeInfo {

    var routeAltitude = FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE
        private set
    val routeAltitudeValue: Measurement get() = if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
        this.routeAltitude
    } else {
        // In relative modes, the value is the target surface offset plus the route altitude.
        getRelativeAltFlyingAltitude()
    }

    fun getEllipsoidHeight(): Measurement { return this.routeAltitude + this.geoidHeightFeet }

    val templateGlobalShootHeight: Measurement get() { return if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) { targetSurfaceToTakeoffPoint } else { routeAltitude } }

    val templatePlacemarkHeight: Measurement get() { return if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) { routeAltitude } else { getRelativeAltFlyingAltitude() } }

    val templateEllipsoidHeight: Measurement get() { return if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) { getEllipsoidHeight() } else { getRelativeAltFlyingAltitude() } }

    // When in ASL mode, the route altitude value is the ellipsoid height (height above the WGS-84
    //  ellipsoid of Earth).
    val waylineExecuteHeight: Measurement get() { return if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) { getEllipsoidHeight() } else { getRelativeAltFlyingAltitude() } }

    // While the geoid height is unknown, UNKNOWN_GEOID_HEIGHT serves as a marker that it still
    //  needs to be fetched.
    var geoidHeightFeet = UNKNOWN_GEOID_HEIGHT
        private set
    /**
     * Equality with the sentinel is the only way the value is treated as not yet fetched.
     */
    fun hasValidGeoidHeight(): Boolean { return this.geoidHeightFeet != UNKNOWN_GEOID_HEIGHT }

    var orthoGsd = INITIAL_ORTHO_GSD
        private set

    var targetSurfaceToTakeoffPoint = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0)
        private set

    // Ortho GSD and the altitude it is calculated from are tied together: in ASL mode the GSD
    //  follows targetSurfaceToTakeoffPoint, in the other modes it follows routeAltitude.
    private var minOrthoGsd = 0.0
    private var maxOrthoGsd = 0.0
    var obliqueGsd = INITIAL_OBLIQUE_GSD
        private set
    private var minObliqueGsd = 0.0
    private var maxObliqueGsd = 0.0
    var obliqueGimbalPitch = INITIAL_OBLIQUE_GIMBAL_PITCH
        private set

    var djiCameraType = MappingCameraType.NULL
        private set

    var altitudeMode: WaypointMissionAltitudeModeOption = WaypointMissionAltitudeModeOption.ALT
        private set

    // Sets the camera type, recalculating GSD min/max with the new camera type and clamping the
    //  current value within bounds if needed.
    fun updateCameraType(cameraType: MappingCameraType) {
        // djiCameraType starts as NULL, so the first non-NULL camera always computes the ranges.
        if (cameraType == djiCameraType) return
        djiCameraType = cameraType

        // GSD grows with altitude, so the altitude limits map directly to GSD limits.
        maxOrthoGsd = getGsd(FlightPlanConstants.MAX_ALTITUDE)
        minOrthoGsd = getGsd(FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE)
        orthoGsd = orthoGsd.coerceIn(minOrthoGsd, maxOrthoGsd)
        calculateObliqueGsd()

        // Keeps the selected GSD and recomputes the altitude for the new camera, rather than
        // keeping the altitude.
        if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            targetSurfaceToTakeoffPoint = calculateAltitude()
        } else {
            routeAltitude = calculateAltitude()
        }
    }

    // Update fields from a parsed WPMZ template file.
    fun updateFromTemplate(
        globalShootHeight: Measurement,
        obliqueGimbalPitch: Int,
        placemarkEllipsoidHeight: Measurement,
        placemarkHeight: Measurement
    ) {
        if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            // In ASL mode, the globalShootHeight is the height above the surface of the Earth of
            //  the takeoff point.
            this.geoidHeightFeet = placemarkEllipsoidHeight - placemarkHeight
            this.routeAltitude = placemarkHeight
            this.targetSurfaceToTakeoffPoint = globalShootHeight
            this.orthoGsd = getGsd(globalShootHeight)
        } else {
            this.routeAltitude = globalShootHeight
            // In relative modes the placemark height is target offset plus route altitude, as
            // written by templatePlacemarkHeight, so the offset is recovered by subtraction.
            this.targetSurfaceToTakeoffPoint = placemarkHeight - globalShootHeight
            this.orthoGsd = getGsd(routeAltitude)
        }

        this.obliqueGimbalPitch = obliqueGimbalPitch
        calculateObliqueGsd()
    }

    fun updateGeoidHeight(height: Measurement) { this.geoidHeightFeet = height }

    // If we switch between ASL mode and any of the relative modes (or vice versa), the altitude
    //  value we must target will need to be set to match, which is why updating this also updates
    //  the targetSurfaceToTakeoffPoint value.
    // The values are not clamped/coerced in here; that needs to be done on the outside.
    fun updateMode(mode: WaypointMissionAltitudeModeOption) {
        if (altitudeMode != mode) {
            if(mode == WaypointMissionAltitudeModeOption.ASL) {
                val oldRouteAltitude = routeAltitude
                // The altitude that drives the GSD moves into targetSurfaceToTakeoffPoint, so the
                // GSD stays valid across the switch. The else branch moves it back.
                routeAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0)
                targetSurfaceToTakeoffPoint = oldRouteAltitude
            } else if (altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
                routeAltitude = targetSurfaceToTakeoffPoint
                targetSurfaceToTakeoffPoint = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0)
            }
        }

        altitudeMode = mode
    }

    // Recalculates the oblique GSD range and value for the new gimbal pitch.
    fun updateObliqueGimbalPitch(gimbalPitch: Int) {
        if (gimbalPitch == obliqueGimbalPitch) return
        obliqueGimbalPitch = gimbalPitch
        calculateObliqueGsd()
    }

    // Clamps the selected value within the current oblique GSD minimum/maximum.
    fun updateObliqueGsd(obliqueGsd: Double) {
        val coercedValue = FlightPlanInputSanitizer.coerceIn(obliqueGsd, minObliqueGsd, maxObliqueGsd)
        if (coercedValue == this.obliqueGsd) return
        this.obliqueGsd = coercedValue
    }

    // Updates ortho GSD, clamps the selected value within minimum/maximum, and updates oblique
    //  GSD and the altitudes to match.
    fun updateOrthoGsd(orthoGsd: Double) {
        val coercedValue = FlightPlanInputSanitizer.coerceIn(orthoGsd, minOrthoGsd, maxOrthoGsd)
        // An unchanged value skips recomputing the oblique GSD and altitudes.
        if (coercedValue == this.orthoGsd) return

        this.orthoGsd = coercedValue
        calculateObliqueGsd()

        if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            val currentAltitude = calculateAltitude()
            val currentAltitudeDif = currentAltitude - targetSurfaceToTakeoffPoint
            // Shifts routeAltitude by the same amount as targetSurfaceToTakeoffPoint, so their
            // difference is kept. For example, if the target goes from 100 to 120 ft,
            // routeAltitude also gains 20 ft.
            routeAltitude += currentAltitudeDif
            targetSurfaceToTakeoffPoint = currentAltitude
        } else {
            routeAltitude = calculateAltitude()
        }
    }

    fun updateRouteAltitude(altitude: Measurement) {
        if(altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            // Converts to ellipsoidal height for clamping, then subtracts the geoid height again.
            // routeAltitude keeps its geoid-relative value.
            val adjustedAltitude = altitude + geoidHeightFeet
            val clampedAdjustedAltitude = FlightPlanInputSanitizer.coerceInEllipsoidalHeight(adjustedAltitude)
            val ellipsoidalAltitude = clampedAdjustedAltitude - geoidHeightFeet
            routeAltitude = ellipsoidalAltitude
        } else {
            val minAltitude = FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE - targetSurfaceToTakeoffPoint
            // A negative target offset would push the limit above MAX_ALTITUDE, so it is capped
            // there.
            val maxAltitude = (FlightPlanConstants.MAX_ALTITUDE - targetSurfaceToTakeoffPoint).coerceAtMost(FlightPlanConstants.MAX_ALTITUDE)

            // An out-of-range altitude is dropped rather than clamped, leaving routeAltitude and
            // the GSDs unchanged.
            if(altitude.coerceIn(minAltitude, maxAltitude) == altitude) {
                routeAltitude = altitude
                orthoGsd = getGsd(altitude)
                calculateObliqueGsd()
            }
        }
    }

    fun updateTargetSurfaceToTakeoffPoint(height: Measurement) {
        if (altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            val clampedHeight = height.coerceIn(FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE, FlightPlanConstants.MAX_ALTITUDE)
            if (clampedHeight != targetSurfaceToTakeoffPoint) {
                targetSurfaceToTakeoffPoint = clampedHeight
                orthoGsd = getGsd(clampedHeight)
                calculateObliqueGsd()
            }
        } else {
            if(height != targetSurfaceToTakeoffPoint) {
                // Keeps the sum of the target offset and routeAltitude within
                // MIN_AREA_RELATIVE_ALTITUDE..MAX_ALTITUDE. The GSD is not touched because in
                // these modes it follows routeAltitude.
                val currentMinimumAltitude = FlightPlanConstants.MIN_TARGET_SURFACE_TO_TAKEOFF_POINT.coerceAtLeast(FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE - routeAltitude)
                val currentMaximumAltitude = FlightPlanConstants.MAX_ALTITUDE - routeAltitude
                targetSurfaceToTakeoffPoint = height.coerceIn(currentMinimumAltitude, currentMaximumAltitude)
            }
        }

    }

    // Private helper functions

    // Altitude (in meters) at which the current camera reaches the selected ortho GSD.
    private fun calculateAltitude(): Measurement {
        // orthoGsd is per-pixel size in centimeters, so dividing by 100 gives meters (5.0 becomes
        // 0.05 m). Scaling by focal length times image height over sensor height then yields the
        // altitude in meters.
        val altitude = (orthoGsd / 100 * (djiCameraType.focalLength * djiCameraType.imageHeight) / djiCameraType.sensorH)
        return Measurement(MeasurementUnit.Distance.ShortDistance.Meters, altitude)
    }

    // Sets oblique GSD range (both oblique gimbal min/max values are derived from ortho GSD).
    // Resets the oblique GSD to match the min/max, using the selected oblique gimbal pitch.
    private fun calculateObliqueGsd() {
        maxObliqueGsd = (-40).getgimbalGsd()
        minObliqueGsd = (-85).getgimbalGsd()
        // Pitches outside -85..-40 are clamped to the GSD range. Near 0 the cosine approaches zero
        // and the raw value grows without bound, so it lands on the maximum.
        obliqueGsd = FlightPlanInputSanitizer.coerceIn(obliqueGimbalPitch.getgimbalGsd(), minObliqueGsd, maxObliqueGsd)
    }

    private fun Int.getgimbalGsd(): Double {
        // Secant of the tilt from straight down scales the ortho GSD: -90 gives 1.0x, -85 about
        // 1.004x, -40 about 1.556x (5.0 becomes about 7.78).
        return 1 / cos(Math.toRadians((this + 90).toDouble())) * orthoGsd
    }

    /**
     * Takes a Measurement in any unit and converts it to meters here.
     */
    private fun getGsd(altitudeFt: Measurement) =
        MappingUtils.calculateGsdValueWithImageSize(
            altitudeFt.getValue(MeasurementUnit.Distance.ShortDistance.Meters).toFloat(),
            djiCameraType,
            null
        )

    // This method may return a value which is higher than FlightPlanConstants.MAX_ALTITUDE, and
    //  should be passed through "routeAltitude.coerceAtMost(maxAltitude)" or something similar in
    //  any situation which requires values to adhere to the absolute minimum/maximum.
    private fun getRelativeAltFlyingAltitude(): Measurement {
        return targetSurfaceToTakeoffPoint + routeAltitude
    }

    companion object {
        private const val INITIAL_OBLIQUE_GIMBAL_PITCH = -40
        private const val INITIAL_OBLIQUE_GSD = 7.07
        private const val INITIAL_ORTHO_GSD = 5.0
        val UNKNOWN_GEOID_HEIGHT = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, -10000.0)
    }
}
