/*
 * Turns a waypoint's values into editable display strings for a settings screen, keeping each
 * measurement in its own unit. The waypoint constructor formats the values once, and update
 * returns a new instance with the chosen fields replaced and the rest kept.
 */
package ai.evtalix.msdk.models.flight_plan.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement

import kotlin.math.roundToInt

class WaypointSettingsScreenInfo(
	val definedYawAngle: ScreenMeasurement,
	val gimbalPitch: ScreenMeasurement,
	val latitude: String,
	val longitude: String,
	val relativeAltitude: ScreenMeasurement,
	val speed: ScreenMeasurement
) {
	/**
	 * Blank text fields with fixed default units.
	 */
	constructor() : this(
		definedYawAngle = ScreenMeasurement(MeasurementUnit.Angle.Degrees, ""),
		gimbalPitch = ScreenMeasurement(MeasurementUnit.Angle.Degrees, ""),
		latitude = "",
		longitude = "",
		relativeAltitude = ScreenMeasurement(MeasurementUnit.Angle.Degrees, ""),
		speed = ScreenMeasurement(MeasurementUnit.Speed.MilesPerHour, "")
	)

	/**
	 * Yaw and pitch are rounded to whole numbers, coordinates get seven decimals, and altitude and
	 * speed get one. String.format uses the default locale, so the decimal separator can vary.
	 */
	constructor(waypoint: SingleFlightPlanWaypoint) : this(
		ScreenMeasurement(
			waypoint.aircraftYaw.unit,
			waypoint.aircraftYaw.getValue(waypoint.aircraftYaw.unit).roundToInt().toString()
		),
		ScreenMeasurement(
			waypoint.gimbalPitch.unit,
			waypoint.gimbalPitch.getValue(waypoint.gimbalPitch.unit).roundToInt().toString()
		),
		"%.7f".format(waypoint.latitude),
		"%.7f".format(waypoint.longitude),
		ScreenMeasurement(
			waypoint.relativeAltitude.unit,
			"%.1f".format(waypoint.relativeAltitude.getValue(waypoint.relativeAltitude.unit))
		),
		ScreenMeasurement(
			waypoint.speed.unit,
			"%.1f".format(waypoint.speed.getValue(waypoint.speed.unit))
		)
	)

	/**
	 * Defaults keep the current values, so callers pass only the fields that changed.
	 */
	fun update(
		definedYawAngle: ScreenMeasurement = this.definedYawAngle,
		gimbalPitch: ScreenMeasurement = this.gimbalPitch,
		latitude: String = this.latitude,
		longitude: String = this.longitude,
		relativeAltitude: ScreenMeasurement = this.relativeAltitude,
		speed: ScreenMeasurement = this.speed
	) : WaypointSettingsScreenInfo {
		return WaypointSettingsScreenInfo(
			definedYawAngle,
			gimbalPitch,
			latitude,
			longitude,
			relativeAltitude,
			speed
		)
	}
}
