/*
 * Builds the XML of an area-survey flight-plan file: a KML root with a wpml namespace, holding a
 * mission config, a survey template with its polygon, and executable waylines made of waypoint
 * placemarks carrying camera action groups. Callers start with initFile and call the public Node
 * extensions inside its init block; each one appends its elements under the receiver, so the
 * output order is the call order. The folder builders pass the AreaFlightPlan down to private
 * helpers that emit placemarks, single actions and action groups. Distances are written in meters
 * and speeds in meters per second. The only shared state is the constant wpml namespace.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointPitchRotateTypeOption
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import org.redundent.kotlin.xml.Namespace
import org.redundent.kotlin.xml.Node
import org.redundent.kotlin.xml.XmlVersion
import org.redundent.kotlin.xml.xml

/**
 * Holds no mutable state. Every builder is an extension on Node, so it appends children to
 * whatever node it is called on, and the caller decides the nesting.
 */
internal object XmlNodeUtils {
    /**
     * Every wpml-prefixed element passes this instance, and initFile declares it on the root so
     * the prefix resolves. Elements built without it (Folder, Placemark, Polygon, Point,
     * coordinates) fall into the default KML namespace that initFile sets through xmlns.
     */
    val wpmlNamespace: Namespace = Namespace("wpml", "http://www.dji.com/wpmz/1.0.6")

    /**
     * Appends the template Folder, which describes the survey by its parameters rather than by
     * waypoints. isOrthoCollection decides which ortho-only or oblique-only elements appear.
     * additionalContent is run inside the polygon's coordinates element, so the caller writes the
     * boundary text there.
     */
    fun Node.createAreaTemplateFolder(
        areaFlightPlan: AreaFlightPlan,
        additionalContent: Node.() -> Unit
    ) {
        element("Folder") {
            // isOrthoCollection true gives mapping2d and false gives mapping3d. The same flag
            // later decides between the ortho fields and inclinedGimbalPitch, whether
            // inclinedFlightSpeed appears, and whether the inclined overlap entries appear.
            element("templateType", wpmlNamespace) {
                -(if (areaFlightPlan.isOrthoCollection) "mapping2d" else "mapping3d")
            }
            element("templateId", wpmlNamespace) {
                -"0"
            }
            element("waylineCoordinateSysParam", wpmlNamespace) {
                element("coordinateMode", wpmlNamespace) { -"WGS84" }
                // The when is used as an expression over the enum, so it must be exhaustive:
                // adding a new altitude mode will not compile until it gets a mapping here. This
                // mapping differs from executeHeightMode in the wayline folders.
                element("heightMode", wpmlNamespace) {
                    -when (areaFlightPlan.altitudeInfo.altitudeMode) {
                        WaypointMissionAltitudeModeOption.ALT -> "relativeToStartPoint"
                        WaypointMissionAltitudeModeOption.AGL -> "aboveGroundLevel"
                        WaypointMissionAltitudeModeOption.ASL -> "EGM96"
                    }
                }
                // The Measurement is converted to meters before it is turned into text, so the
                // stored unit of the plan does not affect the output.
                element("globalShootHeight", wpmlNamespace) {
                    -areaFlightPlan.altitudeInfo.templateGlobalShootHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
                        .toString()
                }
            }
            element("autoFlightSpeed", wpmlNamespace) {
                -areaFlightPlan.speed.getValue(MeasurementUnit.Speed.MetersPerSecond).toString()
            }
            // This Placemark holds survey settings and the polygon, not a single point like the
            // placemarks written by placemark().
            element("Placemark") {
                element("caliFlightEnable", wpmlNamespace) {
                    -"0"
                }
                // The ortho branch writes fixed values apart from elevationOptimizeEnable. Smart
                // oblique is always written as disabled here, with a fixed straight-down pitch of
                // -90.
                if (areaFlightPlan.isOrthoCollection) {
                    element("elevationOptimizeEnable", wpmlNamespace) {
                        -if (areaFlightPlan.hasElevationOptimization) "1" else "0"
                    }
                    element("smartObliqueEnable", wpmlNamespace) {
                        -"0"
                    }
                    element("facadeWaylineEnable", wpmlNamespace) {
                        -"0"
                    }
                    element("isLookAtSceneSet", wpmlNamespace) {
                        -"0"
                    }
                    element("smartObliqueGimbalPitch", wpmlNamespace) {
                        -"-90"
                    }
                } else {
                    // The oblique branch writes obliqueGimbalPitch, the same value that
                    // createObliqueWaylineFolder uses for its start gimbal rotation and its
                    // capture groups.
                    element("inclinedGimbalPitch", wpmlNamespace) {
                        -areaFlightPlan.altitudeInfo.obliqueGimbalPitch.toString()
                    }
                }
                // Only DISTANCE_INTERVAL_SHOT gives "distance". Every other photoMode,
                // TIMED_INTERVAL_SHOT included, gives "time".
                element("shootType", wpmlNamespace) {
                    -if (areaFlightPlan.photoMode == WaypointActionType.DISTANCE_INTERVAL_SHOT) "distance" else "time"
                }
                element("direction", wpmlNamespace) {
                    -areaFlightPlan.courseAngle.toString()
                }
                element("margin", wpmlNamespace) {
                    -areaFlightPlan.margin.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
                        .toString()
                }
                if (!areaFlightPlan.isOrthoCollection) {
                    element("inclinedFlightSpeed", wpmlNamespace) {
                        -areaFlightPlan.obliqueSpeed.getValue(MeasurementUnit.Speed.MetersPerSecond)
                            .toString()
                    }
                }
                // Lidar and camera entries get identical values: H takes the frontal ratio and W
                // takes the side ratio.
                element("overlap", wpmlNamespace) {
                    element("orthoLidarOverlapH", wpmlNamespace) { -areaFlightPlan.frontalOverlapRatio.toString() }
                    element("orthoLidarOverlapW", wpmlNamespace) { -areaFlightPlan.sideOverlapRatio.toString() }
                    element("orthoCameraOverlapH", wpmlNamespace) { -areaFlightPlan.frontalOverlapRatio.toString() }
                    element("orthoCameraOverlapW", wpmlNamespace) { -areaFlightPlan.sideOverlapRatio.toString() }
                    if (!areaFlightPlan.isOrthoCollection) {
                        element("inclinedLidarOverlapH", wpmlNamespace) {
                            -areaFlightPlan.obliqueFrontalOverlapRatio.toString()
                        }
                        element("inclinedLidarOverlapW", wpmlNamespace) {
                            -areaFlightPlan.obliqueSideOverlapRatio.toString()
                        }
                        element("inclinedCameraOverlapH", wpmlNamespace) {
                            -areaFlightPlan.obliqueFrontalOverlapRatio.toString()
                        }
                        element("inclinedCameraOverlapW", wpmlNamespace) {
                            -areaFlightPlan.obliqueSideOverlapRatio.toString()
                        }
                    }
                }
                // The builder writes nothing inside coordinates apart from what additionalContent
                // adds, so an empty lambda leaves the polygon without coordinates.
                element("Polygon") {
                    element("outerBoundaryIs") {
                        element("LinearRing") {
                            element("coordinates") {
                                additionalContent()
                            }
                        }
                    }
                }

                element("ellipsoidHeight", wpmlNamespace) {
                    -areaFlightPlan.altitudeInfo.templateEllipsoidHeight.getValue(
                        MeasurementUnit.Distance.ShortDistance.Meters
                    ).toString()
                }
                element("height", wpmlNamespace) {
                    -areaFlightPlan.altitudeInfo.templatePlacemarkHeight.getValue(
                        MeasurementUnit.Distance.ShortDistance.Meters
                    ).toString()
                }
                // Written only for ortho plans with a custom camera angle. The mode is "fixed"
                // only for DEFINED yaw, but definedRotateYaw is written as the angle in both
                // modes. gimbalPitchAngle has its own gate on the pitch rotate type.
                if (areaFlightPlan.isOrthoCollection && areaFlightPlan.hasCustomCameraAngle) {
                    element("mappingHeadingParam", wpmlNamespace) {
                        element("mappingHeadingMode", wpmlNamespace) {
                            -if (areaFlightPlan.aircraftRotateType == WaypointAircraftYawOption.DEFINED) "fixed" else "followWayline"
                        }
                        element("mappingHeadingAngle", wpmlNamespace) {
                            -areaFlightPlan.definedRotateYaw.toString()
                        }
                    }
                    if (areaFlightPlan.gimbalPitchRotationType == WaypointPitchRotateTypeOption.DEFINED) {
                        element("gimbalPitchAngle", wpmlNamespace) {
                            -areaFlightPlan.definedGimbalPitch.toString()
                        }
                    }
                }
            }
            // Most payload values are constants. Only dewarping and the image format come from the
            // plan.
            element("payloadParam", wpmlNamespace) {
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
                element("dewarpingEnable", wpmlNamespace) {
                    -if (areaFlightPlan.hasDewarping) "1" else "0"
                }
                element("returnMode", wpmlNamespace) {
                    -"singleReturnFirst"
                }
                element("samplingRate", wpmlNamespace) {
                    -"240000"
                }
                element("scanningMode", wpmlNamespace) {
                    -"nonRepetitive"
                }
                element("modelColoringEnable", wpmlNamespace) {
                    -"0"
                }
                // Each selected lens maps to "ir" if it is THERMAL and to "visible" otherwise,
                // joined by commas in list order. For example, one non-thermal lens followed by
                // THERMAL gives "visible,ir", and an empty lens list gives empty text. The
                // shooting and time-lapse actions use the same mapping.
                element("imageFormat", wpmlNamespace) {
                    -areaFlightPlan.selectedLensTypes.joinToString(",") {
                        if (it == WaypointMissionLensTypeOption.THERMAL) {
                            "ir"
                        } else "visible"
                    }
                }
            }
        }
    }

    /**
     * Appends one executable wayline Folder for an oblique pass. folderCourseAngle becomes the
     * fixed heading of every placemark in it, and waylineId is written as given. The capture runs
     * at obliqueGimbalPitch and obliqueSpeed from the first waypoint to the last.
     */
    fun Node.createObliqueWaylineFolder(
        areaFlightPlan: AreaFlightPlan,
        folderCourseAngle: Int,
        waylineId: Int,
        waypointList: List<FlightPlanMapPointInfo>
    ) {
        element("Folder") {
            element("templateId", wpmlNamespace) {
                -"0"
            }
            // ASL gives WGS84, and ALT and AGL both give relativeToStartPoint.
            element("executeHeightMode", wpmlNamespace) {
                -if (areaFlightPlan.altitudeInfo.altitudeMode == WaypointMissionAltitudeModeOption.ASL) "WGS84" else "relativeToStartPoint"
            }
            element("waylineId", wpmlNamespace) {
                -waylineId.toString()
            }
            element("autoFlightSpeed", wpmlNamespace) {
                -areaFlightPlan.speed.getValue(MeasurementUnit.Speed.MetersPerSecond).toString()
            }
            // The start group runs before the waypoints, with action ids 0 to 4 in order: pitch
            // the gimbal, hover 0.5 s, set automatic focus, set infinite focus, hover 1.0 s.
            element("startActionGroup", wpmlNamespace) {
                gimbalRotateAction(0, areaFlightPlan.altitudeInfo.obliqueGimbalPitch)
                hoverAction(1, 0.5)
                setFocusTypeAction(2)
                setInfiniteFocusAction(3)
                hoverAction(4, 1.0)
            }
            // Never changes, so an oblique folder emits at most two action groups, with ids 0 and
            // 1.
            val actionGroupId = 0
            // The placemark index is the position in the list. Passing false as isOrthoPlacemark
            // makes every heading fixed at folderCourseAngle.
            waypointList.forEachIndexed { index, waypoint ->
                placemark(
                    folderCourseAngle,
                    areaFlightPlan,
                    index,
                    false,
                    areaFlightPlan.obliqueSpeed,
                    waypoint
                ) {
                    // The first placemark carries the group that starts capture and spans indices
                    // 0 to lastIndex.
                    if (index == 0) {
                        getIntervalCaptureActionGroup(
                            actionGroupId,
                            areaFlightPlan,
                            areaFlightPlan.altitudeInfo.obliqueGimbalPitch,
                            false,
                            waypointList.lastIndex,
                            0
                        )
                    }
                    // The last placemark carries the stop group. With a single waypoint, both
                    // groups land in the same placemark, with ids 0 and 1. An empty list emits no
                    // placemarks and no groups.
                    if (index == waypointList.lastIndex) {
                        getStopIntervalCaptureActionGroup(
                            actionGroupId + 1,
                            areaFlightPlan,
                            index
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes one waypoint Placemark of a wayline. actionGroupContent runs after useStraightLine
     * and before waypointGimbalHeadingParam, so any action groups appear at that position among
     * the children.
     */
    private fun Node.placemark(
        customCourseAngle: Int,
        flightPlan: AreaFlightPlan,
        index: Int,
        isOrthoPlacemark: Boolean,
        speed: Measurement,
        waypoint: FlightPlanMapPointInfo,
        actionGroupContent: Node.() -> Unit
    ) {
        element(
            "Placemark"
        ) {
            element("Point") {
                // The coordinates text is longitude first, then latitude, with no altitude,
                // following KML's lon,lat order.
                element("coordinates") {
                    -"${waypoint.longitude},${waypoint.latitude}"
                }
            }
            element("index", wpmlNamespace) {
                -index.toString()
            }
            // Every placemark gets the same waylineExecuteHeight from the plan; the waypoint
            // carries no height of its own here.
            element("executeHeight", wpmlNamespace) {
                -flightPlan.altitudeInfo.waylineExecuteHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
                    .toString()
            }
            element("waypointSpeed", wpmlNamespace) {
                -speed.getValue(MeasurementUnit.Speed.MetersPerSecond).toString()
            }
            element("waypointHeadingParam", wpmlNamespace) {
                // "followWayline" is chosen only for an ortho placemark whose yaw option is not
                // DEFINED. Oblique placemarks, and ortho placemarks with DEFINED yaw, get "fixed".
                // waypointHeadingAngleEnable below uses the same condition and writes "0" exactly
                // when the mode is followWayline.
                element("waypointHeadingMode", wpmlNamespace) {
                    -(if (isOrthoPlacemark && flightPlan.aircraftRotateType != WaypointAircraftYawOption.DEFINED) "followWayline" else "fixed")
                }
                // Ortho placemarks always write definedRotateYaw, even in followWayline mode.
                // Oblique ones write customCourseAngle, so the 0 passed by the ortho folder is
                // never written.
                element("waypointHeadingAngle", wpmlNamespace) {
                    -if (isOrthoPlacemark) {
                        flightPlan.definedRotateYaw.toString()
                    } else {
                        customCourseAngle.toString()
                    }
                }
                element("waypointPoiPoint", wpmlNamespace) {
                    -"0.0,0.0,0.0"
                }
                element("waypointHeadingAngleEnable", wpmlNamespace) {
                    -(if (isOrthoPlacemark && flightPlan.aircraftRotateType != WaypointAircraftYawOption.DEFINED) "0" else "1")
                }
                element("waypointHeadingPathMode", wpmlNamespace) {
                    -"followBadArc"
                }
                element("waypointHeadingPoiIndex", wpmlNamespace) {
                    -"0"
                }
            }
            // Each waypoint is flown to and stopped at, with zero damping distance.
            element("waypointTurnParam", wpmlNamespace) {
                element("waypointTurnMode", wpmlNamespace) {
                    -"toPointAndStopWithDiscontinuityCurvature"
                }
                element("waypointTurnDampingDist", wpmlNamespace) {
                    -"0"
                }
            }
            element("useStraightLine", wpmlNamespace) { -"1" }
            // The placemark node is passed explicitly as the receiver, so the groups are built as
            // its children.
            actionGroupContent(this)
            element("waypointGimbalHeadingParam", wpmlNamespace) {
                element("waypointGimbalPitchAngle", wpmlNamespace) {
                    -"0"
                }
                element("waypointGimbalYawAngle", wpmlNamespace) {
                    -"0"
                }
            }
            element("isRisky", wpmlNamespace) {
                -"0"
            }
            element("waypointWorkType", wpmlNamespace) {
                -"0"
            }
        }
    }

    /**
     * Appends the single ortho wayline Folder. waylineId is always 0, placemarks follow the plan's
     * yaw option, and the capture pitch is definedGimbalPitch. Action group ids come from a
     * counter that increases with each emitted group.
     */
    fun Node.createOrthoWaylineFolder(
        areaFlightPlan: AreaFlightPlan,
        waypointList: List<FlightPlanMapPointInfo>
    ) {

        element("Folder") {
            element("templateId", wpmlNamespace) {
                -"0"
            }
            element("executeHeightMode", wpmlNamespace) {
                -if (areaFlightPlan.altitudeInfo.altitudeMode == WaypointMissionAltitudeModeOption.ASL) "WGS84" else "relativeToStartPoint"
            }
            element("waylineId", wpmlNamespace) {
                -"0"
            }
            element("autoFlightSpeed", wpmlNamespace) {
                -areaFlightPlan.speed.getValue(MeasurementUnit.Speed.MetersPerSecond).toString()
            }
            // Same five start actions as the oblique folder; only the gimbal pitch source differs.
            element("startActionGroup", wpmlNamespace) {
                gimbalRotateAction(0, areaFlightPlan.definedGimbalPitch)
                hoverAction(1, 0.5)
                setFocusTypeAction(2)
                setInfiniteFocusAction(3)
                hoverAction(4, 1.0)
            }
            // The lambda captures this counter, so it persists across iterations. Each
            // post-increment writes the current id and then advances, which gives the groups
            // consecutive ids in emission order.
            var actionGroupId = 0
            waypointList.forEachIndexed { index, waypoint ->
                placemark(0, areaFlightPlan, index, true, areaFlightPlan.speed, waypoint) {
                    if (index == 0) {
                        // With ortho collection and elevation optimization, the main capture ends
                        // two points before the last. For example, with 10 waypoints (lastIndex 9)
                        // it spans 0 to 7.
                        val lastIndex =
                            if (areaFlightPlan.isOrthoCollection && areaFlightPlan.hasElevationOptimization) {
                                waypointList.lastIndex - 2
                            } else {
                                waypointList.lastIndex
                            }
                        getIntervalCaptureActionGroup(
                            actionGroupId++,
                            areaFlightPlan,
                            areaFlightPlan.definedGimbalPitch,
                            true,
                            lastIndex,
                            0
                        )
                    }
                    // With elevation optimization the last two waypoints get a separate capture pass at -45 degrees
                    if (areaFlightPlan.isOrthoCollection && !areaFlightPlan.hasSmartOblique && areaFlightPlan.hasElevationOptimization) {
                        // Trace with 10 waypoints and smart oblique off: index 0 gives group 0
                        // (capture 0 to 7), index 7 gives group 1 (stop), index 8 gives group 2
                        // (gimbal -45 and hover) and then group 3 (capture 8 to 9 at -45), and
                        // index 9 gives group 4 (stop). Without elevation optimization there are
                        // only group 0 (capture 0 to 9) and group 1 (stop at 9).
                        if (index == waypointList.lastIndex - 2) {
                            getStopIntervalCaptureActionGroup(
                                actionGroupId++,
                                areaFlightPlan,
                                index
                            )
                        }
                        if (index == waypointList.lastIndex - 1) {
                            getElevationOptimizationActionGroup(actionGroupId++, index)
                            getIntervalCaptureActionGroup(
                                actionGroupId++,
                                areaFlightPlan,
                                -45,
                                true,
                                waypointList.lastIndex,
                                index
                            )
                        }
                    }
                    // The closing stop group is emitted at the last waypoint in every case, using
                    // the next free id.
                    if (index == waypointList.lastIndex) {
                        getStopIntervalCaptureActionGroup(
                            actionGroupId++,
                            areaFlightPlan,
                            index
                        )
                    }
                }
            }
        }
    }

    /**
     * Creates the kml root with UTF-8 and XML 1.0, sets the default KML namespace, declares the
     * wpml namespace, and adds one Document child. init runs with Document as its receiver, so
     * builders called inside it append under Document. The caller receives the root node and
     * serializes it.
     */
    fun initFile(init: Node.() -> Unit): Node = xml(
        "kml",
        "UTF-8",
        XmlVersion.V10
    ) {
        xmlns = "http://www.opengis.net/kml/2.2"
        namespace(wpmlNamespace)
        element("Document") {
            init()
        }
    }


    /**
     * Appends the global missionConfig: fly-to, finish and RC-lost behaviour, takeoff height,
     * transit speed, and drone and payload identifiers.
     */
    fun Node.missionConfig(areaFlightPlan: AreaFlightPlan) {
        element("missionConfig", wpmlNamespace) {
            element("flyToWaylineMode", wpmlNamespace) {
                -"safely"
            }
            element("finishAction", wpmlNamespace) {
                -when (areaFlightPlan.completionActionType) {
                    MissionCompletionOption.HOVER -> "noAction"
                    MissionCompletionOption.LAND -> "autoLand"
                    MissionCompletionOption.RETURN_TO_START_HOVER -> "gotoFirstWaypoint"
                    MissionCompletionOption.RTH -> "goHome"
                }
            }
            element(
                "exitOnRCLost",
                wpmlNamespace
            ) {
                -"executeLostAction"
            }
            element("executeRCLostAction", wpmlNamespace) {
                -"goBack"
            }
            element("takeOffSecurityHeight", wpmlNamespace) {
                -areaFlightPlan.safeTakeoffAltitude.getValue(MeasurementUnit.Distance.ShortDistance.Meters).toString()
            }
            // The transit speed comes from a shared constant, not from the plan's speed.
            element("globalTransitionalSpeed", wpmlNamespace) {
                -FlightPlanConstants.MAX_DRONE_SPEED.getValue(MeasurementUnit.Speed.MetersPerSecond)
                    .toString()
            }
            element("droneInfo", wpmlNamespace) {
                element("droneEnumValue", wpmlNamespace) {
                    -areaFlightPlan.selectedDroneType.waylineDroneType.value().toString()
                }
                element("droneSubEnumValue", wpmlNamespace) {
                    -areaFlightPlan.selectedCameraModel.subTypeEnum.toString()
                }
            }
            element("payloadInfo", wpmlNamespace){
                element("payloadEnumValue", wpmlNamespace) {
                    -areaFlightPlan.selectedCameraModel.sdkPayload.value().toString()
                }
                // "2" if any selected lens is THERMAL, otherwise "0", whatever the order of the
                // list.
                element("payloadSubEnumValue", wpmlNamespace) {
                    -if(areaFlightPlan.selectedLensTypes.contains(WaypointMissionLensTypeOption.THERMAL)) "2" else "0"
                }
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
            }
        }
    }

    /**
     * Emits a focus action with a zero focus region and isInfiniteFocus set to 1. The start group
     * places it right after setFocusTypeAction.
     */
    private fun Node.setInfiniteFocusAction(actionId: Int) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"focus"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("focusX", wpmlNamespace) {
                    -"0"
                }
                element("focusY", wpmlNamespace) {
                    -"0"
                }
                element("focusRegionWidth", wpmlNamespace) {
                    -"0"
                }
                element("focusRegionHeight", wpmlNamespace) {
                    -"0"
                }
                element("isPointFocus", wpmlNamespace) {
                    -"0"
                }
                element("isInfiniteFocus", wpmlNamespace) {
                    -"1"
                }
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
            }
        }
    }

    /**
     * Emits a setFocusType action that selects automatic focus on payload 0.
     */
    private fun Node.setFocusTypeAction(actionId: Int) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"setFocusType"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("cameraFocusType", wpmlNamespace) {
                    -"automatic"
                }
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
            }
        }
    }

    /**
     * The Double is written through toString, so 0.5 gives "0.5" and 1.0 gives "1.0".
     */
    private fun Node.hoverAction(actionId: Int, hoverTimeSeconds: Double) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"hover"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("hoverTime", wpmlNamespace) {
                    -hoverTimeSeconds.toString()
                }
            }
        }
    }

    /**
     * Rotates to an absolute pitch relative to the aircraft heading, with roll and yaw disabled.
     * gimbalRotateTime is written as 10 while its enable flag is 0. The Int pitch is written as
     * is, for example "-45".
     */
    private fun Node.gimbalRotateAction(actionId: Int, gimbalPitch: Int) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"gimbalRotate"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("gimbalHeadingYawBase", wpmlNamespace) {
                    -"aircraft"
                }
                element("gimbalRotateMode", wpmlNamespace) {
                    -"absoluteAngle"
                }
                element("gimbalPitchRotateEnable", wpmlNamespace) {
                    -"1"
                }
                element("gimbalPitchRotateAngle", wpmlNamespace) {
                    -gimbalPitch.toString()
                }
                element("gimbalRollRotateEnable", wpmlNamespace) {
                    -"0"
                }
                element("gimbalRollRotateAngle", wpmlNamespace) {
                    -"0"
                }
                element("gimbalYawRotateEnable", wpmlNamespace) {
                    -"0"
                }
                element("gimbalYawRotateAngle", wpmlNamespace) {
                    -"0"
                }
                element("gimbalRotateTimeEnable", wpmlNamespace) {
                    -"0"
                }
                element("gimbalRotateTime", wpmlNamespace) {
                    -"10"
                }
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
            }
        }
    }

    /**
     * Unlike the time-lapse actions, this always writes payloadLensIndex, using the same lens
     * mapping as imageFormat.
     */
    private fun Node.stopContinuousShootingAction(actionId: Int, flightPlan: AreaFlightPlan) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"stopContinuousShooting"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
                element("payloadLensIndex", wpmlNamespace) {
                    -flightPlan.selectedLensTypes.joinToString(",") {
                        if (it == WaypointMissionLensTypeOption.THERMAL) {
                            "ir"
                        } else "visible"
                    }
                }
            }
        }
    }

    /**
     * Used by the capture groups for any photoMode other than TIMED_INTERVAL_SHOT.
     */
    private fun Node.startContinuousShootingAction(actionId: Int, flightPlan: AreaFlightPlan) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"startContinuousShooting"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
                element("useGlobalPayloadLensIndex", wpmlNamespace) {
                    -"0"
                }
                element("payloadLensIndex", wpmlNamespace) {
                    -flightPlan.selectedLensTypes.joinToString(",") {
                        if (it == WaypointMissionLensTypeOption.THERMAL) {
                            "ir"
                        } else "visible"
                    }
                }
            }
        }
    }

    /**
     * payloadLensIndex is written only for the MAVIC_3T camera model option. minShootInterval is
     * the argument as given, so the caller picks the ortho or oblique interval.
     */
    private fun Node.startTimeLapseAction(
        actionId: Int,
        flightPlan: AreaFlightPlan,
        minShootInterval: Double
    ) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"startTimeLapse"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
                element("useGlobalPayloadLensIndex", wpmlNamespace) {
                    -"0"
                }
                if(flightPlan.selectedCameraModel == WaypointMissionCameraModelOption.MAVIC_3T) {
                    element("payloadLensIndex", wpmlNamespace) {
                        -flightPlan.selectedLensTypes.joinToString(",") {
                            if (it == WaypointMissionLensTypeOption.THERMAL) {
                                "ir"
                            } else "visible"
                        }
                    }
                }
                element("minShootInterval", wpmlNamespace) {
                    -minShootInterval.toString()
                }
            }
        }
    }

    /**
     * Produces the same output as startTimeLapseAction with obliqueTimeLapseInterval as the
     * interval.
     */
    private fun Node.startObliqueTimeLapseAction(
        actionId: Int,
        flightPlan: AreaFlightPlan
    ) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"startTimeLapse"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
                element("useGlobalPayloadLensIndex", wpmlNamespace) {
                    -"0"
                }
                if(flightPlan.selectedCameraModel == WaypointMissionCameraModelOption.MAVIC_3T){
                    element("payloadLensIndex", wpmlNamespace) {
                        -flightPlan.selectedLensTypes.joinToString(",") {
                            if (it == WaypointMissionLensTypeOption.THERMAL) {
                                "ir"
                            } else "visible"
                        }
                    }
                }
                element("minShootInterval", wpmlNamespace) {
                    -flightPlan.obliqueTimeLapseInterval.toString()
                }
            }
        }
    }

    /**
     * Uses the same camera-model gate as the start actions, so start and stop carry matching lens
     * lists.
     */
    private fun Node.stopTimeLapseAction(actionId: Int, flightPlan: AreaFlightPlan) {
        element("action", wpmlNamespace) {
            element("actionId", wpmlNamespace) {
                -actionId.toString()
            }
            element("actionActuatorFunc", wpmlNamespace) {
                -"stopTimeLapse"
            }
            element("actionActuatorFuncParam", wpmlNamespace) {
                element("payloadPositionIndex", wpmlNamespace) {
                    -"0"
                }
                if(flightPlan.selectedCameraModel == WaypointMissionCameraModelOption.MAVIC_3T) {
                    element("payloadLensIndex", wpmlNamespace) {
                        -flightPlan.selectedLensTypes.joinToString(",") {
                            if (it == WaypointMissionLensTypeOption.THERMAL) {
                                "ir"
                            } else "visible"
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits a group over startIndex to lastIndex. The trigger is betweenAdjacentPoints for
     * TIMED_INTERVAL_SHOT and multipleDistance otherwise. Inside the group, action 0 sets the
     * gimbal pitch and action 1 starts capture.
     */
    private fun Node.getIntervalCaptureActionGroup(
        actionGroupId: Int,
        areaFlightPlan: AreaFlightPlan,
        gimbalPitch: Int,
        isOrthoGroup: Boolean,
        lastIndex: Int,
        startIndex: Int
    ) {
        element("actionGroup", wpmlNamespace) {
            element("actionGroupId", wpmlNamespace) {
                -actionGroupId.toString()
            }
            element("actionGroupStartIndex", wpmlNamespace) {
                -startIndex.toString()
            }
            element("actionGroupEndIndex", wpmlNamespace) {
                -lastIndex.toString()
            }
            element("actionGroupMode", wpmlNamespace) {
                -"sequence"
            }
            element("actionTrigger", wpmlNamespace) {
                element("actionTriggerType", wpmlNamespace) {
                    -if (areaFlightPlan.photoMode == WaypointActionType.TIMED_INTERVAL_SHOT) {
                        "betweenAdjacentPoints"
                    } else "multipleDistance"
                }
                // The trigger parameter is written only in distance mode. isOrthoGroup selects the
                // ortho or oblique distance interval.
                if (areaFlightPlan.photoMode == WaypointActionType.DISTANCE_INTERVAL_SHOT) {
                    element("actionTriggerParam", wpmlNamespace) {
                        -if (isOrthoGroup) areaFlightPlan.orthoDistanceInterval.toString() else areaFlightPlan.obliqueDistanceInterval.toString()
                    }
                }
            }
            gimbalRotateAction(0, gimbalPitch)
            // Timed mode starts a time lapse with the interval chosen by isOrthoGroup. Any other
            // mode starts continuous shooting.
            if (areaFlightPlan.photoMode == WaypointActionType.TIMED_INTERVAL_SHOT) {
                if (isOrthoGroup) {
                    startTimeLapseAction(1, areaFlightPlan, areaFlightPlan.orthoTimeLapseInterval)
                } else {
                    startTimeLapseAction(
                        1,
                        areaFlightPlan,
                        areaFlightPlan.obliqueTimeLapseInterval
                    )
                }
            } else startContinuousShootingAction(1, areaFlightPlan)
        }
    }

    /**
     * A reachPoint group confined to one index. It tests photoMode the same way as
     * getIntervalCaptureActionGroup, so the kind of stop always matches the kind of start.
     */
    private fun Node.getStopIntervalCaptureActionGroup(
        actionGroupId: Int,
        areaFlightPlan: AreaFlightPlan,
        index: Int
    ) {
        element("actionGroup", wpmlNamespace) {
            element("actionGroupId", wpmlNamespace) {
                -actionGroupId.toString()
            }
            element("actionGroupStartIndex", wpmlNamespace) {
                -index.toString()
            }
            element("actionGroupEndIndex", wpmlNamespace) {
                -index.toString()
            }
            element("actionGroupMode", wpmlNamespace) {
                -"sequence"
            }
            element("actionTrigger", wpmlNamespace) {
                element("actionTriggerType", wpmlNamespace) {
                    -"reachPoint"
                }
            }
            if (areaFlightPlan.photoMode == WaypointActionType.TIMED_INTERVAL_SHOT) {
                stopTimeLapseAction(0, areaFlightPlan)
            } else stopContinuousShootingAction(0, areaFlightPlan)
        }
    }

    /**
     * A reachPoint group at one index that pitches the gimbal to -45 and hovers 0.5 s. The ortho
     * folder emits it just before the -45 capture group on the same placemark.
     */
    private fun Node.getElevationOptimizationActionGroup(
        actionGroupId: Int,
        index: Int
    ) {
        element("actionGroup", wpmlNamespace) {
            element("actionGroupId", wpmlNamespace) {
                -actionGroupId.toString()
            }
            element("actionGroupStartIndex", wpmlNamespace) {
                -index.toString()
            }
            element("actionGroupEndIndex", wpmlNamespace) {
                -index.toString()
            }
            element("actionGroupMode", wpmlNamespace) {
                -"sequence"
            }
            element("actionTrigger", wpmlNamespace) {
                element("actionTriggerType", wpmlNamespace) {
                    -"reachPoint"
                }
            }
            gimbalRotateAction(0, -45)
            hoverAction(1, 0.5)
        }
    }
}
