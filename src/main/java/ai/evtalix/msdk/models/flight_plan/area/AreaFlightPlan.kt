/*
 * Models an area mapping flight plan as a set of read-only settings. Each update method returns a
 * new plan built through update. The nested altitudeInfo object is the exception: it is changed in
 * place and shared between the old plan and the new one. Speed limits come from a chain:
 * getFrontOverlap turns the camera image height, the gsd value and the frontal overlap into a
 * distance, getMaxSpeed turns that distance into a maximum in mph, and the ortho and oblique range
 * methods bound that maximum by the drone limits. updateAreaDetails ends by calling
 * updateAdvancedSettings, and updateCommonDetails ends with updateGsdInfo, so those resets and
 * speed caps always run last on the new copy.
 */
package ai.evtalix.msdk.models.flight_plan.area

import ai.evtalix.aircontrol2.util.ext.convertMetersPerSecondToMph
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointPitchRotateTypeOption
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import com.dji.wpmzsdk.common.utils.kml.model.MappingCameraType

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * Every property is read-only, and changes go through the update methods, which copy all fields
 * into a new instance. altitudeInfo is the exception: the same object is carried from copy to copy
 * and is changed in place by its own update calls.
 */
class AreaFlightPlan(
    val aircraftRotateType: WaypointAircraftYawOption,
    val altitudeInfo: AreaFlightPlanAltitudeInfo,
    val completionActionType: MissionCompletionOption,
    val courseAngle: Int,
    val createdTimestamp: Long,
    val definedGimbalPitch: Int,
    val definedRotateYaw: Int,
    val frontalOverlapRatio: Int,
    val gimbalPitchRotationType: WaypointPitchRotateTypeOption,
    val hasCustomCameraAngle: Boolean,
    val hasElevationOptimization: Boolean,
    val hasSeparateObliqueSpeed: Boolean,
    val hasSmartOblique: Boolean,
    val id: String,
    val isOrthoCollection: Boolean,
    val lastModifiedTimestamp: Long,
    val margin: Measurement,
    val name: String,
    val obliqueFrontalOverlapRatio: Int,
    val obliqueSideOverlapRatio: Int,
    val obliqueSpeed: Measurement,
    val photoMode: WaypointActionType,
    val safeTakeoffAltitude: Measurement,
    val selectedCameraModel: WaypointMissionCameraModelOption,
    val selectedDroneType: WaypointMissionDroneTypeOption,
    val selectedLensTypes: List<WaypointMissionLensTypeOption>,
    val sideOverlapRatio: Int,
    val speed: Measurement,
    val hasDewarping: Boolean
) {
    /**
     * Builds a plan with starting values: a new random UUID id on each call, gimbal pitch -90 with
     * yaw along the route, 80/70 ortho overlaps, 70/60 oblique overlaps, no payload chosen and
     * speed at FlightPlanConstants.MAX_DRONE_SPEED. The speeds are not checked against the speed
     * ranges here; that only happens once an update method runs.
     */
    constructor() : this(
        aircraftRotateType = WaypointAircraftYawOption.ALONG_ROUTE,
        altitudeInfo = AreaFlightPlanAltitudeInfo(),
        completionActionType = MissionCompletionOption.RTH,
        courseAngle = 0,
        createdTimestamp = 0L,
        definedGimbalPitch = -90,
        definedRotateYaw = 0,
        frontalOverlapRatio = 80,
        gimbalPitchRotationType = WaypointPitchRotateTypeOption.DEFINED,
        hasCustomCameraAngle = false,
        hasElevationOptimization = true,
        hasSeparateObliqueSpeed = true,
        hasSmartOblique = false,
        id = UUID.randomUUID().toString(),
        isOrthoCollection = true,
        lastModifiedTimestamp = 0L,
        margin = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
        name = "Create-Mapping-Route",
        obliqueFrontalOverlapRatio = INITIAL_OBLIQUE_FRONTAL_OVERLAP_RATIO,
        obliqueSideOverlapRatio = INITIAL_OBLIQUE_SIDE_OVERLAP_RATIO,
        obliqueSpeed = Measurement(
            MeasurementUnit.Speed.MilesPerHour,
            14.5
        ),
        photoMode = WaypointActionType.TIMED_INTERVAL_SHOT,
        safeTakeoffAltitude = INITIAL_SAFE_TAKEOFF_ALTITUDE_FT,
        selectedCameraModel = WaypointMissionCameraModelOption.UNKNOWN,
        selectedDroneType = WaypointMissionDroneTypeOption.UNKNOWN,
        selectedLensTypes = emptyList(),
        sideOverlapRatio = 70,
        speed = FlightPlanConstants.MAX_DRONE_SPEED,
        hasDewarping = false
    )

    /**
     * Takes the upper end of the oblique speed range, built from the current oblique overlap,
     * oblique gsd, photo mode and camera, and reads it back in meters per second.
     */
    val obliqueDistanceInterval: Double
        get() {
            val obliqueMaxSpeed = getObliqueSpeedRange().endInclusive
            return obliqueMaxSpeed.getValue(MeasurementUnit.Speed.MetersPerSecond)
        }

    /**
     * Each parameter defaults to the plan's current value, so a proposed overlap or photo mode can
     * be tested before it is stored. Only the upper clamp to MAX_DRONE_SPEED is applied here. When
     * getMaxSpeed yields less than MIN_DRONE_SPEED_MPH, the range's end lies below its start and
     * contains() is false for every speed.
     */
    fun getObliqueSpeedRange(
        obliqueFrontalOverlapRatio: Int = this.obliqueFrontalOverlapRatio,
        obliqueGsd: Double = altitudeInfo.obliqueGsd,
        photoMode: WaypointActionType = this.photoMode,
        selectedCameraModel: WaypointMissionCameraModelOption = this.selectedCameraModel
    ): ClosedRange<Measurement> {
        val max = getMaxSpeed(obliqueFrontalOverlapRatio, obliqueGsd, photoMode, selectedCameraModel)
            .coerceAtMost(FlightPlanConstants.MAX_DRONE_SPEED)
        return FlightPlanConstants.MIN_DRONE_SPEED_MPH..max
    }

    /**
     * Time between oblique shots: the front-overlap distance from the oblique overlap and gsd,
     * divided by obliqueSpeed in meters per second. A distance of 12 at 4 m/s gives 3.0. A zero
     * speed gives an infinite or NaN Double instead of throwing.
     */
    val obliqueTimeLapseInterval: Double
        get() = getFrontOverlap(obliqueFrontalOverlapRatio, altitudeInfo.obliqueGsd) / obliqueSpeed.getValue(MeasurementUnit.Speed.MetersPerSecond)

    /**
     * Ortho counterpart of obliqueDistanceInterval. It is never below the minimum speed, because
     * the ortho range is clamped at both ends.
     */
    val orthoDistanceInterval: Double
        get() {
            val orthoMaxSpeed = getOrthoSpeedRange().endInclusive
            return orthoMaxSpeed.getValue(MeasurementUnit.Speed.MetersPerSecond)
        }

    /**
     * Unlike the oblique range, the maximum is coerced into MIN_DRONE_SPEED_MPH..MAX_DRONE_SPEED,
     * so the range is never empty. A computed maximum below the minimum becomes a one-point range
     * at the minimum.
     */
    fun getOrthoSpeedRange(
        frontalOverlapRatio: Int = this.frontalOverlapRatio,
        orthoGsd: Double = altitudeInfo.orthoGsd,
        photoMode: WaypointActionType = this.photoMode,
        selectedCameraModel: WaypointMissionCameraModelOption = this.selectedCameraModel
    ): ClosedRange<Measurement> {
        val max = getMaxSpeed(frontalOverlapRatio, orthoGsd, photoMode, selectedCameraModel)
            .coerceIn(FlightPlanConstants.MIN_DRONE_SPEED_MPH, FlightPlanConstants.MAX_DRONE_SPEED)

        return FlightPlanConstants.MIN_DRONE_SPEED_MPH..max
    }

    /**
     * Ortho counterpart of obliqueTimeLapseInterval, using frontalOverlapRatio, orthoGsd and speed
     * instead of the oblique fields.
     */
    val orthoTimeLapseInterval: Double
        get() = getFrontOverlap(frontalOverlapRatio, altitudeInfo.orthoGsd) / speed.getValue(MeasurementUnit.Speed.MetersPerSecond)

    /**
     * Distance the side overlap leaves uncovered: image width times gsd, divided by 100, times the
     * fraction of the frame that is not overlapped. With width 4000, gsd 2.0 and 70 percent
     * overlap: 4000 * 2.0 / 100 = 80, times 0.3 = 24. The width comes from altitudeInfo, so it
     * follows whatever camera type updateCommonDetails last set.
     */
    fun getSideOverlap(sideOverlapRatio: Int, gsd: Double): Double {
        val imageWidth = altitudeInfo.djiCameraType.imageWidth
        return imageWidth * gsd / 100.0 * (1 - sideOverlapRatio / 100.0)
    }

    /**
     * Drone type and camera model joined by one space, using whatever toString each option
     * returns.
     */
    val payloadHeader: String
        get() = "$selectedDroneType $selectedCameraModel"

    /**
     * True only when a drone, a camera and at least one lens are all chosen. The default
     * constructor leaves all three unset, so a fresh plan returns false.
     */
    fun isPayloadDefined(): Boolean =
        selectedDroneType != WaypointMissionDroneTypeOption.UNKNOWN &&
                selectedCameraModel != WaypointMissionCameraModelOption.UNKNOWN &&
                selectedLensTypes.isNotEmpty()

    /**
     * True only for an oblique plan (isOrthoCollection false) that is not using smart oblique.
     */
    fun isShowingMoreObliqueAdvancedSettings(): Boolean =
        !isOrthoCollection && !hasSmartOblique

    /**
     * Applies edited advanced settings and then enforces the rules that depend on them; any
     * argument not passed keeps the plan's value. The locals below start from the arguments and
     * are overridden when the custom camera angle is off.
     */
    fun updateAdvancedSettings(
        aircraftRotateType: WaypointAircraftYawOption = this.aircraftRotateType,
        definedGimbalPitch: Int = this.definedGimbalPitch,
        definedRotateYaw: Int = this.definedRotateYaw,
        frontalOverlapRatio: Int = this.frontalOverlapRatio,
        gimbalPitchRotationType: WaypointPitchRotateTypeOption = this.gimbalPitchRotationType,
        hasCustomCameraAngle: Boolean = this.hasCustomCameraAngle,
        hasSeparateObliqueSpeed: Boolean = this.hasSeparateObliqueSpeed,
        margin: Measurement = this.margin,
        obliqueFrontalOverlapRatio: Int = this.obliqueFrontalOverlapRatio,
        obliqueSideOverlapRatio: Int = this.obliqueSideOverlapRatio,
        obliqueSpeed: Measurement = this.obliqueSpeed,
        photoMode: WaypointActionType = this.photoMode,
        sideOverlapRatio: Int = this.sideOverlapRatio,
        hasDewarping: Boolean = this.hasDewarping
    ): AreaFlightPlan {
        // Elevation optimization ends up false whenever a custom camera angle is on. It keeps the
        // plan's current value only in the reset branch below.
        var hasElevationOp = false
        var gimbalPitchRotate = gimbalPitchRotationType
        var yawRotate = aircraftRotateType
        // A thermal camera model never gets a separate oblique speed, whatever the caller asks
        // for; the oblique speed then follows the ortho speed.
        var hasSeparateOblique = hasSeparateObliqueSpeed && !selectedCameraModel.isThermal
        var nuGimbalPitch = definedGimbalPitch
        var nuYaw = definedRotateYaw

        // Without a custom camera angle, the yaw and gimbal inputs are discarded and reset to the
        // defaults: along-route yaw, defined pitch type, yaw 0 and gimbal pitch -90.
        if (hasCustomCameraAngle.not()) {
            yawRotate = WaypointAircraftYawOption.ALONG_ROUTE
            hasElevationOp = this.hasElevationOptimization
            gimbalPitchRotate = WaypointPitchRotateTypeOption.DEFINED
            nuYaw = 0
            nuGimbalPitch = -90
        }

        // The range uses the new overlap and photo mode but the current orthoGsd and camera. Only
        // its upper end is applied: a speed above the maximum is lowered to it, while a speed
        // below MIN_DRONE_SPEED_MPH is left unchanged, because coerceAtMost never raises a value.
        // For example, 20 mph against a 15.2 mph maximum becomes 15.2.
        val orthoMaxSpeed = getOrthoSpeedRange(frontalOverlapRatio = frontalOverlapRatio, photoMode = photoMode)
        val nuOrthoSpeed = if (orthoMaxSpeed.contains(speed)) {
            speed
        } else {
            speed.coerceAtMost(orthoMaxSpeed.endInclusive)
        }

        // With a separate oblique speed, obliqueSpeed is capped at the oblique maximum. Otherwise
        // it is set equal to the adjusted ortho speed, so both passes fly at one speed.
        val obliqueMaxSpeed = getObliqueSpeedRange(
            obliqueFrontalOverlapRatio = obliqueFrontalOverlapRatio,
            photoMode = photoMode
        )
        val nuObliqueSpeed = if (hasSeparateOblique) {
            obliqueSpeed.coerceAtMost(obliqueMaxSpeed.endInclusive)
        } else {
            nuOrthoSpeed
        }

        // Overlaps, margin, photo mode and dewarping pass through as given; every field not listed
        // keeps its value in the copy.
        return update(
            aircraftRotateType = yawRotate,
            definedGimbalPitch = nuGimbalPitch,
            definedRotateYaw = nuYaw,
            frontalOverlapRatio = frontalOverlapRatio,
            gimbalPitchRotationType = gimbalPitchRotate,
            hasCustomCameraAngle = hasCustomCameraAngle,
            hasElevationOptimization = hasElevationOp,
            hasSeparateObliqueSpeed = hasSeparateOblique,
            margin = margin,
            obliqueFrontalOverlapRatio = obliqueFrontalOverlapRatio,
            obliqueSideOverlapRatio = obliqueSideOverlapRatio,
            obliqueSpeed = nuObliqueSpeed,
            photoMode = photoMode,
            sideOverlapRatio = sideOverlapRatio,
            speed = nuOrthoSpeed,
            hasDewarping = hasDewarping
        )
    }

    /**
     * Applies the altitude values read from a flight plan template.
     */
    fun updateAltitudesFromTemplate(
        globalShootHeight: Measurement,
        obliqueGimbalPitch: Int,
        placemarkEllipsoidHeight: Measurement,
        placemarkHeight: Measurement
    ): AreaFlightPlan {
        // apply returns the same altitudeInfo object, so the returned plan and this one share it,
        // and both see whatever updateFromTemplate changes. No speed is re-checked here, unlike in
        // updateGsdInfo.
        val nuAltitudeInfo = altitudeInfo.apply {
            updateFromTemplate(
                globalShootHeight,
                obliqueGimbalPitch,
                placemarkEllipsoidHeight,
                placemarkHeight
            )
        }
        return update(
            altitudeInfo = nuAltitudeInfo
        )
    }

    /**
     * Same pattern as updateAltitudesFromTemplate: the geoid height goes into the shared
     * altitudeInfo in place, and the copy keeps every other field.
     */
    fun updateGeoidHeight(geoidHeight: Measurement): AreaFlightPlan {
        val nuAltitudeInfo = altitudeInfo.apply {
            updateGeoidHeight(
                geoidHeight
            )
        }
        return update(
            altitudeInfo = nuAltitudeInfo
        )
    }

    /**
     * Defaults equal the current altitude values. A call with no arguments therefore changes no
     * altitude field and only re-checks the ortho speed, which is how updateCommonDetails uses it.
     */
    fun updateGsdInfo(
        obliqueGimbalPitch: Int = altitudeInfo.obliqueGimbalPitch,
        obliqueGsd: Double = altitudeInfo.obliqueGsd,
        orthoGsd: Double = altitudeInfo.orthoGsd,
        routeAltitude: Measurement = altitudeInfo.routeAltitude,
        targetSurfaceToTakeoffPoint: Measurement = altitudeInfo.targetSurfaceToTakeoffPoint
    ): AreaFlightPlan {
        // Only the first argument that differs from its current value is applied, tested in this
        // order: orthoGsd, routeAltitude, targetSurfaceToTakeoffPoint, obliqueGimbalPitch,
        // obliqueGsd. Passing both a new orthoGsd and a new routeAltitude applies the gsd only, so
        // a second value needs its own call.
        if (orthoGsd != altitudeInfo.orthoGsd) {
            altitudeInfo.updateOrthoGsd(orthoGsd)
        } else if (routeAltitude != altitudeInfo.routeAltitude) {
            altitudeInfo.updateRouteAltitude(routeAltitude)
        } else if (targetSurfaceToTakeoffPoint != altitudeInfo.targetSurfaceToTakeoffPoint) {
            altitudeInfo.updateTargetSurfaceToTakeoffPoint(targetSurfaceToTakeoffPoint)
        } else if (obliqueGimbalPitch != altitudeInfo.obliqueGimbalPitch) {
            altitudeInfo.updateObliqueGimbalPitch(obliqueGimbalPitch)
        } else if (obliqueGsd != altitudeInfo.obliqueGsd) {
            altitudeInfo.updateObliqueGsd(obliqueGsd)
        }

        // The range is built from the orthoGsd left in altitudeInfo after the step above. The
        // speed is only lowered to the new maximum, never raised, and obliqueSpeed is not
        // re-checked here.
        val orthoMaxSpeed = getOrthoSpeedRange(orthoGsd = altitudeInfo.orthoGsd)
        val nuOrthoSpeed = if (orthoMaxSpeed.contains(speed)) {
            speed
        } else {
            speed.coerceAtMost(orthoMaxSpeed.endInclusive)
        }

        return update(
            altitudeInfo = altitudeInfo,
            speed = nuOrthoSpeed
        )
    }

    /**
     * Switches between ortho and oblique collection and applies area-level edits. It then hands
     * the camera-angle, oblique-speed and oblique-overlap values to updateAdvancedSettings, so
     * that method's resets and speed caps run on the updated plan.
     */
    fun updateAreaDetails(
        courseAngle: Int = this.courseAngle,
        hasElevationOptimization: Boolean = this.hasElevationOptimization,
        isOrthoCollection: Boolean = this.isOrthoCollection,
        safeTakeoffAltitude: Measurement = this.safeTakeoffAltitude,
        speed: Measurement = this.speed
    ): AreaFlightPlan {
        var nuCustomCameraAngle = hasCustomCameraAngle
        // Starts true for the ortho branch; updateAdvancedSettings still clears it for a thermal
        // camera.
        var nuSeparateOblique = true

        val nuElevationOptimization: Boolean
        val nuFrontalOverlapRatio: Int
        val nuSideOverlapRatio: Int

        // Ortho branch: the shared altitudeInfo's oblique gimbal pitch is set to -40 in place, and
        // the oblique overlaps go back to 70 and 60. The caller's elevation optimization is kept,
        // though updateAdvancedSettings turns it off when the custom camera angle is still on.
        // Oblique branch: the custom camera angle is forced off, elevation optimization is forced
        // on, and the current oblique overlaps are kept.
        if (isOrthoCollection) {
            nuCustomCameraAngle = hasCustomCameraAngle
            altitudeInfo.updateObliqueGimbalPitch(-40)
            nuElevationOptimization = hasElevationOptimization
            nuFrontalOverlapRatio = INITIAL_OBLIQUE_FRONTAL_OVERLAP_RATIO
            nuSideOverlapRatio = INITIAL_OBLIQUE_SIDE_OVERLAP_RATIO
        } else {
            nuSeparateOblique = hasSeparateObliqueSpeed && !selectedCameraModel.isThermal
            nuElevationOptimization = true
            nuCustomCameraAngle = false
            nuFrontalOverlapRatio = obliqueFrontalOverlapRatio
            nuSideOverlapRatio = obliqueSideOverlapRatio
        }

        // Speed and collection mode must be in this copy before updateAdvancedSettings runs,
        // because that method caps the copy's speed against ranges built from the copy's own
        // fields.
        val updated = update(
            altitudeInfo = altitudeInfo,
            courseAngle = courseAngle,
            hasElevationOptimization = nuElevationOptimization,
            isOrthoCollection = isOrthoCollection,
            safeTakeoffAltitude = safeTakeoffAltitude,
            speed = speed
        )

        return updated.updateAdvancedSettings(
            hasCustomCameraAngle = nuCustomCameraAngle,
            hasSeparateObliqueSpeed = nuSeparateOblique,
            obliqueFrontalOverlapRatio = nuFrontalOverlapRatio,
            obliqueSideOverlapRatio = nuSideOverlapRatio
        )
    }

    /**
     * Applies identity, completion action, altitude mode and payload choices, and keeps the camera
     * and lens choices consistent with the drone and camera. It then recomputes the mapping camera
     * type and re-checks the ortho speed.
     */
    fun updateCommonDetails(
        altitudeMode: WaypointMissionAltitudeModeOption = altitudeInfo.altitudeMode,
        completionActionType: MissionCompletionOption = this.completionActionType,
        createdTimestamp: Long = this.createdTimestamp,
        id: String = this.id,
        lastModifiedTimestamp: Long = this.lastModifiedTimestamp,
        name: String = this.name,
        selectedCameraModel: WaypointMissionCameraModelOption = this.selectedCameraModel,
        selectedDroneType: WaypointMissionDroneTypeOption = this.selectedDroneType,
        selectedLensTypes: List<WaypointMissionLensTypeOption> = this.selectedLensTypes,
    ): AreaFlightPlan {
        val nuSelectedCameraModel: WaypointMissionCameraModelOption
        val nuSelectedLensTypes: List<WaypointMissionLensTypeOption>

        // When the drone changes but the camera argument equals the current camera, the camera
        // becomes UNKNOWN and the lenses empty. When a different camera comes with the drone
        // change, the passed camera and lenses are taken as given.
        if (selectedDroneType != this.selectedDroneType) {
            nuSelectedCameraModel = if (selectedCameraModel == this.selectedCameraModel) {
                WaypointMissionCameraModelOption.UNKNOWN
            } else {
                selectedCameraModel
            }
            nuSelectedLensTypes = if (selectedCameraModel == this.selectedCameraModel) {
                emptyList()
            } else {
                selectedLensTypes
            }
        } else {
            nuSelectedCameraModel = selectedCameraModel
            // Same drone with a new camera: the lens list becomes the first selectable lens of
            // that camera, ignoring any lenses passed. getSelectableLensType must return at least
            // one entry, or subList throws IndexOutOfBoundsException. Same camera: the passed
            // lenses are sorted by their text in descending order, so the stored order does not
            // depend on the order picked.
            nuSelectedLensTypes = if (nuSelectedCameraModel != this.selectedCameraModel) {
                WaypointMissionLensTypeOption
                    .getSelectableLensType(nuSelectedCameraModel)
                    .subList(0, 1)
            } else {
                selectedLensTypes.sortedByDescending { it.toString() }
            }
        }

        // The mapping camera type is written into the shared altitudeInfo before the copy is made.
        // getFrontOverlap reads its image height, so later speed limits follow the new payload.
        altitudeInfo.updateCameraType(getDjiMappingCameraType(nuSelectedCameraModel, nuSelectedLensTypes))
        if (altitudeMode != altitudeInfo.altitudeMode) {
            altitudeInfo.updateMode(altitudeMode)
        }

        // The thermal test uses the camera argument, not nuSelectedCameraModel. A drone change
        // that resets the camera to UNKNOWN therefore still uses the flag of the camera passed in.
        val nuSelectedSeparateObliqueSpeed = hasSeparateObliqueSpeed && !selectedCameraModel.isThermal

        // updateGsdInfo runs on the new copy, so the ortho maximum uses the new camera model's
        // interval minimum and the new camera type.
        return update(
            altitudeInfo = altitudeInfo,
            completionActionType = completionActionType,
            createdTimestamp = createdTimestamp,
            hasSeparateObliqueSpeed = nuSelectedSeparateObliqueSpeed,
            id = id,
            lastModifiedTimestamp = lastModifiedTimestamp,
            name = name,
            selectedCameraModel = nuSelectedCameraModel,
            selectedDroneType = selectedDroneType,
            selectedLensTypes = nuSelectedLensTypes,
        ).updateGsdInfo()
    }

    /**
     * MAVIC_3E and any model not listed give WM265_WIDE. For MAVIC_3T, more than one lens gives
     * WM265_WIDE_IR, and a lone THERMAL lens gives WM265_IR. Anything else, including an empty
     * list, gives WM265_T_WIDE; for example, WIDE plus THERMAL selects WM265_WIDE_IR.
     */
    private fun getDjiMappingCameraType(
        selectedCameraModel: WaypointMissionCameraModelOption = this.selectedCameraModel,
        selectedLensTypes: List<WaypointMissionLensTypeOption> = this.selectedLensTypes
    ): MappingCameraType {
        return when (selectedCameraModel) {
            WaypointMissionCameraModelOption.MAVIC_3E -> MappingCameraType.WM265_WIDE
            WaypointMissionCameraModelOption.MAVIC_3T -> when {
                selectedLensTypes.size > 1 -> MappingCameraType.WM265_WIDE_IR
                selectedLensTypes.contains(WaypointMissionLensTypeOption.THERMAL) -> MappingCameraType.WM265_IR
                else -> MappingCameraType.WM265_T_WIDE
            }
            else -> MappingCameraType.WM265_WIDE
        }
    }

    /**
     * Distance left uncovered along the flight direction: image height times gsd, divided by 100,
     * times the fraction not overlapped. With height 3000, gsd 2.0 and 80 percent overlap: 3000 *
     * 2.0 / 100 = 60, times 0.2 = 12. A ratio of 100 gives 0, and a ratio above 100 gives a
     * negative value.
     */
    private fun getFrontOverlap(
        frontOverlapRatio: Int,
        gsd: Double
    ): Double {
        val imageHeight = altitudeInfo.djiCameraType.imageHeight
        return imageHeight * gsd / 100.0 * (1 - frontOverlapRatio / 100.0)
    }

    /**
     * In timed-interval mode, the front-overlap distance is divided by the minimum interval: 2.0
     * for MAVIC_3T and 0.7 for every other model, so 12 / 0.7 is about 17.14. In any other photo
     * mode, the distance itself is used as the value. The result goes through
     * convertMetersPerSecondToMph and is cut to one decimal with RoundingMode.DOWN, so 38.37 and
     * 38.39 both become 38.3.
     */
    private fun getMaxSpeed(
        frontalOverlapRatio: Int,
        gsd: Double,
        photoMode: WaypointActionType,
        selectedCameraModel: WaypointMissionCameraModelOption
    ): Measurement {
        val frontOverlap = getFrontOverlap(frontalOverlapRatio, gsd)

        val minTimeLapseInterval = if (selectedCameraModel == WaypointMissionCameraModelOption.MAVIC_3T) {
            MIN_RAPTOR_T_TIME_LAPSE_INTERVAL
        } else {
            MIN_RAPTOR_TIME_LAPSE_INTERVAL
        }

        val maxSpeed = if (photoMode == WaypointActionType.TIMED_INTERVAL_SHOT) {
            (frontOverlap / minTimeLapseInterval)
        } else{
            frontOverlap
        }

        val maxSpeedMph = BigDecimal(maxSpeed.convertMetersPerSecondToMph()).setScale(1, RoundingMode.DOWN).toDouble()

        return Measurement(MeasurementUnit.Speed.MilesPerHour, maxSpeedMph)
    }

    /**
     * Copy builder used by every update method. Each argument defaults to the current field, so
     * callers name only what changes. altitudeInfo and selectedLensTypes are passed on as the same
     * objects.
     */
    internal fun update(
        aircraftRotateType: WaypointAircraftYawOption = this.aircraftRotateType,
        altitudeInfo: AreaFlightPlanAltitudeInfo = this.altitudeInfo,
        completionActionType: MissionCompletionOption = this.completionActionType,
        courseAngle: Int = this.courseAngle,
        createdTimestamp: Long = this.createdTimestamp,
        definedGimbalPitch: Int = this.definedGimbalPitch,
        definedRotateYaw: Int = this.definedRotateYaw,
        frontalOverlapRatio: Int = this.frontalOverlapRatio,
        gimbalPitchRotationType: WaypointPitchRotateTypeOption = this.gimbalPitchRotationType,
        hasCustomCameraAngle: Boolean = this.hasCustomCameraAngle,
        hasElevationOptimization: Boolean = this.hasElevationOptimization,
        hasSeparateObliqueSpeed: Boolean = this.hasSeparateObliqueSpeed,
        hasSmartOblique: Boolean = this.hasSmartOblique,
        id: String = this.id,
        isOrthoCollection: Boolean = this.isOrthoCollection,
        lastModifiedTimestamp: Long = this.lastModifiedTimestamp,
        margin: Measurement = this.margin,
        name: String = this.name,
        obliqueFrontalOverlapRatio: Int = this.obliqueFrontalOverlapRatio,
        obliqueSideOverlapRatio: Int = this.obliqueSideOverlapRatio,
        obliqueSpeed: Measurement = this.obliqueSpeed,
        photoMode: WaypointActionType = this.photoMode,
        safeTakeoffAltitude: Measurement = this.safeTakeoffAltitude,
        selectedCameraModel: WaypointMissionCameraModelOption = this.selectedCameraModel,
        selectedDroneType: WaypointMissionDroneTypeOption = this.selectedDroneType,
        selectedLensTypes: List<WaypointMissionLensTypeOption> = this.selectedLensTypes,
        sideOverlapRatio: Int = this.sideOverlapRatio,
        speed: Measurement = this.speed,
        hasDewarping: Boolean = this.hasDewarping
    ): AreaFlightPlan {
        return AreaFlightPlan(
            aircraftRotateType = aircraftRotateType,
            altitudeInfo = altitudeInfo,
            completionActionType = completionActionType,
            courseAngle = courseAngle,
            createdTimestamp = createdTimestamp,
            definedGimbalPitch = definedGimbalPitch,
            definedRotateYaw = definedRotateYaw,
            frontalOverlapRatio = frontalOverlapRatio,
            gimbalPitchRotationType = gimbalPitchRotationType,
            hasCustomCameraAngle = hasCustomCameraAngle,
            hasElevationOptimization = hasElevationOptimization,
            hasSeparateObliqueSpeed = hasSeparateObliqueSpeed,
            hasSmartOblique = hasSmartOblique,
            id = id,
            isOrthoCollection = isOrthoCollection,
            lastModifiedTimestamp = lastModifiedTimestamp,
            margin = margin,
            name = name,
            obliqueFrontalOverlapRatio = obliqueFrontalOverlapRatio,
            obliqueSideOverlapRatio = obliqueSideOverlapRatio,
            obliqueSpeed = obliqueSpeed,
            photoMode = photoMode,
            safeTakeoffAltitude = safeTakeoffAltitude,
            selectedCameraModel = selectedCameraModel,
            selectedDroneType = selectedDroneType,
            selectedLensTypes = selectedLensTypes,
            sideOverlapRatio = sideOverlapRatio,
            speed = speed,
            hasDewarping = hasDewarping
        )
    }

    companion object {
        /**
         * Minimum time-lapse intervals that getMaxSpeed divides by: the T value applies only to
         * MAVIC_3T.
         */
        private const val MIN_RAPTOR_TIME_LAPSE_INTERVAL = 0.7
        private const val MIN_RAPTOR_T_TIME_LAPSE_INTERVAL = 2.0

        /**
         * Starting takeoff altitude and oblique overlaps for the default constructor.
         * updateAreaDetails also restores the two overlap ratios when switching to ortho
         * collection.
         */
        private val INITIAL_SAFE_TAKEOFF_ALTITUDE_FT = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 66.0)
        private const val INITIAL_OBLIQUE_FRONTAL_OVERLAP_RATIO = 70
        private const val INITIAL_OBLIQUE_SIDE_OVERLAP_RATIO = 60

        /**
         * Builds a new oblique sample plan on every read, with a MAVIC_3T camera, wide and thermal
         * lenses, an empty id and both speeds at 16.3 mph. Its speeds are not checked against the
         * speed ranges.
         */
        val obliquePreview: AreaFlightPlan get() {
            return AreaFlightPlan(
                aircraftRotateType = WaypointAircraftYawOption.ALONG_ROUTE,
                altitudeInfo = AreaFlightPlanAltitudeInfo(),
                completionActionType = MissionCompletionOption.RTH,
                courseAngle = 0,
                createdTimestamp = 0L,
                definedGimbalPitch = -90,
                definedRotateYaw = 0,
                frontalOverlapRatio = 80,
                gimbalPitchRotationType = WaypointPitchRotateTypeOption.DEFINED,
                hasCustomCameraAngle = false,
                hasElevationOptimization = true,
                hasSeparateObliqueSpeed = true,
                hasSmartOblique = false,
                id = "",
                isOrthoCollection = false,
                lastModifiedTimestamp = 0L,
                margin = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
                name = "Create-Mapping-Route",
                obliqueFrontalOverlapRatio = 70,
                obliqueSideOverlapRatio = 60,
                obliqueSpeed = Measurement(MeasurementUnit.Speed.MilesPerHour, 16.3),
                photoMode = WaypointActionType.TIMED_INTERVAL_SHOT,
                safeTakeoffAltitude = INITIAL_SAFE_TAKEOFF_ALTITUDE_FT,
                selectedCameraModel = WaypointMissionCameraModelOption.MAVIC_3T,
                selectedDroneType = WaypointMissionDroneTypeOption.MAVIC_3_SERIES,
                selectedLensTypes = listOf(
                    WaypointMissionLensTypeOption.WIDE,
                    WaypointMissionLensTypeOption.THERMAL,
                ),
                sideOverlapRatio = 70,
                speed = Measurement(MeasurementUnit.Speed.MilesPerHour, 16.3),
                hasDewarping = false
            )
        }

        /**
         * Same as obliquePreview, except that isOrthoCollection and hasCustomCameraAngle are true.
         */
        val orthoPreview: AreaFlightPlan get() {
            return AreaFlightPlan(
                aircraftRotateType = WaypointAircraftYawOption.ALONG_ROUTE,
                altitudeInfo = AreaFlightPlanAltitudeInfo(),
                completionActionType = MissionCompletionOption.RTH,
                courseAngle = 0,
                createdTimestamp = 0L,
                definedGimbalPitch = -90,
                definedRotateYaw = 0,
                frontalOverlapRatio = 80,
                gimbalPitchRotationType = WaypointPitchRotateTypeOption.DEFINED,
                hasCustomCameraAngle = true,
                hasElevationOptimization = true,
                hasSeparateObliqueSpeed = true,
                hasSmartOblique = false,
                id = "",
                isOrthoCollection = true,
                lastModifiedTimestamp = 0L,
                margin = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
                name = "Create-Mapping-Route",
                obliqueFrontalOverlapRatio = 70,
                obliqueSideOverlapRatio = 60,
                obliqueSpeed = Measurement(MeasurementUnit.Speed.MilesPerHour, 16.3),
                photoMode = WaypointActionType.TIMED_INTERVAL_SHOT,
                safeTakeoffAltitude = INITIAL_SAFE_TAKEOFF_ALTITUDE_FT,
                selectedCameraModel = WaypointMissionCameraModelOption.MAVIC_3T,
                selectedDroneType = WaypointMissionDroneTypeOption.MAVIC_3_SERIES,
                selectedLensTypes = listOf(
                    WaypointMissionLensTypeOption.WIDE,
                    WaypointMissionLensTypeOption.THERMAL,
                ),
                sideOverlapRatio = 70,
                speed = Measurement(MeasurementUnit.Speed.MilesPerHour, 16.3),
                hasDewarping = false
            )
        }
    }
}
