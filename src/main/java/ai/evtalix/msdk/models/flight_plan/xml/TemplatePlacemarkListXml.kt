/*
 * Turns the Placemark XML elements into flight plan waypoints, reading each Placemark's children
 * in document order: coordinates, index, heights, speed, heading and turn settings, gimbal pitch
 * and action groups. Values absent from a Placemark keep local defaults. One mutable index,
 * intervalEndIndex, is shared across Placemarks. An interval-shot action group records its end
 * index, and a later Placemark with that index gets an EXIT action at the front of its list, so
 * Placemarks must be processed one after another.
 */
package ai.evtalix.msdk.models.flight_plan.xml

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.options.RotationDirectionType
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt

class TemplatePlacemarkListXml {
    var waypointList: List<SingleFlightPlanWaypoint> = emptyList()
        private set

    constructor()

    constructor(konsumer: Konsumer) : this() {
        var intervalEndIndex = -1
        // Each Placemark yields one waypoint, and the final toList collects them in document
        // order.
        waypointList = konsumer.childrenSequence("Placemark") {
            val actions = arrayListOf<SingleWaypointAction>()
            var yaw = Measurement(MeasurementUnit.Angle.Degrees, 0.0)
            var yawSetting = WaypointAircraftYawOption.ALONG_ROUTE
            var rotationDirection = RotationDirectionType.AUTO
            var latitude = 36.0710395
            var longitude = -75.7127009
            var speed = FlightPlanConstants.MAX_DRONE_SPEED
            var travelType = WaypointTravelType.STRAIGHT_ROUTE_WITH_STOPS

            child("Point") {
                val coordinates = childText("coordinates")
                    .split(",")

                // The text is split on commas; the first value becomes longitude and the last
                // becomes latitude, so "-75.7,36.07" gives longitude -75.7 and latitude 36.07.
                latitude = coordinates.last().toDouble()
                longitude = coordinates.first().toDouble()
            }

            val index = childInt("index")

            // The relative altitude is height minus ellipsoidHeight
            val ellipsoidHeight = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, childText("ellipsoidHeight").toDouble())
            // For example, height 120 m and ellipsoidHeight 80 m give a relative altitude of 40 m,
            // and a geoid height of ellipsoidHeight minus height (-40 m).
            val height = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, childText("height").toDouble())

            // Only the text "1" enables the flag; an absent element or any other text means false.
            val useGlobalHeight = childTextOrNull("useGlobalHeight") == "1"
            val useGlobalSpeed = childTextOrNull("useGlobalSpeed") == "1"

            // When present, the speed is taken as meters per second; otherwise MAX_DRONE_SPEED
            // stays.
            childTextOrNull("waypointSpeed")?.toDouble()?.let {
                speed = Measurement(MeasurementUnit.Speed.MetersPerSecond, it)
            }

            // HEADING SETTINGS
            val useGlobalHeadingParam = childTextOrNull("useGlobalHeadingParam") == "1"
            // Yaw, yaw mode and rotation direction change only if this element exists; the angle
            // is read as an integer number of degrees.
            childOrNull("waypointHeadingParam") {
                yawSetting = WaypointAircraftYawOption.fromDji(childText("waypointHeadingMode"))
                yaw = Measurement(MeasurementUnit.Angle.Degrees, childInt("waypointHeadingAngle").toDouble())
                childText("waypointPoiPoint") // read and ignored
                rotationDirection = RotationDirectionType.fromDJI(childText("waypointHeadingPathMode"))
                skipContents()
            }
            // TURN SETTINGS
            val useGlobalTurnParam = childTextOrNull("useGlobalTurnParam") == "1"
            // Default turn mode, used when waypointTurnParam is absent.
            var waypointTurnMode = "toPointAndStopWithDiscontinuityCurvature"
            childOrNull("waypointTurnParam") {
                waypointTurnMode = childText("waypointTurnMode")
                skipContents()
            }

            // A missing pitch becomes 0 degrees.
            val gimbalPitchAngle = Measurement(
                MeasurementUnit.Angle.Degrees,
                childTextOrNull("gimbalPitchAngle")?.toDouble() ?: 0.0
            )

            val useStraightLine = childInt("useStraightLine") == 1

            // When the global turn parameter is in use, the travel type stays
            // STRAIGHT_ROUTE_WITH_STOPS; otherwise it is derived from the turn mode and the
            // straight-line flag.
            if (!useGlobalTurnParam) {
                travelType = WaypointTravelType.fromGlobalDJI(waypointTurnMode, useStraightLine)
            }

            // This check runs before this Placemark's own action groups are parsed, so it only
            // reacts to an end index recorded by an earlier Placemark; for example, a distance
            // group ending at 5 adds EXIT to the Placemark with index 5.
            if (intervalEndIndex == index) {
                // Add trigger when interval reaches end index
                actions.add(
                    SingleWaypointAction(type = WaypointActionType.EXIT),
                )
            }

            val actionGroupActions = childrenSequence("actionGroup") {
                // The id, start index and mode are read to move past them; only the end index is
                // used.
                val actionGroupId = childInt("actionGroupId")

                val actionGroupStartIndex = childInt("actionGroupStartIndex")
                val actionGroupEndIndex = childInt("actionGroupEndIndex")
                val actionGroupMode = childText("actionGroupMode")

                // Interval trigger actions
                var triggerType: String? = null
                var groupActions = listOf<SingleWaypointAction>()
                child("actionTrigger") {
                    triggerType = childText("actionTriggerType")

                    // Trigger types other than multipleDistance and multipleTiming map to EXIT
                    // here.
                    val action = if (triggerType == "multipleDistance") {
                        SingleWaypointAction(type = WaypointActionType.DISTANCE_INTERVAL_SHOT)
                    } else if (triggerType == "multipleTiming") {
                        SingleWaypointAction(type = WaypointActionType.TIMED_INTERVAL_SHOT)
                    } else {
                        SingleWaypointAction(type = WaypointActionType.EXIT)
                    }

                    // Only interval types read actionTriggerParam and record the end index.
                    // Otherwise groupActions stays empty, and the group's regular action elements
                    // are parsed below.
                    if (action.type.isIntervalAction) {
                        // The parameter is in meters for distance shots and in seconds for timed
                        // shots; multipleTiming with a parameter of 3 gives a 3 s timed interval
                        // shot.
                        val measurementType = if (action.type == WaypointActionType.DISTANCE_INTERVAL_SHOT)
                            MeasurementUnit.Distance.ShortDistance.Meters
                        else
                            MeasurementUnit.Time.Seconds

                        groupActions = listOf(
                            action.updateIntData(
                                Measurement(measurementType, childInt("actionTriggerParam").toDouble())
                            )
                        )
                        intervalEndIndex = actionGroupEndIndex
                    }


                }

                // Add regular actions if no interval action was found
                if (groupActions.isEmpty()) {
                    // Each action element is parsed by SingleWaypointAction from the current
                    // Konsumer position.
                    groupActions = childrenSequence("action") {
                        SingleWaypointAction(konsumer = this)
                    }.toList()
                }

                // Skips the remaining children of the actionGroup.
                skipContents()
                groupActions
            }.flatten().toList()

            // The actions from all groups are flattened into one list, which follows any EXIT
            // added above.
            actions.addAll(actionGroupActions)

            skipContents() // skip current node - Placemark


            // Build the waypoint from the parsed values
            SingleFlightPlanWaypoint(
                actionList = actions,
                aircraftYaw = yaw,
                aircraftYawMode = yawSetting,
                aircraftYawRotationDirection = rotationDirection,
                relativeAltitude = height.minus(ellipsoidHeight),
                gimbalPitch = gimbalPitchAngle,
                index = index,
                latitude = latitude,
                longitude = longitude,
                geoidHeight = ellipsoidHeight.minus(height),
                speed = speed,
                useGlobalAircraftYaw = useGlobalHeadingParam,
                useGlobalAltitude = useGlobalHeight,
                useGlobalSpeed = useGlobalSpeed,
                useGlobalTravelType = useGlobalTurnParam,
                waypointTravelType = travelType
            )
        }.toList()
    }
}
