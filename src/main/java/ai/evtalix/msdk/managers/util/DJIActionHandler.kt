/*
 * Translates between the app's SingleWaypointAction lists and DJI WPMZ WaylineActionGroup objects
 * in both directions, keeping no state of its own. getReachPointActionGroup and
 * getIntervalActionGroup build groups from app actions: getAction or getTakePhotoAction produces
 * each WaylineActionInfo, and a two-level node tree is added on top. That tree is one SEQUENCE
 * root node followed by one LEAF node per action, each leaf pointing at an action by its index.
 * convertToSingleWaypointActions reads such a group back into app actions.
 * convertToExecutionActionInfo flattens a group into per-action execution records.
 */
package ai.evtalix.msdk.managers.util

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.WaypointExecutionActionInfo
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import dji.sdk.wpmz.value.mission.ActionAircraftHoverParam
import dji.sdk.wpmz.value.mission.ActionAircraftRotateYawParam
import dji.sdk.wpmz.value.mission.ActionCustomDirNameParam
import dji.sdk.wpmz.value.mission.ActionGimbalRotateParam
import dji.sdk.wpmz.value.mission.ActionOrientedPhotoParam
import dji.sdk.wpmz.value.mission.ActionStartRecordParam
import dji.sdk.wpmz.value.mission.ActionStopRecordParam
import dji.sdk.wpmz.value.mission.ActionTakePhotoParam
import dji.sdk.wpmz.value.mission.ActionZoomParam
import dji.sdk.wpmz.value.mission.WaylineActionGroup
import dji.sdk.wpmz.value.mission.WaylineActionInfo
import dji.sdk.wpmz.value.mission.WaylineActionNodeList
import dji.sdk.wpmz.value.mission.WaylineActionOrientedPhotoCameraStateInformation
import dji.sdk.wpmz.value.mission.WaylineActionOrientedPhotoDeviceInformation
import dji.sdk.wpmz.value.mission.WaylineActionOrientedPhotoFileInformation
import dji.sdk.wpmz.value.mission.WaylineActionOrientedPhotoGimbalStateInformation
import dji.sdk.wpmz.value.mission.WaylineActionTreeNode
import dji.sdk.wpmz.value.mission.WaylineActionTrigger
import dji.sdk.wpmz.value.mission.WaylineActionTriggerType
import dji.sdk.wpmz.value.mission.WaylineActionType
import dji.sdk.wpmz.value.mission.WaylineActionsRelationType
import dji.sdk.wpmz.value.mission.WaylineGimbalActuatorRotateMode
import dji.sdk.wpmz.value.mission.WaylineOrientedPhotoModeParam
import dji.sdk.wpmz.value.mission.WaylineOrientedPhotoModeType
import dji.sdk.wpmz.value.mission.WaylineWaypointYawPathMode

import java.util.UUID

import kotlin.math.roundToInt

object DJIActionHandler {

    /**
     * Builds one DJI action from one app action, using id as actionId, which is the action's
     * position within its group. EXIT gives null. A type with no branch in the inner when gives an
     * info that has only its id and type set. Every measurement is read in the unit that
     * convertToSingleWaypointActions uses when reading it back.
     */
    private fun getAction(
        id: Int, selectedCameraModel: WaypointMissionCameraModelOption, action: SingleWaypointAction
    ): WaylineActionInfo? {

        return when (action.type) {
            WaypointActionType.EXIT -> {
                // no-op
                null
            }
            else -> {
                WaylineActionInfo().apply {
                    actionId = id
                    // The DJI action type comes from the enum's own sdkMode mapping, so the type's
                    // branch below must fill the matching param object.
                    actionType = action.type.sdkMode

                    when (action.type) {
                        WaypointActionType.AIRCRAFT_ROTATE -> {
                            aircraftRotateYawParam = ActionAircraftRotateYawParam().apply {
                                // Unlike pitch and hover time, the heading gets no 0.0 default, so
                                // a missing intData1 leaves heading null. For example, intData1 of
                                // 90 degrees gives a heading of 90.0. The path mode is
                                // counter-clockwise for every rotation.
                                heading = action.intData1?.getValue(MeasurementUnit.Angle.Degrees)
                                pathMode = WaylineWaypointYawPathMode.COUNTER_CLOCKWISE
                            }
                        }

                        WaypointActionType.GIMBAL_PITCH_ROTATION -> {
                            gimbalRotateParam = ActionGimbalRotateParam().apply {
                                // Only pitch is enabled, and it is taken as an absolute angle. For
                                // example, intData1 of -45 degrees gives a pitch of -45.0, and a
                                // missing value gives 0.0.
                                rotateMode = WaylineGimbalActuatorRotateMode.ABSOLUTE_ANGLE
                                payloadPositionIndex = getPayloadIndex(action)
                                enablePitch = true
                                pitch = action.intData1?.getValue(MeasurementUnit.Angle.Degrees) ?: 0.0
                            }
                        }

                        WaypointActionType.CAMERA_ZOOM -> {
                            zoomParam = ActionZoomParam().apply {
                                payloadPositionIndex = getPayloadIndex(action)
                                // The zoom is rounded to the nearest Int before it is converted to
                                // a focal length. For example, 2.6 becomes 3, and a missing value
                                // passes 0 to the converter. Fractional zoom therefore does not
                                // survive a round trip.
                                focalLength = FlightPlanConstants.convertZoomToFocalLength(
                                    action.intData1?.getValue(MeasurementUnit.CameraZoom.Zoom)?.roundToInt() ?: 0
                                )
                                isUseFocalFactor = false
                            }
                        }

                        WaypointActionType.FIXED_ANGLE_SHOT -> {
                            // A fresh UUID is made on every call, and the same value fills both
                            // actionUUID and file_path. Building twice from the same action
                            // therefore gives different identifiers.
                            val path = UUID.randomUUID().toString()

                            orientedPhotoParam = ActionOrientedPhotoParam().apply {
                                actionUUID = path
                                // The global lens-index flag is true only for MAVIC_3T. The same
                                // test is repeated for START_RECORDING, TAKE_PHOTO and
                                // getTakePhotoAction.
                                useGlobalPayloadLensIndex = selectedCameraModel == WaypointMissionCameraModelOption.MAVIC_3T
                                modeParam = WaylineOrientedPhotoModeParam().apply {
                                    modeType = WaylineOrientedPhotoModeType.NORMAL_PHOTO
                                }
                                device_infos = WaylineActionOrientedPhotoDeviceInformation().apply {
                                    camera_type = selectedCameraModel.sdkPayload.value()
                                }
                                file_infos = WaylineActionOrientedPhotoFileInformation().apply {
                                    file_path = path
                                    fileSuffix = action.textData ?: ""
                                }
                                // The slots are laid out as follows: intData1 is gimbal pitch,
                                // intData2 is both gimbal yaw and aircraft heading, and intData3
                                // is zoom stored as a focal distance. The ORIENTED_PHOTO branch of
                                // convertToSingleWaypointActions reads pitch, heading and focal
                                // distance back in that order, so the two layouts must change
                                // together.
                                gimbal_infos = WaylineActionOrientedPhotoGimbalStateInformation().apply {
                                    pitch = action.intData1?.getValue(MeasurementUnit.Angle.Degrees) ?: 0.0
                                    yaw = action.intData2?.getValue(MeasurementUnit.Angle.Degrees) ?: 0.0
                                }
                                heading = action.intData2?.getValue(MeasurementUnit.Angle.Degrees) ?: 0.0
                                camera_infos = WaylineActionOrientedPhotoCameraStateInformation().apply {
                                    focal_distance = FlightPlanConstants.convertZoomToFocalLength(
                                    action.intData3?.getValue(MeasurementUnit.CameraZoom.Zoom)?.roundToInt() ?: 0)
                                }
                            }
                        }

                        WaypointActionType.HOVER -> {
                            aircraftHoverParam = ActionAircraftHoverParam().apply {
                                // The hover time is read from intData1 in seconds, and a missing
                                // value gives 0.0.
                                hoverTime = action.intData1?.getValue(MeasurementUnit.Time.Seconds) ?: 0.0
                            }
                        }

                        WaypointActionType.CREATE_FOLDER -> {
                            customDirNameParam = ActionCustomDirNameParam().apply {
                                // A null textData becomes an empty string here, and the same rule
                                // applies to the file suffixes of recordings and photos.
                                directoryName = action.textData ?: ""
                                payloadPositionIndex = getPayloadIndex(action)
                            }
                        }

                        WaypointActionType.START_RECORDING -> {
                            startRecordParam = ActionStartRecordParam().apply {
                                fileSuffix = action.textData ?: ""
                                payloadPositionIndex = getPayloadIndex(action)
                                useGlobalPayloadLensIndex = selectedCameraModel == WaypointMissionCameraModelOption.MAVIC_3T
                            }
                        }

                        WaypointActionType.STOP_RECORDING -> {
                            stopRecordParam = ActionStopRecordParam().apply {
                                payloadPositionIndex = getPayloadIndex(action)
                            }
                        }

                        WaypointActionType.TAKE_PHOTO -> {
                            takePhotoParam = ActionTakePhotoParam().apply {
                                fileSuffix = action.textData ?: ""
                                payloadPositionIndex = getPayloadIndex(action)
                                useGlobalPayloadLensIndex = selectedCameraModel == WaypointMissionCameraModelOption.MAVIC_3T
                            }
                        }

                        else -> {
                            // No-Op
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 for every action, so every payloadPositionIndex this object writes is 0.
     */
    private fun getPayloadIndex(action: SingleWaypointAction): Int {
        return 0
    }

    /**
     * Builds a group that fires when the aircraft reaches one waypoint, so startIndex and endIndex
     * are both waypointIndex. For example, with three actions the ids are 0, 1 and 2. The first
     * node list then holds a single SEQUENCE node with childrenNum 3, and the second holds LEAF
     * nodes with actionIndex 0, 1 and 2.
     */
    fun getReachPointActionGroup(
        actionsList: List<SingleWaypointAction>,
        groupId: Int,
        selectedCameraModel: WaypointMissionCameraModelOption,
        waypointIndex: Int
    ) = WaylineActionGroup().apply {
        trigger = WaylineActionTrigger().apply {
            triggerType = WaylineActionTriggerType.REACH_POINT
        }
        this.groupId = groupId
        startIndex = waypointIndex
        endIndex = waypointIndex
        // Each i comes from actionsList, so every id equals the action's position there. This
        // includes positions whose getAction result is null, because mapIndexed does not filter
        // them out.
        val actionInfos = actionsList.mapIndexed { i, action ->
            getAction(
                id = i,
                selectedCameraModel = selectedCameraModel,
                action = action
            )
        }
        actions = actionInfos
        nodeLists = mutableListOf<WaylineActionNodeList>().apply {
            add(
                WaylineActionNodeList().apply {
                    nodes = mutableListOf(
                        WaylineActionTreeNode().apply {
                            nodeType = WaylineActionsRelationType.SEQUENCE
                            // childrenNum and the number of LEAF nodes in the second list both
                            // come from actionInfos.size, which keeps them equal.
                            childrenNum = actionInfos.size
                        }
                    )
                })
            add(
                WaylineActionNodeList().apply {
                    nodes = mutableListOf<WaylineActionTreeNode>().apply {
                        actionInfos.forEachIndexed { i, _ ->
                            add(
                                WaylineActionTreeNode().apply {
                                    nodeType = WaylineActionsRelationType.LEAF
                                    // Each leaf's actionIndex is its position in actionInfos,
                                    // which equals the actionId getAction gave that entry.
                                    actionIndex = i
                                }
                            )
                        }
                    }
                })
        }
    }

    /**
     * Builds a group that repeats a photo from startWaypointIndex to endWaypointIndex.
     * DISTANCE_INTERVAL_SHOT selects a distance trigger in meters. Every other type selects a
     * timed trigger in seconds, with the value read from intData1 either way. For example, a
     * distance shot with intData1 of 5 m sets distanceInterval to 5.0.
     */
    fun getIntervalActionGroup(
        endWaypointIndex: Int,
        groupId: Int,
        selectedCameraModel: WaypointMissionCameraModelOption,
        startWaypointIndex: Int,
        waypointAction: SingleWaypointAction
    ) = WaylineActionGroup().apply {
        trigger = WaylineActionTrigger().apply {
            if (waypointAction.type == WaypointActionType.DISTANCE_INTERVAL_SHOT) {
                triggerType = WaylineActionTriggerType.MULTIPLE_DISTANCE
                // If intData1 is missing, distanceInterval, or timeInterval in the other branch,
                // is set to null rather than to a default.
                distanceInterval = waypointAction.intData1?.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
            } else {
                triggerType = WaylineActionTriggerType.MULTIPLE_TIMING
                timeInterval = waypointAction.intData1?.getValue(MeasurementUnit.Time.Seconds)
            }
        }
        this.groupId = groupId
        startIndex = startWaypointIndex
        endIndex = endWaypointIndex
        // The group holds exactly one take-photo action with id 0, so the tree below has
        // childrenNum 1 and a single leaf at index 0.
        actions = listOf(getTakePhotoAction(selectedCameraModel))
        nodeLists = mutableListOf<WaylineActionNodeList>().apply {
            add(
                WaylineActionNodeList().apply {
                    nodes = mutableListOf(
                        WaylineActionTreeNode().apply {
                            nodeType = WaylineActionsRelationType.SEQUENCE
                            childrenNum = 1
                        }
                    )
                })
            add(
                WaylineActionNodeList().apply {
                    nodes = mutableListOf(
                        WaylineActionTreeNode().apply {
                            nodeType = WaylineActionsRelationType.LEAF
                            actionIndex = 0
                        }
                    )
                })
        }
    }

    /**
     * Reverses the builders, choosing the path by trigger type. REACH_POINT yields one app action
     * for each recognised DJI action, in group order; unrecognised types are dropped, so the
     * result can be shorter than the group's action list. Timing and distance triggers yield a
     * one-element interval-shot list built from the trigger's interval, without reading the
     * group's actions. Any other trigger yields an empty list.
     */
    fun convertToSingleWaypointActions(actionGroup: WaylineActionGroup): List<SingleWaypointAction> {
        return when (actionGroup.trigger.triggerType) {
            WaylineActionTriggerType.REACH_POINT -> {
                mutableListOf<SingleWaypointAction>().apply {
                    // Only a subset of what getAction writes is read back: text fields, heading,
                    // pitch, hover time, and zoom converted back from focal length. Payload
                    // indices, the lens flag, the UUID and gimbal yaw are not read.
                    actionGroup.actions.forEach { action ->
                        when (action.actionType) {
                            WaylineActionType.TAKE_PHOTO -> {
                                add(
                                    SingleWaypointAction(WaypointActionType.TAKE_PHOTO).updateTextData(action.takePhotoParam.fileSuffix)
                                )
                            }

                            WaylineActionType.START_RECORD -> {
                                add(
                                    SingleWaypointAction(WaypointActionType.START_RECORDING).updateTextData(action.startRecordParam.fileSuffix)
                                )
                            }

                            WaylineActionType.STOP_RECORD -> {
                                add(SingleWaypointAction(WaypointActionType.STOP_RECORDING))
                            }

                            WaylineActionType.CUSTOM_DIR_NAME -> {
                                add(
                                    SingleWaypointAction(WaypointActionType.CREATE_FOLDER).updateTextData(action.customDirNameParam.directoryName)
                                )
                            }

                            WaylineActionType.ROTATE_YAW -> {
                                add(
                                    SingleWaypointAction(WaypointActionType.AIRCRAFT_ROTATE).updateIntData(
                                        Measurement(MeasurementUnit.Angle.Degrees, action.aircraftRotateYawParam.heading)
                                    )
                                )
                            }

                            // Only the gimbal pitch is recovered; the rotate mode and the enable
                            // flag are not carried back.
                            WaylineActionType.GIMBAL_ROTATE -> {
                                add(
                                    SingleWaypointAction(WaypointActionType.GIMBAL_PITCH_ROTATION).updateIntData(
                                        Measurement(MeasurementUnit.Angle.Degrees, action.gimbalRotateParam.pitch)
                                    )
                                )
                            }

                            // Because getAction rounded the zoom before converting it, the zoom
                            // read back reflects that rounded value and not the original fraction.
                            WaylineActionType.ZOOM -> {
                                add(
                                    SingleWaypointAction(WaypointActionType.CAMERA_ZOOM).updateIntData(
                                        Measurement(MeasurementUnit.CameraZoom.Zoom,
                                            FlightPlanConstants.convertFocalLengthToZoom(action.zoomParam.focalLength)
                                        )
                                    )
                                )
                            }

                            WaylineActionType.HOVER -> {
                                add(
                                    SingleWaypointAction(WaypointActionType.HOVER).updateIntData(
                                        Measurement(MeasurementUnit.Time.Seconds, action.aircraftHoverParam.hoverTime)
                                    )
                                )
                            }

                            // The three measurements follow getAction's intData1..3 order: pitch,
                            // heading, zoom. Heading is read from the heading field, which
                            // getAction filled from intData2, just as it filled gimbal yaw.
                            WaylineActionType.ORIENTED_PHOTO -> {
                                add(
                                    SingleWaypointAction(WaypointActionType.FIXED_ANGLE_SHOT).updateIntData(
                                        Measurement(MeasurementUnit.Angle.Degrees, action.orientedPhotoParam.gimbal_infos.pitch),
                                        Measurement(MeasurementUnit.Angle.Degrees, action.orientedPhotoParam.heading),
                                        Measurement(MeasurementUnit.CameraZoom.Zoom,
                                            FlightPlanConstants.convertFocalLengthToZoom(action.orientedPhotoParam.camera_infos.focal_distance)
                                        )
                                    )
                                )

                            }

                            else -> {
                                // No-Op
                            }
                        }
                    }
                }
            }

            // The interval comes from the trigger alone. Both timing and distance groups give
            // exactly one action, which matches what getIntervalActionGroup builds.
            WaylineActionTriggerType.MULTIPLE_TIMING -> {
                listOf(
                    SingleWaypointAction(WaypointActionType.TIMED_INTERVAL_SHOT).updateIntData(
                        Measurement(MeasurementUnit.Time.Seconds, actionGroup.trigger.timeInterval)
                    )
                )
            }

            WaylineActionTriggerType.MULTIPLE_DISTANCE -> {
                listOf(
                    SingleWaypointAction(WaypointActionType.DISTANCE_INTERVAL_SHOT).updateIntData(
                        Measurement(MeasurementUnit.Distance.ShortDistance.Meters, actionGroup.trigger.distanceInterval)
                    )
                )
            }

            else -> emptyList()
        }
    }

    /**
     * Produces one record per DJI action, carrying the group id, the action id and the app type
     * mapped through fromDji. The !! throws a NullPointerException when the group's actions list
     * is null.
     */
    fun convertToExecutionActionInfo(actionGroup: WaylineActionGroup): List<WaypointExecutionActionInfo> =
        actionGroup.actions!!.map {
            WaypointExecutionActionInfo(actionGroup.groupId, it.actionId, WaypointActionType.fromDji(it.actionType))
        }

    /**
     * Builds the photo action for interval groups. Its id 0 matches the single LEAF actionIndex 0
     * in getIntervalActionGroup, and no file suffix is set. The payload index comes from
     * getPayloadIndex, called with a placeholder TAKE_PHOTO action.
     */
    private fun getTakePhotoAction(selectedCameraModel: WaypointMissionCameraModelOption): WaylineActionInfo =
        WaylineActionInfo().apply {
            actionId = 0
            actionType = WaylineActionType.TAKE_PHOTO
            takePhotoParam = ActionTakePhotoParam().apply {
                payloadPositionIndex = DJIActionHandler.getPayloadIndex(SingleWaypointAction(WaypointActionType.TAKE_PHOTO))
                useGlobalPayloadLensIndex = selectedCameraModel == WaypointMissionCameraModelOption.MAVIC_3T
            }
        }
}
