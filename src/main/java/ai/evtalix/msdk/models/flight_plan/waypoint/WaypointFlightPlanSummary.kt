/*
 * Derives a waypoint mission's headline figures (estimated duration in seconds, flight distance in
 * meters, altitude range and expected photo count) from its ordered waypoint list. updateSummary
 * walks the waypoints once. It sums leg distances and times, counts single-shot photo actions, and
 * tracks one open interval-shot action until a later interval action closes it.
 * getEstimatedTimeFromActions supplies each waypoint's action seconds. Each call returns a new
 * summary and leaves this one unchanged, so callers must keep the returned value.
 */
package ai.evtalix.msdk.models.flight_plan.waypoint

import ai.evtalix.aircontrol2.util.ext.convertSecondsToHoursMinutesSeconds
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import android.content.Context

import com.dji.wpmzsdk.common.utils.kml.GpsUtils

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Values are stored as Measurement so callers can read them in any unit.
 */
class WaypointFlightPlanSummary(
	val estimatedDurationSeconds: Measurement,
	val flightDistance: Measurement,
	val maxAltitude: Measurement,
	val minAltitude: Measurement,
	val photoCount: Int
) {
	/**
	 * Empty summary with every figure zero, in seconds and feet.
	 */
	constructor() : this(
		estimatedDurationSeconds = Measurement(MeasurementUnit.Time.Seconds, 0.0),
		flightDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
		maxAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
		minAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
		photoCount = 0
	)

	/**
	 * Truncates the stored duration to whole seconds before splitting it into hours, minutes and
	 * seconds and formatting it with the given context.
	 */
	fun getDurationString(context: Context) : String {
		return estimatedDurationSeconds.getValue(MeasurementUnit.Time.Seconds).toLong().convertSecondsToHoursMinutesSeconds().getDurationString(context)
	}

	/**
	 * Updates the summary for a given waypoint list, returning the
	 * result as a new [WaypointFlightPlanSummary] instance.
	 */
	fun updateSummary(
		flightPlan: WaypointFlightPlan,
		waypointList: List<SingleFlightPlanWaypoint>
	) : WaypointFlightPlanSummary {
		// The climb to the first waypoint's altitude, or to the plan's altitude when the list is
		// empty, seeds the duration at maximum drone speed; for example, 60 m at 10 m/s gives 6 s.
		val maxHeight = waypointList
			.firstOrNull()
			?.relativeAltitude
			?.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
			?: flightPlan.relativeAltitude.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
		val droneSpeedMetersPerSecond = FlightPlanConstants.MAX_DRONE_SPEED.getValue(MeasurementUnit.Speed.MetersPerSecond)
		val estimatedDurationSeconds = (maxHeight / droneSpeedMetersPerSecond)
			.roundToInt()

		var flightDistance = 0.0
		var estimatedSeconds = estimatedDurationSeconds
		var totalNumberOfPhotos = 0
		// An action of type EXIT means no interval shot is open; the interval distance and seconds
		// grow only while one is open.
		var currentIntervalAction = SingleWaypointAction(WaypointActionType.EXIT)
		var currentIntervalActionDistance = 0.0
		var currentIntervalActionSeconds = 0

		// Each waypoint's leg runs to the next one and is taken as an absolute distance; the last
		// waypoint has no outgoing leg, so it adds 0.
		waypointList.forEachIndexed { index, waypoint ->
			val currentWaypointDistance = if (index < waypointList.lastIndex) {
				val nextWaypoint = waypointList[index + 1]
				abs(GpsUtils.distance(
					waypoint.latitude, waypoint.longitude,
					nextWaypoint.latitude, nextWaypoint.longitude
				))
			} else {
				0.0
			}
			flightDistance += currentWaypointDistance

			// Leg time uses this waypoint's own speed. First and last waypoints add their
			// travel-type estimate directly to the running total, while intermediate ones fold it
			// into the leg time so it also counts toward an open timed interval.
			var secondsBetweenNextWaypoint = (currentWaypointDistance / waypoint.speed.getValue(MeasurementUnit.Speed.MetersPerSecond)).roundToInt()
			if (index == 0 || index == waypointList.lastIndex) {
				estimatedSeconds += waypoint.waypointTravelType.waypointDurationEstimate
			} else {
				secondsBetweenNextWaypoint += waypoint.waypointTravelType.waypointDurationEstimate
			}
			var totalWaypointSeconds = estimatedSeconds + secondsBetweenNextWaypoint

			// This runs before the interval actions below, so when an interval closes at this
			// waypoint, the leg leaving it is still counted in that interval.
			if (currentIntervalAction.type != WaypointActionType.EXIT) {
				// only add up distance and time if we have an interval action
				currentIntervalActionDistance += currentWaypointDistance
				currentIntervalActionSeconds += secondsBetweenNextWaypoint
			}
			// Each TAKE_PHOTO and FIXED_ANGLE_SHOT counts as one photo and adds one second.
			val takePhotoInWaypointCount = waypoint.actionList.count { action ->
				action.type == WaypointActionType.TAKE_PHOTO
			}
			totalNumberOfPhotos += takePhotoInWaypointCount
			totalWaypointSeconds += takePhotoInWaypointCount

			val fixedAnglePhotoCountInWaypoint = waypoint.actionList.count { action ->
				action.type == WaypointActionType.FIXED_ANGLE_SHOT
			}
			totalNumberOfPhotos += fixedAnglePhotoCountInWaypoint
			totalWaypointSeconds += fixedAnglePhotoCountInWaypoint

			totalWaypointSeconds += getEstimatedTimeFromActions(waypoint)

			// Only one interval shot is open at a time, and a second start while one is open is
			// ignored. The accumulation above ran while nothing was open, so a starting action
			// adds its own outgoing leg here.
			waypoint.actionList
				.filter {
					it.type.isIntervalAction
				}
				.forEach { action ->
				when (action.type) {
					WaypointActionType.TIMED_INTERVAL_SHOT,
					WaypointActionType.DISTANCE_INTERVAL_SHOT -> {
						if (currentIntervalAction.type == WaypointActionType.EXIT) {
							// only add up distance and time if we have an interval action
							currentIntervalAction = action
							currentIntervalActionDistance += currentWaypointDistance
							currentIntervalActionSeconds += secondsBetweenNextWaypoint
						}
					}
					else -> {
						// Any other interval action closes the open one. Timed intervals use
						// integer division, so 25 s at a 10 s interval gives 2. Distance intervals
						// round and add one, so 42 m at 10 m gives 4 + 1 = 5.
						val intervalUnit = (if (currentIntervalAction.type == WaypointActionType.TIMED_INTERVAL_SHOT) currentIntervalAction.intData1?.getValue(MeasurementUnit.Time.Seconds) else currentIntervalAction.intData1?.getValue(MeasurementUnit.Distance.ShortDistance.Meters))?.roundToInt() ?: 0
						val estimatedIntervalPhotoCount = if (currentIntervalAction.type == WaypointActionType.EXIT) {
							0
						} else if (currentIntervalAction.type == WaypointActionType.TIMED_INTERVAL_SHOT) {
							currentIntervalActionSeconds / intervalUnit
						} else {
							(currentIntervalActionDistance / intervalUnit).roundToInt() + 1
						}
						totalNumberOfPhotos += estimatedIntervalPhotoCount

						// remove the active interval action and reset the distance and time
						currentIntervalAction = SingleWaypointAction(WaypointActionType.EXIT)
						currentIntervalActionDistance = 0.0
						currentIntervalActionSeconds = 0
					}
				}
			}

			// The running total now includes this waypoint's leg time and action time.
			estimatedSeconds = totalWaypointSeconds

			// Unlike the closing branch, the timed case here divides as doubles and rounds, so 25
			// s at 10 s gives 3.
			if (index == waypointList.lastIndex && currentIntervalAction.type != WaypointActionType.EXIT) {
				// if for whatever reason we are finishing in a scanning interval action state, just add up the number of photos
				//  that would have been taken
				totalNumberOfPhotos += if (currentIntervalAction.type == WaypointActionType.TIMED_INTERVAL_SHOT) {
					val intervalUnitSeconds = currentIntervalAction.intData1?.getValue(MeasurementUnit.Time.Seconds) ?: 0.0
					(currentIntervalActionSeconds / intervalUnitSeconds).roundToInt()
				} else {
					val intervalUnitMeters = currentIntervalAction.intData1?.getValue(MeasurementUnit.Distance.ShortDistance.Meters) ?: 0.0
					(currentIntervalActionDistance / intervalUnitMeters).roundToInt() + 1
				}
			}
		}

		// Altitudes come from the waypoints, not the plan; with no waypoints both fall back to 0
		// ft, and the duration is only the climb time.
		return WaypointFlightPlanSummary(
			estimatedDurationSeconds = Measurement(MeasurementUnit.Time.Seconds, estimatedSeconds.toDouble()),
			flightDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, flightDistance),
			maxAltitude = waypointList.maxByOrNull { it.relativeAltitude }?.relativeAltitude ?: Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
			minAltitude = waypointList.minByOrNull { it.relativeAltitude }?.relativeAltitude ?: Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
			photoCount = totalNumberOfPhotos
		)
	}

	/**
	 * Returns whole seconds for one waypoint's actions, accumulated in totalDistance: hover
	 * durations plus one second per START_RECORDING, then the rotation terms.
	 */
	private fun getEstimatedTimeFromActions(waypoint: SingleFlightPlanWaypoint) : Int {
		var totalDistance = 0

		totalDistance += waypoint.actionList
			.filter { action ->
				action.type == WaypointActionType.HOVER
			}
			.sumBy {
				it.intData1?.getValue(MeasurementUnit.Time.Seconds)?.roundToInt() ?: 0
			}
		totalDistance += waypoint.actionList
			.count { action ->
				action.type == WaypointActionType.START_RECORDING
			}
		// yaw rotation is calculated using a relative approach, so keep up.
		var previousYaw = waypoint.aircraftYaw.getValue(MeasurementUnit.Angle.Degrees).roundToInt()
		var differenceInYaw = 0
		// Each AIRCRAFT_ROTATE overwrites differenceInYaw, so only the last change counts. For
		// example, yaw 0 then rotations to 90 and 30 leave 60, which adds 6 s at one second per 10
		// degrees.
		waypoint.actionList
			.filter { action ->
				action.type == WaypointActionType.AIRCRAFT_ROTATE
			}
			.forEach { action ->
				val currentYaw = action.intData1?.getValue(MeasurementUnit.Angle.Degrees)?.roundToInt() ?: 0
				differenceInYaw = abs(previousYaw - currentYaw)
				previousYaw = currentYaw
			}
		totalDistance += differenceInYaw / 10
		// Pitch works the same way, but integer division by 90 means a change under 90 degrees
		// adds nothing.
		var previousPitch = waypoint.gimbalPitch.getValue(MeasurementUnit.Angle.Degrees).roundToInt()
		var differenceInPitch = 0
		waypoint.actionList
			.filter { action ->
				action.type == WaypointActionType.GIMBAL_PITCH_ROTATION
			}
			.forEach { action ->
				val currentPitch = action.intData1?.getValue(MeasurementUnit.Angle.Degrees)?.roundToInt() ?: 0
				differenceInPitch = abs(previousPitch - currentPitch)
				previousPitch = currentPitch
			}

		return totalDistance + differenceInPitch / 90
	}
}
