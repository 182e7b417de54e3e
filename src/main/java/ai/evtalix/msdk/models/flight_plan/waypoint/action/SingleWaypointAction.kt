/*
 * Models one action attached to a waypoint: its type, an id, up to three measured values and an
 * optional text. An action is either created empty for a type or read from a DJI wayline action
 * element, where the actuator function picks the type and that type decides which parameter
 * children are read and where their values are stored. Instances are changed only through the
 * update methods, which return a copy with the same id and type.
 */
package ai.evtalix.msdk.models.flight_plan.waypoint.action

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import java.util.UUID

/**
 * Represents a single action that can be paired with a waypoint.
 * The type constructor creates an empty action of the given type, while the Konsumer constructor
 * reads an action from DJI wayline XML
 */
class SingleWaypointAction {
    /**
     * A new random id is made for each instance, including parsed ones; update() copies it so that
     * edited versions keep the same identity.
     */
    var id: String = UUID.randomUUID().toString()
        private set

    val type: WaypointActionType

    var intData1: Measurement? = null
        private set
    var intData2: Measurement? = null
        private set
    var intData3: Measurement? = null
        private set
    var textData: String? = null
        private set

    constructor(type: WaypointActionType) {
        this.type = type
    }

    // used to parse a DJI action from XML
    @Suppress("unused")
    constructor(konsumer: Konsumer) {
        // The actionId is read only to move past it; the id above is not taken from the XML.
        konsumer.childInt("actionId")
        type = WaypointActionType.fromDji(konsumer.childText("actionActuatorFunc"))

        // Child elements are read in the order they appear, so each branch must read them in
        // exactly that order, even values it discards.
        konsumer.child("actionActuatorFuncParam") {
            when (type) {
                WaypointActionType.AIRCRAFT_ROTATE -> {
                    intData1 = Measurement(
                        MeasurementUnit.Angle.Degrees,
                        childText("aircraftHeading").toDouble()
                    )
                }

                WaypointActionType.CAMERA_ZOOM -> {
                    childInt("payloadPositionIndex")

                    // The focalLength text is turned into a zoom factor, for example whatever
                    // FlightPlanConstants gives for a focal length, and stored as intData1.
                    val durationSeconds = childText("focalLength").toDouble()
                    intData1 = Measurement(
                        MeasurementUnit.CameraZoom.Zoom,
                        FlightPlanConstants.convertFocalLengthToZoom(durationSeconds)
                    )
                }

                WaypointActionType.CREATE_FOLDER -> {
                    // The directory name is optional; when it is absent, textData stays null.
                    childTextOrNull("directoryName")?.let { folderName ->
                        textData = folderName
                    }
                }

                WaypointActionType.FIXED_ANGLE_SHOT -> {
                    // Pitch and yaw are parsed with toInt, so a fractional value in the text
                    // throws NumberFormatException.
                    val gimbalPitch = childText("gimbalPitchRotateAngle").toInt()
                    childInt("gimbalPitchRollAngle")
                    val gimbalYaw = childText("gimbalYawRotateAngle").toInt()
                    childInt("focusX")
                    childInt("focusY")
                    childInt("focusRegionWidth")
                    childInt("focusRegionHeight")
                    val focalLength = childText("focalLength").toDouble()
                    childInt("aircraftHeading")
                    childInt("accurateFrameValid")
                    childInt("payloadPositionIndex")
                    childInt("useGlobalPayloadLensIndex")
                    childInt("targetAngle")
                    childText("actionUUID")
                    childInt("imageWidth")
                    childInt("imageHeight")
                    childInt("AFPos")
                    childInt("gimbalPort")
                    childInt("orientedCameraType")
                    childText("orientedFilePath")
                    childTextOrNull("orientedFileSuffix")?.let { filePrefix ->
                        textData = filePrefix
                    }

                    // The layout for this type is pitch in intData1, yaw in intData2, zoom in
                    // intData3 and the oriented file suffix in textData.
                    intData1 = Measurement(MeasurementUnit.Angle.Degrees, gimbalPitch.toDouble())
                    intData2 = Measurement(MeasurementUnit.Angle.Degrees, gimbalYaw.toDouble())
                    intData3 = Measurement(
                        MeasurementUnit.CameraZoom.Zoom,
                        FlightPlanConstants.convertFocalLengthToZoom(focalLength)
                    )
                }

                WaypointActionType.GIMBAL_PITCH_ROTATION -> {
                    // The heading base may be absent, and the rotate mode and enable flag are read
                    // only to move past them.
                    childTextOrNull("gimbalHeadingYawBase")
                    childText("gimbalRotateMode")
                    childInt("gimbalPitchRotateEnable")
                    val gimbalPitch = childText("gimbalPitchRotateAngle")

                    intData1 = Measurement(MeasurementUnit.Angle.Degrees, gimbalPitch.toDouble())
                }

                WaypointActionType.HOVER -> {
                    val timeSeconds = childText("hoverTime").toDouble()
                    intData1 = Measurement(MeasurementUnit.Time.Seconds, timeSeconds)
                }

                WaypointActionType.START_RECORDING, WaypointActionType.TAKE_PHOTO -> {
                    // The fileSuffix element is required here and becomes textData.
                    textData = childText("fileSuffix")
                }

                else -> { /* take no action */
                }
            }

            // Skips any children that the branch above did not read, including all of them for
            // types that have no branch.
            skipContents()
        }

        // Skips whatever is left in the action element after the parameter block.
        konsumer.skipContents()
    }

    /**
     * Each argument defaults to the current value, so a caller passes only the values that change;
     * textData is carried over.
     */
    fun updateIntData(
        intData1: Measurement? = this.intData1,
        intData2: Measurement? = this.intData2,
        intData3: Measurement? = this.intData3
    ): SingleWaypointAction {
        return update(intData1, intData2, intData3)
    }

    /**
     * Replaces only the text and keeps all three measurements.
     */
    fun updateTextData(text: String): SingleWaypointAction {
        return update(textData = text)
    }

    private fun update(
        sliderData1: Measurement? = this.intData1,
        sliderData2: Measurement? = this.intData2,
        sliderData3: Measurement? = this.intData3,
        textData: String? = this.textData
    ): SingleWaypointAction {
        // The type constructor gives a fresh random id, so the next line restores the original
        // one.
        val updatedAction = SingleWaypointAction(this.type)
        updatedAction.id = this.id
        updatedAction.intData1 = sliderData1
        updatedAction.intData2 = sliderData2
        updatedAction.intData3 = sliderData3
        updatedAction.textData = textData

        return updatedAction
    }
}
