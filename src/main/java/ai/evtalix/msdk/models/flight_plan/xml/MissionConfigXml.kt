/*
 * Builds mission-wide settings from a mission configuration XML element, reading its children
 * strictly in document order through a Konsumer, and keeps the defaults when constructed empty.
 * The parsing constructor sets the completion action, takeoff height, drone type, camera model and
 * climb-to-start flag. It reads several other children and discards them only to move past them.
 * The camera model is derived from the drone type parsed just before it.
 */
package ai.evtalix.msdk.models.flight_plan.xml

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt

class MissionConfigXml {
    var missionCompletionOption: MissionCompletionOption = MissionCompletionOption.RTH
        private set
    var safeTakeoffHeight: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 66.0)
        private set
    var selectedCameraModel: WaypointMissionCameraModelOption= WaypointMissionCameraModelOption.UNKNOWN
        private set
    var selectedDroneType: WaypointMissionDroneTypeOption = WaypointMissionDroneTypeOption.UNKNOWN
        private set
    var climbToStartEnabled: Boolean = false
        private set


    constructor()

    constructor(konsumer: Konsumer) : this() {
        // True only for the exact text "pointToPoint"; any other mode leaves climb-to-start
        // disabled.
        climbToStartEnabled = konsumer.childText("flyToWaylineMode") == "pointToPoint"

        missionCompletionOption = MissionCompletionOption.fromDjiTemplate(konsumer.childText("finishAction"))
        // Read and discarded so the children that follow are reached in the expected order.
        konsumer.childText("exitOnRCLost")
        konsumer.childText("executeRCLostAction")

        safeTakeoffHeight = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, konsumer.childText("takeOffSecurityHeight").toDouble())
        konsumer.childTextOrNull("takeOffRefPoint")
        konsumer.childTextOrNull("takeOffRefPointAGLHeight")
        konsumer.childText("globalTransitionalSpeed")
        konsumer.childTextOrNull("globalRTHHeight")

        konsumer.child("droneInfo") {
            selectedDroneType = WaypointMissionDroneTypeOption.fromDjiTemplate(childInt("droneEnumValue"))
            selectedCameraModel = WaypointMissionCameraModelOption.fromDji(
                selectedDroneType = selectedDroneType,
                subTypeEnum = childInt("droneSubEnumValue")
            )
        }

        // Skips any remaining children of the element.
        konsumer.skipContents()
    }
}
