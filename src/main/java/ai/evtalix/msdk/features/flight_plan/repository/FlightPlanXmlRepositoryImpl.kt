/*
 * Converts area flight plans to KML/WPML XML text and reads area templates, area waylines and
 * waypoint templates from such files back into plan models. The two create methods build a
 * document with the XmlNodeUtils helpers and render it with one shared set of print options. The
 * three parse methods stream the file with konsumexml, reading child elements strictly in document
 * order into local variables that start with defaults, then pass the values through chained update
 * calls on a new plan object. Every reader is closed in a finally block, so the file is released
 * even when parsing throws.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.flight_plan.repository.XmlNodeUtils.createAreaTemplateFolder
import ai.evtalix.msdk.features.flight_plan.repository.XmlNodeUtils.createObliqueWaylineFolder
import ai.evtalix.msdk.features.flight_plan.repository.XmlNodeUtils.createOrthoWaylineFolder
import ai.evtalix.msdk.features.flight_plan.repository.XmlNodeUtils.initFile
import ai.evtalix.msdk.features.flight_plan.repository.XmlNodeUtils.missionConfig
import ai.evtalix.msdk.features.flight_plan.repository.XmlNodeUtils.wpmlNamespace
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.WaypointExecutionActionInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointPitchRotateTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import ai.evtalix.msdk.models.flight_plan.xml.MissionConfigXml
import ai.evtalix.msdk.models.flight_plan.xml.TemplatePlacemarkListXml

import com.gitlab.mvysny.konsumexml.childInt
import com.gitlab.mvysny.konsumexml.konsumeXml

import java.io.File
import java.util.Date

import org.redundent.kotlin.xml.PrintOptions

/**
 * Holds no state except the print options, so one instance can serve any number of calls.
 */
class FlightPlanXmlRepositoryImpl: FlightPlanXmlRepository {

  /**
   * Pretty output with two-space indent, text elements kept on one line, and explicit closing tags
   * even for empty elements; used by both create methods.
   */
  private val printOptions = PrintOptions(
    pretty = true,
    singleLineTextElements = true,
    useSelfClosingTags = false,
    indent = "  "
  )

  /**
   * createTime comes from the caller while updateTime is the clock at call time, so two calls with
   * identical arguments give different text.
   */
  override fun createTemplateContents(
    createdTimestamp: Long,
    areaFlightPlan: AreaFlightPlan,
    polygonVertexList: List<FlightPlanMapPointInfo>
  ) =

    initFile {

      "createTime"(wpmlNamespace) { -createdTimestamp.toString() }
      "updateTime"(wpmlNamespace) { -Date().time.toString() }

      missionConfig(areaFlightPlan)

      // Longitude comes before latitude, matching parseAreaTemplate, which reads index 0 of each
      // entry as longitude and index 1 as latitude.
      createAreaTemplateFolder(areaFlightPlan) {
        // each vertex is written as "longitude,latitude,0"
        polygonVertexList.forEach {
          -"${it.longitude},${it.latitude},0"
        }
      }

    }.toString(printOptions)

  /**
   * The ortho folder is always written from segment1; the four oblique folders follow only when
   * the plan is not an ortho collection.
   */
  override fun createWaylineContents(areaFlightPath: AreaFlightPath, areaFlightPlan: AreaFlightPlan) =

    initFile {

      missionConfig(areaFlightPlan)

      createOrthoWaylineFolder(areaFlightPlan, areaFlightPath.segment1)

      // Segments 2 to 5 are written with their own course angles, and the third argument runs 1 to
      // 4 in the same order.
      if (!areaFlightPlan.isOrthoCollection) {
        createObliqueWaylineFolder(
          areaFlightPlan,
          areaFlightPath.segment2CourseAngle,
          1,
          areaFlightPath.segment2
        )

        createObliqueWaylineFolder(
          areaFlightPlan,
          areaFlightPath.segment3CourseAngle,
          2,
          areaFlightPath.segment3
        )

        createObliqueWaylineFolder(
          areaFlightPlan,
          areaFlightPath.segment4CourseAngle,
          3,
          areaFlightPath.segment4
        )

        createObliqueWaylineFolder(
          areaFlightPlan,
          areaFlightPath.segment5CourseAngle,
          4,
          areaFlightPath.segment5
        )
      }

    }.toString(printOptions)

  /**
   * Returns the rebuilt plan and the polygon vertices. konsumexml reads children in order, so each
   * element must be consumed, even if its value is discarded, before the next one is requested; a
   * missing required element or a non-numeric value ends parsing with an exception.
   */
  override fun parseAreaTemplate(file: File): Pair<AreaFlightPlan, List<FlightPlanMapPointInfo>> {

    val reader = file.konsumeXml()

    val vertices = ArrayList<FlightPlanMapPointInfo>()

    val lensTypes = ArrayList<WaypointMissionLensTypeOption>()
    // Defaults stay in force whenever an element is optional and absent or a branch skips it; for
    // example, inclinedGimbalPitchAngle stays -40 for a mapping2d template because only the non-2D
    // branch reads it.
    var aircraftYawOption: WaypointAircraftYawOption = WaypointAircraftYawOption.ALONG_ROUTE
    var altitudeMode = WaypointMissionAltitudeModeOption.ALT
    var boustrophedonAngle = 0
    var createTime = 0L
    var gimbalPitchAngle = -90
    var mappingHeadingAngle = 0
    var absoluteAltitude = FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE
    var orthoCameraOverlapH = 80
    var pitchRotateType = WaypointPitchRotateTypeOption.DEFINED
    var enableMappingHeading = false
    var isDewarpingEnabled = false
    var elevationOptimizeEnable = true
    var smartObliqueEnabled = false
    var is2dMapping = true
    var imageMargin = Measurement(
      MeasurementUnit.Distance.ShortDistance.Meters,
      value = 0.0
    )
    var inclinedCameraOverlapH = 70
    var inclinedGimbalPitchAngle = -40
    var inclinedCameraOverlapW = 60
    var inclinedSpeed = FlightPlanConstants.MAX_DRONE_SPEED
    var actionType = WaypointActionType.TIMED_INTERVAL_SHOT
    var orthoCameraOverlapW = 70
    var areaFlightSpeed = FlightPlanConstants.MAX_DRONE_SPEED
    var relativeAltitude = FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE
    var globalShootHeight = FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE
    var missionConfigXml = MissionConfigXml()

    try {
    reader.child("kml") {
      child("Document") {
        childTextOrNull("author")
        // A non-numeric createTime throws NumberFormatException, which leaves the method after the
        // finally block closes the reader.
        createTime = childText("createTime").toLong()
        childText("updateTime")

        child("missionConfig") {

          missionConfigXml = MissionConfigXml(this)

        }

        // is2dMapping is set first because it decides which optional elements are read further
        // down in this Folder.
        child("Folder") {

          /**
           * This value helps us switch to oblique mode if enabled.
           */
          is2dMapping = childText("templateType") == "mapping2d"
          childText("templateId") // not using this for now

          child("waylineCoordinateSysParam") {
            childText("coordinateMode")
            // Only heightMode and globalShootHeight are kept; skipContents discards the rest of
            // this element.
            altitudeMode = WaypointMissionAltitudeModeOption.fromDjiTemplate(childText("heightMode"))
            globalShootHeight = Measurement(
              MeasurementUnit.Distance.ShortDistance.Meters,
              childText("globalShootHeight").toDouble()
            )
            // the remaining parameters are not used
            skipContents()
          }

          areaFlightSpeed = Measurement(
            MeasurementUnit.Speed.MetersPerSecond,
            childText("autoFlightSpeed").toDouble()
          )

          child("Placemark") {

            // Read only to move the reader past it.
            childText("caliFlightEnable")

            // Flags count as true only when the value is exactly 1; any other integer gives false.
            if (is2dMapping) {

              elevationOptimizeEnable = childInt("elevationOptimizeEnable") == 1
              smartObliqueEnabled = childInt("smartObliqueEnable") == 1
              childText("facadeWaylineEnable")
              childText("isLookAtSceneSet")

              // optional; not used, smart oblique is handled through smartObliqueEnable
              childTextOrNull("smartObliqueGimbalPitch")

            } else {

              inclinedGimbalPitchAngle = childInt("inclinedGimbalPitch")

            }

            // "time" selects timed shots; any other shootType value gives distance-interval shots.
            actionType = if (childText("shootType") == "time") {
              WaypointActionType.TIMED_INTERVAL_SHOT
            } else {
              WaypointActionType.DISTANCE_INTERVAL_SHOT
            }
            boustrophedonAngle = childInt("direction")
            imageMargin = Measurement(
              MeasurementUnit.Distance.ShortDistance.Meters,
              childText("margin").toDouble()
            )

            // Non-2D templates carry inclinedFlightSpeed here in place of gimbalPitchMode.
            if (is2dMapping) {

              // only included if is2dMapping == true!
              childTextOrNull("gimbalPitchMode")

            } else {

              inclinedSpeed = Measurement(
                MeasurementUnit.Speed.MetersPerSecond,
                childText("inclinedFlightSpeed").toDouble()
              )

            }

            child("overlap") {
              childInt("orthoLidarOverlapH") // not using this for now
              childInt("orthoLidarOverlapW") // not using this for now
              orthoCameraOverlapH = childInt("orthoCameraOverlapH")
              orthoCameraOverlapW = childInt("orthoCameraOverlapW")
              // For 2D templates the inclined overlaps are not present and stay at their defaults
              // of 70 and 60.
              if (!is2dMapping) {
                childInt("inclinedLidarOverlapH") // not using this for now
                childInt("inclinedLidarOverlapW") // not using this for now
                inclinedCameraOverlapH = childInt("inclinedCameraOverlapH")
                inclinedCameraOverlapW = childInt("inclinedCameraOverlapW")
              }
            }

            child("Polygon") {
              child("outerBoundaryIs") {
                child("LinearRing") {
                  // Entries are split on single spaces, then each on commas. For "10.5,47.2,0
                  // 10.6,47.3,0" this gives two vertices with ids 0 and 1, and only the second is
                  // marked draggable and selected, since just the last index gets those flags.
                  val coords = childText("coordinates").split(" ")
                  coords.forEachIndexed { index, coord ->
                    val coordSplit = coord.split(",")
                    vertices.add(FlightPlanMapPointInfo(
                      id = vertices.size,
                      isDraggable = coords.lastIndex == index,
                      isSelected = coords.lastIndex == index,
                      latitude = coordSplit[1].toDouble(),
                      longitude = coordSplit.first().toDouble()
                    ))
                  }
                }
              }
            }

            // ellipsoidHeight becomes the absolute altitude and height the relative one.
            absoluteAltitude = Measurement(
              MeasurementUnit.Distance.ShortDistance.Meters,
              childText("ellipsoidHeight").toDouble()
            )
            relativeAltitude = Measurement(
              MeasurementUnit.Distance.ShortDistance.Meters,
              childText("height").toDouble()
            )

            if (is2dMapping) {
              // The mere presence of mappingHeadingParam switches to MANUAL pitch and enables
              // mapping heading; yaw becomes DEFINED only for the "fixed" mode, otherwise it stays
              // ALONG_ROUTE.
              childOrNull("mappingHeadingParam") {
                pitchRotateType = WaypointPitchRotateTypeOption.MANUAL
                enableMappingHeading = true
                if (childText("mappingHeadingMode") == "fixed") {
                  aircraftYawOption = WaypointAircraftYawOption.DEFINED
                }
                mappingHeadingAngle = childInt("mappingHeadingAngle")
              }

              // Read after the heading block, so when both are present the pitch type ends as
              // DEFINED, replacing the MANUAL set above.
              childTextOrNull("gimbalPitchAngle")?.let {
                pitchRotateType = WaypointPitchRotateTypeOption.DEFINED
                gimbalPitchAngle = it.toInt()
              }
            }
          }

          child("payloadParam") {

            // Only dewarpingEnable and imageFormat are kept from this block; the other values are
            // read to advance.
            childInt("payloadPositionIndex")
            isDewarpingEnabled = childInt("dewarpingEnable") == 1

            childText("returnMode")
            childText("samplingRate")
            childText("scanningMode")
            childInt("modelColoringEnable")

            // images will be in a comma separated list and we need to parse them out
            childText("imageFormat").split(",").forEach {
              // Each comma-separated token is mapped on its own: "wide,ir" gives [WIDE, THERMAL],
              // while "zoom,wide" gives [WIDE, WIDE], because every token other than "ir" counts
              // as WIDE and duplicates are kept.
              if (it == "ir") {
                lensTypes.add(WaypointMissionLensTypeOption.THERMAL)
              } else {
                lensTypes.add(WaypointMissionLensTypeOption.WIDE)
              }
            }

          }
        }
      }
    }

    } finally {
      // Closed in finally so the file is released even when a read above throws.
      reader.close()
    }

    // Applied only after parsing because the branches above needed the raw template type; a
    // mapping2d template with smartObliqueEnable 1 ends up with is2dMapping false.
    is2dMapping = is2dMapping && !smartObliqueEnabled

    // For 2D templates inclinedSpeed keeps its MAX_DRONE_SPEED default, so unless the camera is
    // thermal this is true only when autoFlightSpeed equals that value under ==.
    val isThermalMatchingSpeed = missionConfigXml.selectedCameraModel.isThermal || (areaFlightSpeed == inclinedSpeed)

    // Each update returns the plan, so common details, altitudes, area details, advanced settings
    // and the smart oblique flag are applied in this order onto a fresh AreaFlightPlan.
    val flightPlan = AreaFlightPlan()
      .updateCommonDetails(
        altitudeMode,
        missionConfigXml.missionCompletionOption,
        createTime,
        selectedCameraModel = missionConfigXml.selectedCameraModel,
        selectedDroneType = missionConfigXml.selectedDroneType,
        selectedLensTypes = lensTypes
      )
      .updateAltitudesFromTemplate(
        globalShootHeight = globalShootHeight,
        obliqueGimbalPitch = inclinedGimbalPitchAngle,
        placemarkEllipsoidHeight = absoluteAltitude,
        placemarkHeight = relativeAltitude
      )
      .updateAreaDetails(
        boustrophedonAngle,
        elevationOptimizeEnable,
        is2dMapping,
        missionConfigXml.safeTakeoffHeight,
        areaFlightSpeed
      )
      .updateAdvancedSettings(
        aircraftRotateType = aircraftYawOption,
        gimbalPitchAngle,
        mappingHeadingAngle,
        orthoCameraOverlapH,
        pitchRotateType,
        enableMappingHeading,
        isThermalMatchingSpeed,
        imageMargin,
        inclinedCameraOverlapH,
        inclinedCameraOverlapW,
        inclinedSpeed,
        actionType,
        orthoCameraOverlapW,
        isDewarpingEnabled
      )
      .update(hasSmartOblique = smartObliqueEnabled)

    // Vertices are returned in file order with ids matching their positions.
    return Pair(flightPlan, vertices)

  }

  /**
   * Returns every action found across all folders as one flat list, plus one list of waypoint
   * positions per Folder.
   */
  override fun parseAreaWaylines(file: File): Pair<List<WaypointExecutionActionInfo>, List<List<FlightPlanMapPointInfo>>> {
    val reader = file.konsumeXml()

    val actionList = ArrayList<WaypointExecutionActionInfo>()
    var areaOverlapPathPoints: List<List<FlightPlanMapPointInfo>> = listOf()

    try {
    reader.child("kml") {
      child("Document") {
        // The mission config is skipped here because only points and actions are needed.
        child("missionConfig") { skipContents() }
        // Each Folder becomes a list of points; toList forces the lazy sequence while the reader
        // is still inside Document, since konsumexml cannot go back to earlier elements.
        areaOverlapPathPoints = childrenSequence("Folder") {
          childInt("templateId")
          childText("executeHeightMode")
          childInt("waylineId")
          childTextOrNull("distance")
          childTextOrNull("duration")
          childText("autoFlightSpeed")

          childOrNull("startActionGroup") { skipContents() }

          val pathList =
            childrenSequence("Placemark") {

              // Placeholder at 0,0, replaced once the required Point element is read.
              var path = FlightPlanMapPointInfo(
                id = 0,
                isDraggable = false,
                isSelected = false,
                latitude = 0.0,
                longitude = 0.0
              )

              child("Point") {
                // Coordinates are "longitude,latitude[,...]", so index 1 is latitude and the first
                // entry is longitude.
                val coordinates = childText("coordinates").split(",")

                path = FlightPlanMapPointInfo(
                  id = areaOverlapPathPoints.size,
                  isDraggable = false,
                  isSelected = false,
                  latitude = coordinates[1].toDouble(),
                  longitude = coordinates.first().toDouble()
                )
                skipContents()
              }
              childInt("index")
              childText("executeHeight")
              childText("waypointSpeed")

              child("waypointHeadingParam") {
                skipContents()
              }
              child("waypointTurnParam") {
                skipContents()
              }
              childInt("useStraightLine")
              // actionGroup is optional; each of its actions is recorded with the group id and its
              // own id, and its type is taken from actionActuatorFunc.
              childOrNull("actionGroup") {
                val actionGroupId = childInt("actionGroupId")
                childInt("actionGroupStartIndex")
                childInt("actionGroupEndIndex")
                childText("actionGroupMode")
                child("actionTrigger") {
                  skipContents()
                }

                childrenSequence("action") {
                  val id = childInt("actionId")
                  val activator = childText("actionActuatorFunc")
                  actionList.add(WaypointExecutionActionInfo(actionGroupId, id,
                    type = WaypointActionType.fromDji(activator)))
                  skipContents()
                }.toList()

                skipContents()
              }

              // Discards any Placemark children not read above before the next Placemark starts.
              skipContents()

              path

            }.toList()

          pathList
        }.toList()

        // Skips whatever follows the last Folder in Document.
        skipContents()
      }
    }
    } finally {
      reader.close()
    }
    return Pair(actionList, areaOverlapPathPoints)
  }

  /**
   * Returns the waypoint plan and its waypoints; as in the other parsers, elements must be
   * consumed in document order.
   */
  override fun parseWaypointTemplate(file: File): Pair<WaypointFlightPlan, List<SingleFlightPlanWaypoint>> {

    val reader = file.konsumeXml()

    reader.toString()

    var createTime = 0L

    var aircraftYawOption: WaypointAircraftYawOption = WaypointAircraftYawOption.ALONG_ROUTE
    var altitudeMode = WaypointMissionAltitudeModeOption.ALT
    var gimbalPitchAngleMode = GimbalControlOption.MANUAL
    var globalSpeed = FlightPlanConstants.MAX_DRONE_SPEED
    var globalTurnMode = WaypointTravelType.STRAIGHT_ROUTE_WITH_STOPS
    var globalHeight = FlightPlanConstants.MIN_WAYPOINT_RELATIVE_ALTITUDE

    var missionConfigXml = MissionConfigXml()
    var templateListXml = TemplatePlacemarkListXml()

    try {
    reader.child("kml") {
      child("Document") {
        createTime = childText("createTime").toLong()
        childText("updateTime")

        child("missionConfig") {
          missionConfigXml = MissionConfigXml(this)
        }

        child("Folder") {
          childText("templateType")
          childText("templateId")
          child("waylineCoordinateSysParam") {
            childText("coordinateMode")
            // heightMode picks the altitude mode for the whole plan.
            altitudeMode = WaypointMissionAltitudeModeOption.fromDjiTemplate(childText("heightMode"))
            childText("positioningType")
          }

          val speed = childText("autoFlightSpeed").toDouble()
          globalSpeed = Measurement(
            MeasurementUnit.Speed.MetersPerSecond,
            speed
          )

          globalHeight = Measurement(
            MeasurementUnit.Distance.ShortDistance.Meters,
            childText("globalHeight").toDouble()
          )
          childText("caliFlightEnable")

          // The gimbal mode is a global setting applied to the plan below.
          gimbalPitchAngleMode = GimbalControlOption.fromDji(childText("gimbalPitchMode"))
          child("globalWaypointHeadingParam") {
            // Only the heading mode is kept; skipContents discards the other heading parameters.
            aircraftYawOption = WaypointAircraftYawOption.fromDji(childText("waypointHeadingMode"))
            skipContents()
          }

          val turnMode = childText("globalWaypointTurnMode")
          val useStraightLine = childInt("globalUseStraightLine") == 1
          // The travel type depends on both the turn mode text and whether globalUseStraightLine
          // is 1.
          globalTurnMode = WaypointTravelType.fromGlobalDJI(turnMode, useStraightLine)

          // Built from the current Folder after the global values, because the reader has to be
          // past them before the Placemark elements come.
          templateListXml = TemplatePlacemarkListXml(this)

          skipContents()
        }
      }
    }
    } finally {
      reader.close()
    }

    // The plan is built before the waypoints because each waypoint takes its global settings from
    // it.
    val flightPlan = WaypointFlightPlan()
      .updateCore(createTime)
      .updatePayload(altitudeMode)
      .updateFromMissionConfig(missionConfigXml)
      .updateGlobalSettings(
        aircraftYaw = aircraftYawOption,
        gimbalControlOption = gimbalPitchAngleMode,
        speed = globalSpeed,
        waypointTravelType = globalTurnMode,
        relativeAltitude = globalHeight
      )

    val globalWaypointList = templateListXml.waypointList

    // Each template waypoint is returned as updated by updateFromGlobalSettings with the finished
    // plan.
    val waypointList = globalWaypointList.map { it.updateFromGlobalSettings(flightPlan) }

    return Pair(flightPlan, waypointList)

  }
}
