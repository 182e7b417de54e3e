// Stand-in for DJI's Mobile SDK v5 (WPMZManager), written from the module's callers: writes and reads KMZ
// files in DJI's WPML format (a zip holding wpmz/template.kml and wpmz/waylines.wpml).
package com.dji.wpmzsdk.manager

import com.dji.wpmzsdk.common.data.KMZInfo
import com.dji.wpmzsdk.common.data.Template
import dji.sdk.wpmz.value.mission.*
import java.io.File
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Document
import org.w3c.dom.Element

class WPMZManager private constructor() {

    /** Writes [template] (template.kml) and its executable wayline 0 (waylines.wpml) into a KMZ at [path]. */
    fun generateKMZFile(path: String, mission: WaylineMission, config: WaylineMissionConfig, template: Template) {
        val kml = document { doc ->
            doc.w("createTime", mission.createTime?.toLong())
            doc.w("updateTime", mission.updateTime?.toLong())
            writeConfig(doc, config)
            doc.g("Folder", kml = true) {
                w("templateType", "waypoint"); w("templateId", 0)
                g("waylineCoordinateSysParam") {
                    val c = template.coordinateParam
                    w("coordinateMode", c.coordinateMode?.wpml()); w("heightMode", c.altitudeMode?.wpml())
                    if (c.isWaylinePositioningTypeSet) w("positioningType", c.positioningType?.wpml())
                }
                w("autoFlightSpeed", template.autoFlightSpeed)
                val info = template.waypointInfo
                if (info.isGlobalFlightHeightSet) w("globalHeight", info.globalFlightHeight)
                w("gimbalPitchMode", info.pitchMode?.wpml())
                if (info.isTemplateGlobalYawParamSet) g("globalWaypointHeadingParam") { writeYaw(this, info.globalYawParam) }
                if (info.isTemplateGlobalTurnModeSet) w("globalWaypointTurnMode", info.globalTurnMode?.wpml())
                w("globalUseStraightLine", info.useStraightLine)
                writePlacemarks(this, template, false)
                template.payloadParam?.forEach { p ->
                    g("payloadParam") {
                        if (p.isPayloadPositionIndexSet) w("payloadPositionIndex", p.payloadPositionIndex)
                        w("meteringMode", p.meteringMode?.wpml())
                        if (p.isDewarpingEnableSet) w("dewarpingEnable", p.dewarpingEnable)
                        w("returnMode", p.returnMode?.wpml()); w("samplingRate", p.samplingRate?.wpml())
                        w("scanningMode", p.scanningMode?.wpml())
                        if (p.isModelColoringEnableSet) w("modelColoringEnable", p.modelColoringEnable)
                    }
                }
            }
        }
        val waylines = document { doc ->
            writeConfig(doc, config)
            doc.g("Folder", kml = true) {
                w("templateId", 0)
                w("executeHeightMode", when (template.coordinateParam.altitudeMode) {
                    WaylineAltitudeMode.RELATIVE_TO_START_POINT -> "relativeToStartPoint"
                    WaylineAltitudeMode.ABOVE_GROUND_LEVEL -> "realTimeFollowSurface"
                    else -> "WGS84"
                })
                w("waylineId", 0); w("autoFlightSpeed", template.autoFlightSpeed)
                writePlacemarks(this, template, true)
            }
        }
        File(path).absoluteFile.parentFile?.mkdirs()
        ZipOutputStream(File(path).outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("wpmz/")); zip.closeEntry()
            for ((name, doc) in listOf("wpmz/template.kml" to kml, "wpmz/waylines.wpml" to waylines)) {
                zip.putNextEntry(ZipEntry(name))
                TransformerFactory.newInstance().newTransformer().apply { setOutputProperty(OutputKeys.INDENT, "yes") }
                    .transform(DOMSource(doc), StreamResult(zip))
                zip.closeEntry()
            }
        }
    }

    /** Reads the template, mission config and mission times of the KMZ at [path] back into SDK objects. */
    fun getKMZInfo(path: String): KMZInfo {
        val doc = try {
            ZipFile(path).use { zip ->
                val entry = zip.entries().asSequence().firstOrNull { it.name.endsWith("template.kml") }
                    ?: error("no wpmz/template.kml in $path")
                zip.getInputStream(entry).use { parse(it) }.documentElement.c("Document") ?: error("no Document")
            }
        } catch (e: Exception) {
            val err = KMZInfo.ParseError(e.message ?: e.toString())
            return KMZInfo(KMZInfo.TemplatesParseInfo(null, err), KMZInfo.MissionConfigParseInfo(null, err), KMZInfo.MissionParseInfo(null, err))
        }
        val mission = if (doc.c("createTime") == null) null else WaylineMission().apply {
            createTime = doc.d("createTime"); updateTime = doc.d("updateTime")
        }
        val config = doc.c("missionConfig")?.let { readConfig(it) }
        val templates = doc.children("Folder").map { readTemplate(it) }
        fun err(missing: Boolean, what: String) = if (missing) KMZInfo.ParseError("missing $what") else null
        return KMZInfo(
            KMZInfo.TemplatesParseInfo(templates, err(templates.isEmpty(), "Folder")),
            KMZInfo.MissionConfigParseInfo(config, err(config == null, "missionConfig")),
            KMZInfo.MissionParseInfo(mission, err(mission == null, "createTime"))
        )
    }

    private fun writeConfig(doc: Element, config: WaylineMissionConfig) = doc.g("missionConfig") {
        w("flyToWaylineMode", config.flyToWaylineMode?.wpml()); w("finishAction", config.finishAction?.wpml())
        w("exitOnRCLost", config.exitOnRCLostBehavior?.wpml()); w("executeRCLostAction", config.exitOnRCLostType?.wpml())
        if (config.isSecurityTakeOffHeightSet) w("takeOffSecurityHeight", config.securityTakeOffHeight)
        w("globalTransitionalSpeed", config.globalTransitionalSpeed)
        config.droneInfo?.let { d -> g("droneInfo") { w("droneEnumValue", d.droneType?.value()); w("droneSubEnumValue", d.droneSubType) } }
        config.payloadInfo?.forEach { p ->
            g("payloadInfo") {
                w("payloadEnumValue", p.payloadType?.value())
                if (p.isPayloadPositionIndexSet) w("payloadPositionIndex", p.payloadPositionIndex)
            }
        }
    }

    private fun readConfig(e: Element) = WaylineMissionConfig().apply {
        e.enum<WaylineFlyToWaylineMode>("flyToWaylineMode")?.let { flyToWaylineMode = it }
        e.enum<WaylineFinishedAction>("finishAction")?.let { finishAction = it }
        e.enum<WaylineExitOnRCLostBehavior>("exitOnRCLost")?.let { exitOnRCLostBehavior = it }
        e.enum<WaylineExitOnRCLostAction>("executeRCLostAction")?.let { exitOnRCLostType = it }
        e.d("takeOffSecurityHeight")?.let { securityTakeOffHeight = it; isSecurityTakeOffHeightSet = true }
        e.d("globalTransitionalSpeed")?.let { globalTransitionalSpeed = it }
        e.c("droneInfo")?.let { d ->
            droneInfo = WaylineDroneInfo().apply {
                droneType = WaylineDroneType.values().firstOrNull { it.value() == d.i("droneEnumValue") } ?: WaylineDroneType.UNKNOWN
                d.i("droneSubEnumValue")?.let { droneSubType = it }
            }
        }
        payloadInfo = e.children("payloadInfo").map { p ->
            WaylinePayloadInfo().apply {
                payloadType = WaylinePayloadType.values().firstOrNull { it.value() == p.i("payloadEnumValue") } ?: WaylinePayloadType.UNKNOWN
                p.i("payloadPositionIndex")?.let { payloadPositionIndex = it; isPayloadPositionIndexSet = true }
            }
        }
    }

    private fun readTemplate(f: Element) = Template().apply {
        f.c("waylineCoordinateSysParam")?.let { c ->
            coordinateParam = WaylineCoordinateParam().apply {
                c.enum<WaylineCoordinateMode>("coordinateMode")?.let { coordinateMode = it }
                c.enum<WaylineAltitudeMode>("heightMode")?.let { altitudeMode = it }
                c.enum<WaylinePositioningType>("positioningType")?.let { positioningType = it; isWaylinePositioningTypeSet = true }
            }
        }
        f.d("autoFlightSpeed")?.let { autoFlightSpeed = it }
        val info = WaylineTemplateWaypointInfo()
        f.d("globalHeight")?.let { info.globalFlightHeight = it; info.isGlobalFlightHeightSet = true }
        f.enum<WaylineWaypointPitchMode>("gimbalPitchMode")?.let { info.pitchMode = it }
        f.c("globalWaypointHeadingParam")?.let { info.globalYawParam = readYaw(it); info.isTemplateGlobalYawParamSet = true }
        f.enum<WaylineWaypointTurnMode>("globalWaypointTurnMode")?.let { info.globalTurnMode = it; info.isTemplateGlobalTurnModeSet = true }
        f.b("globalUseStraightLine")?.let { info.useStraightLine = it }
        val groups = mutableListOf<WaylineActionGroup>()
        // A waypoint is a Placemark with a Point; an area template's Placemark holds a Polygon instead.
        info.waypoints = f.children("Placemark").filter { it.c("Point") != null }.map { p ->
            groups += p.children("actionGroup").map { readGroup(it) }
            readWaypoint(p, info)
        }
        info.actionGroups = groups
        waypointInfo = info
        payloadParam = f.children("payloadParam").map { p ->
            WaylinePayloadParam().apply {
                p.i("payloadPositionIndex")?.let { payloadPositionIndex = it; isPayloadPositionIndexSet = true }
                p.enum<WaylinePayloadMeteringMode>("meteringMode")?.let { meteringMode = it }
                p.b("dewarpingEnable")?.let { dewarpingEnable = it; isDewarpingEnableSet = true }
                p.enum<WaylinePayloadReturnMode>("returnMode")?.let { returnMode = it }
                p.enum<WaylinePayloadRate>("samplingRate")?.let { samplingRate = it }
                p.enum<WaylinePayloadScanningMode>("scanningMode")?.let { scanningMode = it }
                p.b("modelColoringEnable")?.let { modelColoringEnable = it; isModelColoringEnableSet = true }
            }
        }
    }

    /** One Placemark per waypoint; each action group goes into the Placemark of its start waypoint. */
    private fun writePlacemarks(folder: Element, template: Template, wayline: Boolean) {
        val info = template.waypointInfo
        val waypoints = info.waypoints.orEmpty()
        val groups = info.actionGroups.orEmpty().groupBy { g -> waypoints.indexOfFirst { it.waypointIndex == g.startIndex }.let { if (it < 0) waypoints.lastIndex else it } }
        waypoints.forEachIndexed { n, wp ->
            folder.g("Placemark", kml = true) {
                g("Point", kml = true) { w("coordinates", "${wp.location.longitude},${wp.location.latitude}", kml = true) }
                w("index", wp.waypointIndex)
                if (wayline) {
                    w("executeHeight", if (wp.useGlobalFlightHeight) info.globalFlightHeight else wp.height)
                    w("waypointSpeed", if (wp.useGlobalAutoFlightSpeed) template.autoFlightSpeed else wp.speed)
                    g("waypointHeadingParam") { writeYaw(this, if (wp.useGlobalYawParam) info.globalYawParam else wp.yawParam) }
                    g("waypointTurnParam") {
                        w("waypointTurnMode", (if (wp.useGlobalTurnParam) info.globalTurnMode else wp.turnParam.turnMode)?.wpml())
                        w("waypointTurnDampingDist", wp.turnParam.turnDampingDistance)
                    }
                } else {
                    w("ellipsoidHeight", wp.ellipsoidHeight); w("height", wp.height)
                    w("useGlobalHeight", wp.useGlobalFlightHeight); w("useGlobalSpeed", wp.useGlobalAutoFlightSpeed)
                    w("waypointSpeed", wp.speed); w("useGlobalHeadingParam", wp.useGlobalYawParam)
                    if (wp.isWaylineWaypointYawParamSet == true) g("waypointHeadingParam") { writeYaw(this, wp.yawParam) }
                    w("useGlobalTurnParam", wp.useGlobalTurnParam)
                    if (wp.isWaylineWaypointTurnParamSet == true) g("waypointTurnParam") {
                        w("waypointTurnMode", wp.turnParam.turnMode?.wpml()); w("waypointTurnDampingDist", wp.turnParam.turnDampingDistance)
                    }
                }
                w("useStraightLine", wp.useStraightLine)
                w("gimbalPitchAngle", wp.gimbalPitchAngle)
                groups[n]?.forEach { writeGroup(this, it) }
            }
        }
    }

    private fun readWaypoint(p: Element, info: WaylineTemplateWaypointInfo) = WaylineWaypoint().apply {
        p.c("Point")?.t("coordinates")?.split(",")?.let { location = WaylineLocationCoordinate2D(it[1].trim().toDouble(), it[0].trim().toDouble()) }
        p.i("index")?.let { waypointIndex = it }
        p.d("ellipsoidHeight")?.let { ellipsoidHeight = it }
        p.d("height")?.let { height = it }
        p.b("useGlobalHeight")?.let { useGlobalFlightHeight = it }
        p.b("useGlobalSpeed")?.let { useGlobalAutoFlightSpeed = it }
        p.d("waypointSpeed")?.let { speed = it }
        p.b("useGlobalHeadingParam")?.let { useGlobalYawParam = it }
        // A waypoint that follows the global settings carries the template's own ones.
        yawParam = p.c("waypointHeadingParam")?.let { setIsWaylineWaypointYawParamSet(true); readYaw(it) } ?: info.globalYawParam
        p.b("useGlobalTurnParam")?.let { useGlobalTurnParam = it }
        turnParam = WaylineWaypointTurnParam().apply {
            turnMode = info.globalTurnMode
            p.c("waypointTurnParam")?.let { t ->
                setIsWaylineWaypointTurnParamSet(true)
                t.enum<WaylineWaypointTurnMode>("waypointTurnMode")?.let { turnMode = it }
                t.d("waypointTurnDampingDist")?.let { turnDampingDistance = it }
            }
        }
        useStraightLine = p.b("useStraightLine") ?: info.useStraightLine
        p.d("gimbalPitchAngle")?.let { gimbalPitchAngle = it }
    }

    private fun writeYaw(e: Element, y: WaylineWaypointYawParam) = e.run {
        w("waypointHeadingMode", y.yawMode?.wpml()); w("waypointHeadingAngle", y.yawAngle)
        y.poiLocation?.let { w("waypointPoiPoint", "${it.latitude},${it.longitude},${it.altitude}") }
        w("waypointHeadingPoiIndex", y.poiIndex); w("waypointHeadingPathMode", y.yawPathMode?.wpml())
    }

    private fun readYaw(e: Element) = WaylineWaypointYawParam().apply {
        e.enum<WaylineWaypointYawMode>("waypointHeadingMode")?.let { yawMode = it }
        e.d("waypointHeadingAngle")?.let { yawAngle = it }
        e.t("waypointPoiPoint")?.split(",")?.map { it.trim().toDouble() }?.let { poiLocation = WaylineLocationCoordinate3D(it[0], it[1], it[2]) }
        e.i("waypointHeadingPoiIndex")?.let { poiIndex = it }
        e.enum<WaylineWaypointYawPathMode>("waypointHeadingPathMode")?.let { yawPathMode = it }
    }

    private fun writeGroup(pm: Element, group: WaylineActionGroup) = pm.g("actionGroup") {
        w("actionGroupId", group.groupId); w("actionGroupStartIndex", group.startIndex); w("actionGroupEndIndex", group.endIndex)
        w("actionGroupMode", group.nodeLists?.firstOrNull()?.nodes?.firstOrNull()?.nodeType?.wpml() ?: "sequence")
        g("actionTrigger") {
            val t = group.trigger
            w("actionTriggerType", t.triggerType?.wpml())
            when (t.triggerType) {
                WaylineActionTriggerType.MULTIPLE_TIMING -> w("actionTriggerParam", t.timeInterval)
                WaylineActionTriggerType.MULTIPLE_DISTANCE -> w("actionTriggerParam", t.distanceInterval)
                else -> {}
            }
        }
        group.actions?.filterNotNull()?.forEach { a ->
            g("action") {
                w("actionId", a.actionId); w("actionActuatorFunc", a.actionType?.wpml())
                g("actionActuatorFuncParam") {
                    a.takePhotoParam?.run { w("payloadPositionIndex", payloadPositionIndex); w("fileSuffix", fileSuffix); w("useGlobalPayloadLensIndex", useGlobalPayloadLensIndex) }
                    a.startRecordParam?.run { w("payloadPositionIndex", payloadPositionIndex); w("fileSuffix", fileSuffix); w("useGlobalPayloadLensIndex", useGlobalPayloadLensIndex) }
                    a.stopRecordParam?.run { w("payloadPositionIndex", payloadPositionIndex) }
                    a.customDirNameParam?.run { w("payloadPositionIndex", payloadPositionIndex); w("directoryName", directoryName) }
                    a.zoomParam?.run { w("payloadPositionIndex", payloadPositionIndex); w("focalLength", focalLength); w("isUseFocalFactor", isUseFocalFactor) }
                    a.gimbalRotateParam?.run {
                        w("payloadPositionIndex", payloadPositionIndex); w("gimbalRotateMode", rotateMode?.wpml())
                        w("gimbalPitchRotateEnable", enablePitch); w("gimbalPitchRotateAngle", pitch)
                    }
                    a.aircraftRotateYawParam?.run { w("aircraftHeading", heading); w("aircraftPathMode", pathMode?.wpml()) }
                    a.aircraftHoverParam?.run { w("hoverTime", hoverTime) }
                    a.orientedPhotoParam?.run {
                        w("actionUUID", actionUUID); w("useGlobalPayloadLensIndex", useGlobalPayloadLensIndex)
                        w("orientedPhotoMode", modeParam?.modeType?.wpml()); w("orientedCameraType", device_infos?.camera_type)
                        w("orientedFilePath", file_infos?.file_path); w("orientedFileSuffix", file_infos?.fileSuffix)
                        w("gimbalPitchRotateAngle", gimbal_infos?.pitch); w("gimbalYawRotateAngle", gimbal_infos?.yaw)
                        w("aircraftHeading", heading); w("focalLength", camera_infos?.focal_distance)
                    }
                }
            }
        }
    }

    private fun readGroup(e: Element) = WaylineActionGroup().apply {
        e.i("actionGroupId")?.let { groupId = it }
        e.i("actionGroupStartIndex")?.let { startIndex = it }
        e.i("actionGroupEndIndex")?.let { endIndex = it }
        trigger = WaylineActionTrigger().apply {
            e.c("actionTrigger")?.let { t ->
                t.enum<WaylineActionTriggerType>("actionTriggerType")?.let { triggerType = it }
                val param = t.d("actionTriggerParam")
                if (triggerType == WaylineActionTriggerType.MULTIPLE_TIMING) timeInterval = param
                if (triggerType == WaylineActionTriggerType.MULTIPLE_DISTANCE) distanceInterval = param
            }
        }
        actions = e.children("action").map { a ->
            val p = a.c("actionActuatorFuncParam") ?: a
            WaylineActionInfo().apply {
                a.i("actionId")?.let { actionId = it }
                actionType = a.enum<WaylineActionType>("actionActuatorFunc") ?: WaylineActionType.UNKNOWN
                val payload = p.i("payloadPositionIndex") ?: 0
                when (actionType) {
                    WaylineActionType.TAKE_PHOTO -> takePhotoParam = ActionTakePhotoParam().apply {
                        payloadPositionIndex = payload; fileSuffix = p.t("fileSuffix") ?: ""; useGlobalPayloadLensIndex = p.b("useGlobalPayloadLensIndex") ?: false
                    }
                    WaylineActionType.START_RECORD -> startRecordParam = ActionStartRecordParam().apply {
                        payloadPositionIndex = payload; fileSuffix = p.t("fileSuffix") ?: ""; useGlobalPayloadLensIndex = p.b("useGlobalPayloadLensIndex") ?: false
                    }
                    WaylineActionType.STOP_RECORD -> stopRecordParam = ActionStopRecordParam().apply { payloadPositionIndex = payload }
                    WaylineActionType.CUSTOM_DIR_NAME -> customDirNameParam = ActionCustomDirNameParam().apply {
                        payloadPositionIndex = payload; directoryName = p.t("directoryName") ?: ""
                    }
                    WaylineActionType.ZOOM -> zoomParam = ActionZoomParam().apply {
                        payloadPositionIndex = payload; focalLength = p.d("focalLength") ?: 0.0; isUseFocalFactor = p.b("isUseFocalFactor") ?: false
                    }
                    WaylineActionType.GIMBAL_ROTATE -> gimbalRotateParam = ActionGimbalRotateParam().apply {
                        payloadPositionIndex = payload; p.enum<WaylineGimbalActuatorRotateMode>("gimbalRotateMode")?.let { rotateMode = it }
                        enablePitch = p.b("gimbalPitchRotateEnable") ?: false; pitch = p.d("gimbalPitchRotateAngle") ?: 0.0
                    }
                    WaylineActionType.ROTATE_YAW -> aircraftRotateYawParam = ActionAircraftRotateYawParam().apply {
                        heading = p.d("aircraftHeading") ?: 0.0; p.enum<WaylineWaypointYawPathMode>("aircraftPathMode")?.let { pathMode = it }
                    }
                    WaylineActionType.HOVER -> aircraftHoverParam = ActionAircraftHoverParam().apply { hoverTime = p.d("hoverTime") ?: 0.0 }
                    WaylineActionType.ORIENTED_PHOTO -> orientedPhotoParam = ActionOrientedPhotoParam().apply {
                        actionUUID = p.t("actionUUID") ?: ""; useGlobalPayloadLensIndex = p.b("useGlobalPayloadLensIndex") ?: false
                        modeParam = WaylineOrientedPhotoModeParam().apply { p.enum<WaylineOrientedPhotoModeType>("orientedPhotoMode")?.let { modeType = it } }
                        device_infos = WaylineActionOrientedPhotoDeviceInformation().apply { camera_type = p.i("orientedCameraType") ?: 0 }
                        file_infos = WaylineActionOrientedPhotoFileInformation().apply { file_path = p.t("orientedFilePath") ?: ""; fileSuffix = p.t("orientedFileSuffix") ?: "" }
                        gimbal_infos = WaylineActionOrientedPhotoGimbalStateInformation().apply { pitch = p.d("gimbalPitchRotateAngle") ?: 0.0; yaw = p.d("gimbalYawRotateAngle") ?: 0.0 }
                        heading = p.d("aircraftHeading") ?: 0.0
                        camera_infos = WaylineActionOrientedPhotoCameraStateInformation().apply { focal_distance = p.d("focalLength") ?: 0.0 }
                    }
                    else -> {}
                }
            }
        }
        val leaves = actions.indices.map { WaylineActionTreeNode().apply { nodeType = WaylineActionsRelationType.LEAF; actionIndex = it } }
        nodeLists = listOf(
            WaylineActionNodeList().apply { nodes = listOf(WaylineActionTreeNode().apply { nodeType = WaylineActionsRelationType.SEQUENCE; childrenNum = leaves.size }) },
            WaylineActionNodeList().apply { nodes = leaves }
        )
    }

    companion object {
        /**
         * The one shared instance works as soon as it is created, with no setup call, unlike the
         * SDK's WPMZManager, which must first be given init with a Context before it writes or
         * reads a KMZ.
         */
        private val instance = WPMZManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

private const val KML = "http://www.opengis.net/kml/2.2"
private const val WPML = "http://www.dji.com/wpmz/1.0.6"

/** WPML spelling of an SDK constant: camelCase of its name, save for these. */
private val spelled = mapOf(
    "EXCUTE_RC_LOST_ACTION" to "executeLostAction", "ORIENTED_PHOTO" to "orientedShoot", "RATE_240KHz" to "240000",
    "WGS84" to "WGS84", "EGM96" to "EGM96", "GPS" to "GPS"
)

private fun Enum<*>.wpml(): String = if (this == WaylineWaypointPitchMode.MANUALLY) "manual" else spelled[name]
    ?: name.lowercase().split('_').mapIndexed { i, s -> if (i == 0) s else s.replaceFirstChar { it.uppercase() } }.joinToString("")

private inline fun <reified E : Enum<E>> Element.enum(name: String): E? = t(name)?.let { s -> enumValues<E>().firstOrNull { it.wpml() == s } }

/** Reads the wayline ids of the waylines.wpml in the KMZ at [path]. */
internal fun kmzWaylineIds(path: String): List<Int> = ZipFile(path).use { zip ->
    zip.entries().asSequence().filter { it.name.endsWith("waylines.wpml") }.flatMap { entry ->
        val nodes = zip.getInputStream(entry).use { parse(it) }.getElementsByTagNameNS("*", "waylineId")
        (0 until nodes.length).map { nodes.item(it).textContent.trim().toInt() }
    }.distinct().toList()
}

/** Number of Placemarks (waypoints) of each wayline in the KMZ at [path]. */
internal fun kmzWaypointCounts(path: String): Map<Int, Int> = ZipFile(path).use { zip ->
    val entry = zip.entries().asSequence().firstOrNull { it.name.endsWith("waylines.wpml") } ?: return emptyMap()
    val doc = zip.getInputStream(entry).use { parse(it) }.documentElement.c("Document") ?: return emptyMap()
    doc.children("Folder").associate { (it.i("waylineId") ?: 0) to it.children("Placemark").size }
}

private fun parse(input: InputStream): Document =
    DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder().parse(input)

private fun document(body: (Element) -> Unit): Document {
    val doc = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder().newDocument()
    val root = doc.createElementNS(KML, "kml")
    root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:wpml", WPML)
    doc.appendChild(root)
    body(root.g("Document", kml = true) {})
    return doc
}

private fun Element.g(name: String, kml: Boolean = false, body: Element.() -> Unit): Element {
    val e = ownerDocument.createElementNS(if (kml) KML else WPML, if (kml) name else "wpml:$name")
    appendChild(e); e.body(); return e
}

private fun Element.w(name: String, value: Any?, kml: Boolean = false) {
    value ?: return
    g(name, kml) { textContent = if (value is Boolean) (if (value) "1" else "0") else value.toString() }
}

private fun Element.children(name: String): List<Element> =
    (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>().filter { it.localName == name }

private fun Element.c(name: String) = children(name).firstOrNull()
private fun Element.t(name: String) = c(name)?.textContent?.trim()
private fun Element.d(name: String) = t(name)?.toDoubleOrNull()
private fun Element.i(name: String) = t(name)?.toDoubleOrNull()?.toInt()
private fun Element.b(name: String) = t(name)?.let { it == "1" || it == "true" }

