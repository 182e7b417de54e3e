/*
 * Converts between the app's waypoint flight plan model and DJI WPMZ KMZ mission files, in both
 * directions. Reading starts in getKmzInfo, which has WPMZManager parse the file and logs any
 * parse errors. Only the first template is used: its coordinate and waypoint settings become the
 * plan's global settings, DJIWaypointHandler converts each template waypoint, and DJIActionHandler
 * turns action groups into either a flat execution list or per-waypoint action lists. Writing goes
 * the other way: getTempKmzFile builds a mission config, a template and a WaylineMission, and
 * WPMZManager writes them into a new temp file. WaypointFlightPlan is changed only by reassigning
 * the value each update call returns.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.util.StringUtils
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.managers.util.DJIActionHandler
import ai.evtalix.msdk.managers.util.DJIWaypointHandler
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.WaypointExecutionActionInfo
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import android.util.Log
import com.dji.wpmzsdk.common.data.KMZInfo
import com.dji.wpmzsdk.common.data.Template
import com.dji.wpmzsdk.manager.WPMZManager
import dji.sdk.wpmz.value.mission.WaylineActionGroup
import dji.sdk.wpmz.value.mission.WaylineActionTriggerType
import dji.sdk.wpmz.value.mission.WaylineCoordinateMode
import dji.sdk.wpmz.value.mission.WaylineCoordinateParam
import dji.sdk.wpmz.value.mission.WaylineDroneInfo
import dji.sdk.wpmz.value.mission.WaylineDroneType
import dji.sdk.wpmz.value.mission.WaylineExitOnRCLostAction
import dji.sdk.wpmz.value.mission.WaylineExitOnRCLostBehavior
import dji.sdk.wpmz.value.mission.WaylineFlyToWaylineMode
import dji.sdk.wpmz.value.mission.WaylineLocationCoordinate3D
import dji.sdk.wpmz.value.mission.WaylineMission
import dji.sdk.wpmz.value.mission.WaylineMissionConfig
import dji.sdk.wpmz.value.mission.WaylinePayloadInfo
import dji.sdk.wpmz.value.mission.WaylinePayloadMeteringMode
import dji.sdk.wpmz.value.mission.WaylinePayloadParam
import dji.sdk.wpmz.value.mission.WaylinePayloadRate
import dji.sdk.wpmz.value.mission.WaylinePayloadReturnMode
import dji.sdk.wpmz.value.mission.WaylinePayloadScanningMode
import dji.sdk.wpmz.value.mission.WaylinePayloadType
import dji.sdk.wpmz.value.mission.WaylinePositioningType
import dji.sdk.wpmz.value.mission.WaylineTemplateWaypointInfo
import dji.sdk.wpmz.value.mission.WaylineWaypointYawParam
import dji.sdk.wpmz.value.mission.WaylineWaypointYawPathMode
import java.io.File
import java.io.IOException
import kotlin.Pair

class DJIWaypointBuilderManager {

    /**
     * Builds the view needed while a mission runs: the converted waypoints plus one flat list of
     * execution action infos taken from every action group. Returns null when the template list is
     * missing or empty, or when the template has no waypoint list. Unlike loadKmzFile, it does not
     * read the mission config or the creation and update times, and it does not attach actions to
     * waypoints.
     */
    fun loadExecutionKmzFile(path: String) : Pair<List<SingleFlightPlanWaypoint>, List<WaypointExecutionActionInfo>>? {

        // Parse errors are only logged here. Failure is detected by the null and empty checks on
        // the parsed templates that follow.
        val kmzInfo = getKmzInfo(path)

        val singleFlightPlanWaypoints: MutableList<SingleFlightPlanWaypoint>
        val waypointExecutionInfoActionInfoList: MutableList<WaypointExecutionActionInfo>

        singleFlightPlanWaypoints = mutableListOf()
        waypointExecutionInfoActionInfoList = mutableListOf()

        if (kmzInfo.waylineTemplatesParseInfo.templates == null) {
            Log.d(TAG, "Could not parse template info")
            return null
        }

        if (kmzInfo.waylineTemplatesParseInfo.templates.isEmpty()) {
            Log.d(TAG, "No templates to parse")
            return null
        }

        // Only the first template is read; any further templates in the file are ignored.
        val template = kmzInfo.waylineTemplatesParseInfo.templates.first()
        var flightPlan = WaypointFlightPlan()
        // The global settings must be on flightPlan before the waypoint loop, because each
        // waypoint conversion receives flightPlan and may take its defaults from it.
        flightPlan = flightPlan.updatePayload(
            WaypointMissionAltitudeModeOption.fromDji(template.coordinateParam.altitudeMode)
        )
        flightPlan = flightPlan.updateGlobalSettings(
            aircraftYaw = WaypointAircraftYawOption.fromDji(template.waypointInfo.globalYawParam.yawMode),
            gimbalControlOption = GimbalControlOption.fromDji(template.waypointInfo.pitchMode),
            relativeAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, template.waypointInfo.globalFlightHeight),
            speed = Measurement(MeasurementUnit.Speed.MetersPerSecond, template.autoFlightSpeed),
            waypointTravelType = WaypointTravelType.fromDJI(template.waypointInfo.globalTurnMode, template.waypointInfo.useStraightLine)
        )

        if (template.waypointInfo.waypoints == null) {
            Log.d(TAG, "Missing waypoints")
            return null
        }

        // The index passed to the converter is the waypoint's position in the template's list.
        template.waypointInfo.waypoints.forEachIndexed { index, it ->
            val flightWaypoint = DJIWaypointHandler.convertToSingleFlightPlanWaypoint(flightPlan, index, it)
            singleFlightPlanWaypoints.add(flightWaypoint)
        }


        // A missing action-group list is not an error. The result then carries an empty action
        // list instead of null.
        if (template.waypointInfo.actionGroups != null) {
            template.waypointInfo.actionGroups.forEach {
                waypointExecutionInfoActionInfoList.addAll(
                    DJIActionHandler.convertToExecutionActionInfo(it)
                )
            }
        }

        return Pair(singleFlightPlanWaypoints, waypointExecutionInfoActionInfoList)
    }

    /**
     * Rebuilds an editable plan: global settings, config values and timestamps go into the
     * WaypointFlightPlan, and each waypoint gets the actions whose groups start or end at its
     * index. Returns null under the same template and waypoint conditions as loadExecutionKmzFile.
     * A missing config or mission section is only logged.
     */
    fun loadKmzFile(path: String) : Pair<WaypointFlightPlan, List<SingleFlightPlanWaypoint>>? {
        val kmzInfo = getKmzInfo(path)

        var flightPlan = WaypointFlightPlan()


        val singleFlightPlanWaypoints = mutableListOf<SingleFlightPlanWaypoint>()


        if (kmzInfo.waylineTemplatesParseInfo.templates == null) {
            Log.d(TAG, "Could not parse template info")
            return null
        }

        if (kmzInfo.waylineTemplatesParseInfo.templates.isEmpty()) {
            Log.d(TAG, "No templates to parse")
            return null
        }

        val template = kmzInfo.waylineTemplatesParseInfo.templates.first()

        flightPlan = flightPlan.updatePayload(
            WaypointMissionAltitudeModeOption.fromDji(template.coordinateParam.altitudeMode)
        )
        flightPlan = flightPlan.updateGlobalSettings(
            aircraftYaw = WaypointAircraftYawOption.fromDji(template.waypointInfo.globalYawParam.yawMode),
            gimbalControlOption = GimbalControlOption.fromDji(template.waypointInfo.pitchMode),
            relativeAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, template.waypointInfo.globalFlightHeight),
            speed = Measurement(MeasurementUnit.Speed.MetersPerSecond, template.autoFlightSpeed),
            waypointTravelType = WaypointTravelType.fromDJI(template.waypointInfo.globalTurnMode, template.waypointInfo.useStraightLine)
        )


        // Maps a waypoint index to the actions placed on that waypoint, gathered from every action
        // group before any waypoint is converted.
        val actionGroupDict = mutableMapOf<Int, List<SingleWaypointAction>>()

        if (template.waypointInfo.actionGroups != null) {

            template.waypointInfo.actionGroups.forEach {
                val start = it.startIndex
                val end = it.endIndex


                // Interval groups, triggered by multiple timing or distance, also put an EXIT
                // action on their end waypoint. For example, a timed group spanning 2 to 5 adds
                // its actions to waypoint 2 and an EXIT to waypoint 5. This is the reverse of
                // getActionGroups, which ends an interval at the next waypoint with an EXIT. Each
                // interval group adds its own EXIT, so two groups ending at 5 leave two EXIT
                // entries there.
                if (it.trigger.triggerType == WaylineActionTriggerType.MULTIPLE_TIMING || it.trigger.triggerType == WaylineActionTriggerType.MULTIPLE_DISTANCE) {
                    if (actionGroupDict.containsKey(end)) {
                        actionGroupDict[end] = actionGroupDict[end]!! + listOf(SingleWaypointAction(WaypointActionType.EXIT))
                    } else {
                        actionGroupDict[end] = listOf(SingleWaypointAction(WaypointActionType.EXIT))
                    }
                }

                // Actions from several groups that start at the same index are concatenated in
                // group order.
                val actionInfoList = DJIActionHandler.convertToSingleWaypointActions(it)
                if (actionGroupDict.containsKey(start)) {
                    actionGroupDict[start] = actionGroupDict[start]!! + actionInfoList
                } else {
                    actionGroupDict[start] = actionInfoList
                }
            }
        }

        // This check comes after the action groups have been processed, but a missing waypoint
        // list still discards everything and returns null.
        if (template.waypointInfo.waypoints == null) {
            Log.d(TAG, "Missing waypoints")
            return null
        }

        template.waypointInfo.waypoints.forEachIndexed { index, it ->
            var singleFlightPlanWaypoint = DJIWaypointHandler.convertToSingleFlightPlanWaypoint(flightPlan, index, it)
            // Waypoints with no map entry keep whatever actions the converter gave them.
            if (actionGroupDict.containsKey(index)) {
                singleFlightPlanWaypoint = singleFlightPlanWaypoint.updateActions(actionGroupDict[index]!!)
            }
            singleFlightPlanWaypoints.add(singleFlightPlanWaypoint)
        }

        // Config and mission metadata are optional. If either is missing, or its update returns
        // null, sdkFlightPlan keeps the settings applied so far and only a log line is written.
        var sdkFlightPlan = flightPlan
        if (kmzInfo.waylineMissionConfigParseInfo != null) {
            // climbToStartEnabled is true only for POINT_TO_POINT. This matches getBaseConfig,
            // which writes SAFELY for false, so the flag survives a write and read.
            val flightPlan1 = sdkFlightPlan.updatePayload(
                selectedCameraModel = WaypointMissionCameraModelOption.fromDji(
                    droneType = kmzInfo.waylineMissionConfigParseInfo.config.droneInfo.droneType,
                    subTypeEnum = kmzInfo.waylineMissionConfigParseInfo.config.droneInfo.droneSubType
                )
            ).updateGlobalSettings(
                climbToStartEnabled = kmzInfo.waylineMissionConfigParseInfo.config.flyToWaylineMode == WaylineFlyToWaylineMode.POINT_TO_POINT,
                missionCompletionOption = MissionCompletionOption.fromDji(kmzInfo.waylineMissionConfigParseInfo.config.finishAction),
                safeTakeoffAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, kmzInfo.waylineMissionConfigParseInfo.config.securityTakeOffHeight)
            )

            if (flightPlan1 != null) {
                sdkFlightPlan = flightPlan1
            } else {
                Log.d(TAG, "Could not parse Config Info")
            }

        } else {
            Log.d(TAG, "Could not parse Config Info")
        }

        // The mission times are Doubles and toLong truncates them. getTempKmzFile writes whole
        // milliseconds, so its own files survive this unchanged.
        if (kmzInfo.waylineMissionParseInfo.mission != null) {
            val flightPlan1 = sdkFlightPlan.updateCore(
                createdTimestamp = kmzInfo.waylineMissionParseInfo.mission.createTime.toLong(),
                lastModifiedTimestamp = kmzInfo.waylineMissionParseInfo.mission.updateTime.toLong()
            )
            if (flightPlan1 != null) {
                sdkFlightPlan = flightPlan1
            } else {
                Log.d(TAG, "Could not parse creation/update template info")
            }
        } else {
            Log.d(TAG, "Could not parse creation/update template info")

        }

        return Pair(sdkFlightPlan, singleFlightPlanWaypoints)


    }

    /**
     * Creates a new temp KMZ file on every call and returns it, so the caller decides when to
     * delete it. The IOException comes from creating the temp file. The result of generateKMZFile
     * is not checked here.
     */
    @Throws(IOException::class)
    fun getTempKmzFile(flightPlan : WaypointFlightPlan, waypointList: List<SingleFlightPlanWaypoint>): File {
        val baseConfig = getBaseConfig(flightPlan)
        val template = createTemplate(flightPlan, waypointList)
        val mission = WaylineMission()
        // A createdTimestamp of 0 marks a plan that has never been saved, so both times become
        // now. Otherwise the original creation time is kept and only the update time is refreshed.
        if (flightPlan.createdTimestamp == 0L) {
            mission.createTime = System.currentTimeMillis().toDouble()
            mission.updateTime = System.currentTimeMillis().toDouble()

        } else {
            mission.createTime = flightPlan.createdTimestamp.toDouble()
            mission.updateTime = System.currentTimeMillis().toDouble()
        }


        // File.createTempFile needs a prefix of at least three characters, so a shorter
        // sanitized name is padded.
        val file = File.createTempFile(StringUtils.sanitizeFileName(flightPlan.name,"_").padEnd(3, '_'), ".kmz")
        WPMZManager.getInstance().generateKMZFile(file.path, mission, baseConfig, template)
        return file
    }


    /**
     * Action groups are built before the waypoint list, and both come from the same waypointList.
     * Reach-point groups use each waypoint's own index field, while interval groups and DJI
     * waypoints use the list position. The two agree only when the index fields follow list order.
     */
    private fun createTemplate(flightPlan : WaypointFlightPlan, waypointList: List<SingleFlightPlanWaypoint>): Template {
        // Template Info
        val templateWaypointInfo = getBaseInfo(flightPlan)
        templateWaypointInfo.actionGroups = getActionGroups(selectedCamera = flightPlan.selectedCameraModel, waypointList = waypointList)
        templateWaypointInfo.waypoints = waypointList.mapIndexed { index, it ->
            DJIWaypointHandler.getDJIWaypoint(flightPlan, index, it)
        } // Waypoints


        // Template
        val template = getBaseTemplate(flightPlan, templateWaypointInfo)
        return template

    }

    /**
     * Turns each waypoint's actions into DJI action groups with ids 0, 1, 2 and so on, in creation
     * order. For each waypoint, one reach-point group holding all of its reach-point actions comes
     * first, followed by one group per interval action. The interval group runs from the waypoint
     * to the next EXIT waypoint, or to the last waypoint if there is none.
     */
    private fun getActionGroups(selectedCamera : WaypointMissionCameraModelOption, waypointList: List<SingleFlightPlanWaypoint>) : List<WaylineActionGroup> {

        val actionGroups = mutableListOf<WaylineActionGroup>()

        var groupId = 0
        val camera = selectedCamera
        // Becomes true once any interval group ends at the last waypoint. After that, interval
        // actions on later waypoints are dropped unless the last waypoint itself carries an EXIT.
        // Example with waypoints 0 to 3: an interval on 0 and no EXIT runs 0 to 3 and sets the
        // flag, so an interval on 1 is skipped.
        var addExit = false
        waypointList.forEachIndexed { index, it ->

            val reachPointActions = it.actionList.filter { action ->
                action.type.isReachPointAction
            }

            if (reachPointActions.isNotEmpty()) {
                actionGroups.add(DJIActionHandler.getReachPointActionGroup(reachPointActions, groupId = groupId, selectedCameraModel = camera, waypointIndex = it.index))
                groupId += 1
            }

            // Once an interval reaches the last waypoint, only an EXIT on the last waypoint starts new intervals
            if (!addExit || (index == waypointList.lastIndex && it.actionList.any { action ->
                    action.type == WaypointActionType.EXIT
                })
            ) {
                it.actionList.filter { action -> action.type.isIntervalAction }.forEach { action ->

                    // First following waypoint with an EXIT action, or the last waypoint
                    val exit = if (index == waypointList.lastIndex) {
                        index
                    } else {
                        val firstIndex = index + 1
                        val lastIndex = waypointList.lastIndex

                        var result = firstIndex
                        if (firstIndex <= lastIndex) {
                            for (nextIndex in firstIndex..lastIndex) {
                                result = nextIndex
                                if (waypointList[nextIndex].actionList.any { inner ->
                                        inner.type == WaypointActionType.EXIT
                                    }) {
                                    break
                                }

                                if (nextIndex == lastIndex) {
                                    break
                                }
                            }
                        }
                        result
                    }

                    // Every interval action becomes its own group, so two interval actions on one
                    // waypoint give two groups with the same start and end.
                    val actionGroup = DJIActionHandler.getIntervalActionGroup(
                        endWaypointIndex = exit,
                        groupId = groupId,
                        selectedCameraModel = camera,
                        startWaypointIndex = index,
                        waypointAction = action
                    )

                    groupId += 1
                    actionGroups.add(actionGroup)

                    if (exit == waypointList.lastIndex) {
                        addExit = true
                    }
                }

            }
        }


        return actionGroups
    }


    /**
     * Fills the mission config from the plan. Camera model sets drone type and payload: only
     * MAVIC_3E and MAVIC_3T set a drone type, payload type and position index 0. MAVIC_3M and
     * UNKNOWN keep drone type UNKNOWN and an unfilled payload info, but the payload list still has
     * exactly one entry.
     */
    private fun getBaseConfig(flightPlan : WaypointFlightPlan): WaylineMissionConfig {
        // config
        val config = WaylineMissionConfig()
        if (flightPlan.climbToStartEnabled) {
            config.flyToWaylineMode = WaylineFlyToWaylineMode.POINT_TO_POINT
        } else {
            config.flyToWaylineMode = WaylineFlyToWaylineMode.SAFELY
        }

        // payload info
        var droneType = WaylineDroneType.UNKNOWN
        val payloadInfo = WaylinePayloadInfo()

        when (flightPlan.selectedCameraModel)
        {
            WaypointMissionCameraModelOption.MAVIC_3M -> {

            }
            WaypointMissionCameraModelOption.MAVIC_3E -> {
                droneType = WaypointMissionDroneTypeOption.MAVIC_3_SERIES.waylineDroneType
                payloadInfo.payloadType = WaylinePayloadType.WM265E
                payloadInfo.payloadPositionIndex = 0
                payloadInfo.isPayloadPositionIndexSet = true
            }
            WaypointMissionCameraModelOption.MAVIC_3T -> {
                droneType = WaypointMissionDroneTypeOption.MAVIC_3_SERIES.waylineDroneType
                payloadInfo.payloadType = WaylinePayloadType.WM265T
                payloadInfo.payloadPositionIndex = 0
                payloadInfo.isPayloadPositionIndexSet = true
            }
            WaypointMissionCameraModelOption.UNKNOWN -> { }
        }
        config.payloadInfo = listOf(payloadInfo)

        // drone info
        val droneInfo = WaylineDroneInfo()
        droneInfo.droneType = droneType
        // The subtype comes from the camera model even when the drone type stayed UNKNOWN.
        droneInfo.droneSubType = flightPlan.selectedCameraModel.subTypeEnum
        config.droneInfo = droneInfo

        config.securityTakeOffHeight = flightPlan.safeTakeoffAltitude
            .getValue(MeasurementUnit.Distance.ShortDistance.Meters)
        config.isSecurityTakeOffHeightSet = true
        config.finishAction = flightPlan.missionCompletionOption.sdkAction
        // On RC signal loss the config is always set to run the RC-lost action and go back,
        // whatever the plan says.
        config.exitOnRCLostBehavior = WaylineExitOnRCLostBehavior.EXCUTE_RC_LOST_ACTION
        config.exitOnRCLostType = WaylineExitOnRCLostAction.GO_BACK

        // The transit speed is fixed to MAX_DRONE_SPEED. Because getBaseTemplate sets
        // useGlobalTransitionalSpeed, this value, not the plan's speed, is used for transit.
        config.globalTransitionalSpeed = FlightPlanConstants.MAX_DRONE_SPEED
            .getValue(MeasurementUnit.Speed.MetersPerSecond)

        return config
    }

    /**
     * Builds the template's global waypoint settings. Yaw angle, POI and path mode are filled with
     * zeros and FOLLOW_BAD_ARC only for LOCK_YAW_AXIS; other yaw options set just the mode. Turn
     * mode and useStraightLine both come from waypointTravelType, and the loaders rebuild it from
     * that same pair.
     */
    private fun getBaseInfo(flightPlan : WaypointFlightPlan): WaylineTemplateWaypointInfo {
        val templateWaypointInfo = WaylineTemplateWaypointInfo()


        val yawParam = WaylineWaypointYawParam()
        yawParam.yawMode = flightPlan.aircraftYaw.sdkYawMode
        if (flightPlan.aircraftYaw == WaypointAircraftYawOption.LOCK_YAW_AXIS) { // lock yaw
            yawParam.yawAngle = 0.0
            yawParam.poiIndex = 0
            yawParam.poiLocation = WaylineLocationCoordinate3D(0.0, 0.0, 0.0)
            yawParam.yawPathMode = WaylineWaypointYawPathMode.FOLLOW_BAD_ARC
        }

        templateWaypointInfo.globalYawParam = yawParam
        templateWaypointInfo.isTemplateGlobalYawParamSet = true

        templateWaypointInfo.pitchMode = flightPlan.gimbalControlOption.sdkMode
        // The height is written in meters, the unit the loaders assume when reading
        // globalFlightHeight back.
        templateWaypointInfo.globalFlightHeight = flightPlan.relativeAltitude
            .getValue(MeasurementUnit.Distance.ShortDistance.Meters)
        templateWaypointInfo.isGlobalFlightHeightSet = true
        templateWaypointInfo.globalTurnMode = flightPlan.waypointTravelType.sdkType
        templateWaypointInfo.isTemplateGlobalTurnModeSet = true
        templateWaypointInfo.useStraightLine = flightPlan.waypointTravelType.globalUsesStraightLine()
        return templateWaypointInfo
    }
    /**
     * Wraps the waypoint info in a template with fixed WGS84 coordinates and GPS positioning. Only
     * the altitude mode and autoFlightSpeed come from the plan. The loaders read these back as
     * altitude mode and speed in meters per second. The single payload parameter set uses fixed
     * values and position index 0, the same index getBaseConfig sets for MAVIC_3E and MAVIC_3T.
     */
    private fun getBaseTemplate(flightPlan : WaypointFlightPlan, waypointInfo: WaylineTemplateWaypointInfo): Template {
        val template = Template()
        template.waypointInfo = waypointInfo

        val coordinateParam = WaylineCoordinateParam()
        coordinateParam.coordinateMode = WaylineCoordinateMode.WGS84
        coordinateParam.positioningType = WaylinePositioningType.GPS
        coordinateParam.isWaylinePositioningTypeSet = true
        coordinateParam.altitudeMode = flightPlan.altitudeMode.sdkMode

        template.coordinateParam = coordinateParam
        template.useGlobalTransitionalSpeed = true
        template.autoFlightSpeed = flightPlan.speed.getValue(MeasurementUnit.Speed.MetersPerSecond)

        val payloadParam = WaylinePayloadParam()
        payloadParam.dewarpingEnable = false
        payloadParam.isDewarpingEnableSet = true
        payloadParam.isModelColoringEnableSet = true
        payloadParam.isPayloadPositionIndexSet = true
        payloadParam.meteringMode = WaylinePayloadMeteringMode.AVERAGE
        payloadParam.modelColoringEnable = false
        payloadParam.payloadPositionIndex = 0
        payloadParam.returnMode = WaylinePayloadReturnMode.SINGLE_RETURN_STRONGEST
        payloadParam.scanningMode = WaylinePayloadScanningMode.NON_REPETITIVE
        payloadParam.samplingRate = WaylinePayloadRate.RATE_240KHz

        template.payloadParam = listOf(payloadParam)

        return template
    }

    /**
     * Parses the file at the path and logs the error of each section: mission, config and
     * templates. A section without an error logs "null". No error causes a throw; callers decide
     * from the parsed contents whether to continue.
     */
    private fun getKmzInfo(path: String) : KMZInfo {
        val kmzInfo = WPMZManager.getInstance().getKMZInfo(path)

        Log.d(TAG, "Wayline Mission Parse Error: " + kmzInfo.waylineMissionParseInfo.error?.value)
        Log.d(TAG, "Config Parse Error: " + kmzInfo.waylineMissionConfigParseInfo.error?.value)
        Log.d(TAG, "Templates Parse Error: " + kmzInfo.waylineTemplatesParseInfo.error?.value)

        return kmzInfo
    }

    companion object {
        private const val TAG = "DJIWaypointBuilderManager"
    }
}
