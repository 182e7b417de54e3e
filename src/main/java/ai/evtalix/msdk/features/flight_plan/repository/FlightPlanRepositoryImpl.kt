/*
 * Stores and reloads drone flight plans. Each plan is a .kmz archive written through a FileService
 * at a user-chosen location, plus a FlightPlanEntity row kept through FlightPlanDao. Saving builds
 * the archive contents first: area plans get template and wayline XML from xmlRepo, zipped into
 * wpmz entries, and waypoint plans get a temporary kmz from waypointBuilderManager. The path
 * returned by createFile is then recorded in a new row, along with distance, duration, photo count
 * and extra data. Updating deletes the old archive, writes a fresh one in the same folder and
 * replaces the row under the same id. Loading reads the archive back, by direct path first and
 * then through a temporary copy obtained from the storage service.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanDao
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanExtraDataEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanProgressEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.services.file_service.FileService
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.managers.DJIWaypointBuilderManager
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.FlightPlanSeed
import ai.evtalix.msdk.models.flight_plan.WaypointExecutionActionInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.ParsedFlightPlanInfo
import ai.evtalix.msdk.models.flight_plan.options.toWaypointMissionCameraModelOptionEntity
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlanSummary

import android.content.Context
import android.net.Uri
import android.util.Log

import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo
import dji.v5.utils.common.DocumentUtil

import java.io.File
import java.io.InputStream
import java.util.Date
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The account repository supplies the current user and profile ids that are stamped onto new rows
 * and used to filter listings. The context is used only to resolve stored Uri strings into
 * filesystem paths through DocumentUtil.
 */
class FlightPlanRepositoryImpl(
    private val evtalixAccountRepository: EvtalixAccountRepository,
    private val context: Context,
    private val flightPlanDAO: FlightPlanDao,
    private val xmlRepo: FlightPlanXmlRepository,
    private val waypointBuilderManager: DJIWaypointBuilderManager
) :  FlightPlanRepository {
    companion object {
        private const val TAG = "FlightPlanRepositoryImpl"
    }
    /**
     * A single in-memory slot that is not persisted. Each setFlightPlanSeed replaces it, and
     * getFlightPlanSeed returns it only to a caller asking for the matching id.
     */
    private var flightPlanSeed: FlightPlanSeed? = null

    override suspend fun clearFlightPlanProgress(flightPlanId: String?) {
        // Removes the saved breakpoint progress for the plan. The id, which may be null, is passed
        // straight to the DAO.
        flightPlanDAO.deleteProgress(flightPlanId)
    }

    /**
     * Duplicates a plan's archive byte for byte into the chosen location as "<missionName>
     * (Copy).kmz". It then inserts a new row with a fresh random UUID, the current time and the
     * new file's path, copying every other field from the source entity. If either the source or
     * the new file can't be obtained, nothing is written.
     */
    override fun copyFlightPlan(
        entity: FlightPlanEntity,
        saveLocationUri: Uri,
        storageService: FileService
    ) {
        val file = storageService.getFile(entity.savePath)
        // use closes the source handle once the block ends, including when the copy throws.
        file?.use {
            val userLocation = saveLocationUri.toString()
            val savedFile = storageService.createFile(
                userLocation,
                emptyList(),
                entity.missionName + " (Copy).kmz",
                ""
            )
            // The pair's first element is the path stored as savePath, and its second is the
            // output stream that receives the archive bytes.
            savedFile?.let { saveFile ->
                saveFile.second.write(file.readBytes())
                saveFile.second.close()
                // In constructor order, the only values not taken from the source are the id
                // (random UUID), the creation time, the mission name with " (Copy)" appended and
                // the new save path.
                flightPlanDAO.addFlightPlan(
                    FlightPlanEntity(
                        entity.accountId,
                        entity.distanceMeters,
                        entity.droneType,
                        entity.extraData,
                        entity.flightDurationSec,
                        UUID.randomUUID().toString(),
                        Date().time,
                        entity.missionName + " (Copy)",
                        entity.photoCount,
                        saveFile.first,
                        entity.type,
                        entity.userId,
                        entity.waypointCount
                    )
                )
            }
        }
    }

    /**
     * savePath may hold a content Uri or a plain path. The Uri is first resolved to a filesystem
     * path and deleted, and the raw savePath is tried only if that deletion reports failure. The
     * row is removed whatever the outcome of either file deletion.
     */
    override suspend fun deleteFlightPlan(entity: FlightPlanEntity, storageService: FileService) {
        val uri = Uri.parse(entity.savePath)
        val deleted = storageService.deleteFile(DocumentUtil.getPath(context, uri))
        if (!deleted) {
            storageService.deleteFile(entity.savePath)
        }
        flightPlanDAO.delete(entity.id)
    }

    override suspend fun getFlightPlan(id: String): FlightPlanEntity? {
        return flightPlanDAO.getFlightPlan(id)
    }

    override suspend fun getFlightPlanProgress(flightPlanId: String): FlightPlanProgressEntity? {
        return flightPlanDAO.getFlightPlanProgress(flightPlanId)
    }

    override suspend fun getFlightPlans(): List<FlightPlanEntity> {
        // Both ids are read from the current account state, so the result depends on who is signed
        // in when this is called.
        val accountState = evtalixAccountRepository.userState.value
        val userId = accountState?.account?.id
        val profileId = accountState?.profile?.id
        // The list is filtered only when both the account id and the profile id are known. If
        // either is missing, the DAO's no-argument query is used instead.
        return if (userId != null && profileId != null) {
            flightPlanDAO.getFlightPlans(profileId, userId)
        } else {
            flightPlanDAO.getFlightPlans()
        }
    }

    /**
     * Reads a mapping plan archive back into ParsedFlightPlanInfo. Each entry whose name contains
     * "template" is parsed as the area template, and each containing "waylines" is parsed as the
     * generated waylines. Both must be found, or the result is null. If several entries match, the
     * last one parsed wins. Any exception is logged and also yields null.
     */
    override suspend fun loadAreaFlightPlanFromFile(
        entity: FlightPlanEntity,
        storageService: FileService
    ): ParsedFlightPlanInfo? {
        try {
            val fileToLoad = storageService.getFile(entity.savePath) ?: return null
            // ZipFile needs a real file, so the bytes from the storage service are first copied
            // into a temporary .zip.
            val zipFileTmp = File.createTempFile("mission_", ".zip")
            zipFileTmp.writeBytes(fileToLoad.readBytes())
            fileToLoad.close()
            // Only opening the zip is moved to the IO dispatcher. The copy above runs on the
            // caller's dispatcher.
            val zipFile = withContext(Dispatchers.IO) {
                ZipFile(zipFileTmp)
            }
            var parsedAreaFlightPlan: Pair<AreaFlightPlan, List<FlightPlanMapPointInfo>>?  = null
            var parsedAreaWaypoints: Pair<List<WaypointExecutionActionInfo>, List<List<FlightPlanMapPointInfo>>>? = null
            try {
                for (entry in zipFile.entries()) {
                    if (!entry.isDirectory) {
                        val name = entry.name
                        // The template check comes first, so an entry whose name contains both
                        // "template" and "waylines" is parsed as a template.
                        if (name.contains("template")) {
                            val stream = zipFile.getInputStream(entry)
                            // The xmlRepo parsers take a File, so each matching entry is extracted
                            // to its own fresh temporary file. That file is deleted right after
                            // parsing.
                            val file = File.createTempFile("template_", ".kml")
                            extractFile(file, stream)
                            parsedAreaFlightPlan = xmlRepo.parseAreaTemplate(file)
                            stream.close()
                            file.delete()
                        } else if (name.contains("waylines")) {
                            val stream = zipFile.getInputStream(entry)
                            val file = File.createTempFile("waylines_", ".wpml")
                            extractFile(file, stream)
                            parsedAreaWaypoints = xmlRepo.parseAreaWaylines(file)
                            stream.close()
                            file.delete()
                        }
                    }
                }
            } finally {
                // This runs even when parsing throws, so the zip handle and the temporary copy are
                // released before the outer catch returns null.
                zipFile.close()
                zipFileTmp.delete()
            }
            // The waylines parse supplies the execution actions and the per-wayline point lists.
            // The template parse supplies the AreaFlightPlan and its single point list.
            return if (parsedAreaFlightPlan != null && parsedAreaWaypoints != null) {
                ParsedFlightPlanInfo(
                    parsedAreaWaypoints.first,
                    parsedAreaFlightPlan.first,
                    parsedAreaFlightPlan.second,
                    parsedAreaWaypoints.second
                )
            } else {
                null
            }
        } catch (e: Exception) {
            Log.d(TAG, "loadAreaFlightPlanFromFile: Failed to load area flight plan: ${e.localizedMessage}")
            return null
        }
    }

    /**
     * Loads in two steps. First the builder gets a filesystem path resolved from the stored Uri.
     * If that returns null, the bytes are fetched through the storage service into a temporary
     * .kmz and loaded from there. The result is null only when both routes fail.
     */
    override fun loadFlightPlanFromKml(
        entity: FlightPlanEntity,
        storageService: FileService
    ): Pair<WaypointFlightPlan, List<SingleFlightPlanWaypoint>>? {
        val fileLocation = entity.savePath
        val uri = Uri.parse(fileLocation)
        val path = DocumentUtil.getPath(context, uri)
        val kmlInfo = waypointBuilderManager.loadKmzFile(path)
        return if (kmlInfo == null) {
            // The path could not be read directly, so load a temporary copy obtained via the storage service
            val fileToLoad = storageService.getFile(fileLocation)
            return if (fileToLoad != null) {
                val kmzFile = File.createTempFile("mission_", ".kmz")
                kmzFile.writeBytes(fileToLoad.readBytes())
                fileToLoad.close()
                // also deletes the temporary copy after the builder returns, whatever the result.
                waypointBuilderManager.loadKmzFile(kmzFile.path).also { kmzFile.delete() }
            } else {
                Log.e(TAG, "Can't get file via service")
                null
            }
        } else {
            kmlInfo
        }
    }

    /**
     * Uses the same two-step fallback as loadFlightPlanFromKml, but asks the builder for the
     * executable form: the waypoint list paired with the execution actions.
     */
    override fun loadWaypointExecutableFlightPlanFromKml(
        entity: FlightPlanEntity,
        storageService: FileService
    ): Pair<List<SingleFlightPlanWaypoint>, List<WaypointExecutionActionInfo>>? {
        val fileLocation = entity.savePath
        val uri = Uri.parse(fileLocation)
        val path = DocumentUtil.getPath(context, uri)
        val kmlInfo = waypointBuilderManager.loadExecutionKmzFile(path)
        return if (kmlInfo == null) {
            // The path could not be read directly, so load a temporary copy obtained via the storage service
            val fileToLoad = storageService.getFile(fileLocation)
            return if (fileToLoad != null) {
                val kmzFile = File.createTempFile("mission_", ".kmz")
                kmzFile.writeBytes(fileToLoad.readBytes())
                fileToLoad.close()
                waypointBuilderManager.loadExecutionKmzFile(kmzFile.path).also { kmzFile.delete() }
            } else {
                Log.e(TAG, "Can't get file via service")
                null
            }
        } else {
            kmlInfo
        }
    }

    /**
     * Generates the template and wayline XML and writes them into a new archive at the chosen
     * location, under a unique name derived from the plan name. It then inserts a MAPPING row. If
     * createFile returns null, only a log line is written and no row is added. There is no try
     * here, so exceptions reach the caller.
     */
    override suspend fun saveAreaFlightPlan(
        areaFlightPath: AreaFlightPath,
        flightPlan: AreaFlightPlan,
        polygonVertexList: List<FlightPlanMapPointInfo>,
        saveLocationUri: Uri,
        storageService: FileService
    ) {
        // The current time goes into the template as its creation timestamp. updateAreaFlightPlan
        // passes flightPlan.createdTimestamp instead.
        val templateContent = xmlRepo.createTemplateContents(Date().time, flightPlan, polygonVertexList)
        val waylineContents = xmlRepo.createWaylineContents(areaFlightPath, flightPlan)
        // The returned base name gets ".kmz" appended for the file and is stored bare as the
        // mission name. The update methods rely on that pairing to strip the file name from
        // savePath.
        val fileName = storageService.getUniqueFileName(saveLocationUri, flightPlan.name)
        val userLocation = saveLocationUri.toString()
        val savedFile = storageService.createFile(
            userLocation,
            emptyList(),
            "$fileName.kmz",
            ""
        )
        savedFile?.let { saveFile ->
            ZipOutputStream(saveFile.second).use { out ->
                out.putNextEntry(ZipEntry("wpmz/"))
                // This follows an explicit wpmz/ directory entry. loadAreaFlightPlanFromFile finds
                // the two file entries by the substrings "template" and "waylines", so their names
                // must keep those words.
                out.putNextEntry(ZipEntry("wpmz/template.kml"))
                out.write(templateContent.toByteArray())
                out.closeEntry()
                out.putNextEntry(ZipEntry("wpmz/waylines.wpml"))
                out.write(waylineContents.toByteArray())
                out.closeEntry()
            }
            saveFile.second.close()
            // The row is stamped with whichever account and profile are signed in at save time,
            // and either id may be null.
            val profile = evtalixAccountRepository.userState.value
            val userId = profile?.account?.id
            val profileId = profile?.profile?.id
            // The summary supplies the distance in meters, the area in square meters, the duration
            // in seconds and the photo count. toLong truncates the duration, so 125.9 s is stored
            // as 125.
            val measures = areaFlightPath.getFullSummary(flightPlan)
            // The extra data holds the mapping area, the global shoot height twice (filling both
            // altitude slots), the oblique and ortho GSD, and the first point of segment1 as the
            // plan's location. segment1 must not be empty, or first() throws.
            val createdItem = addFlightPlan(
                FlightPlanEntity(
                    userId,
                    measures.flightDistance.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                    flightPlan.selectedCameraModel.toWaypointMissionCameraModelOptionEntity(),
                    FlightPlanExtraDataEntity(
                        measures.mappingArea.getValue(MeasurementUnit.Area.SquareMeters),
                        flightPlan.altitudeInfo.templateGlobalShootHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                        flightPlan.altitudeInfo.templateGlobalShootHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                        flightPlan.altitudeInfo.obliqueGsd,
                        flightPlan.altitudeInfo.orthoGsd,
                        areaFlightPath.segment1.first().latitude,
                        areaFlightPath.segment1.first().longitude
                    ),
                    measures.estimatedDurationSeconds.getValue(MeasurementUnit.Time.Seconds).toLong(),
                    flightPlan.id,
                    Date().time,
                    fileName,
                    measures.photoCount,
                    savedFile.first,
                    FlightPlanType.MAPPING,
                    profileId,
                    areaFlightPath.totalWaypointCount
                )
            )
            // addFlightPlan returns false instead of throwing when the insert fails, and only
            // success is logged here.
            if (createdItem) {
                Log.d(TAG, "saveFlightPlan: Created area flight plan")
            }
        } ?: Log.d(TAG, "Failed to save area file")
    }

    override suspend fun saveFlightPlanProgress(
        breakPointInfo: BreakPointInfo,
        flightPlanId: String,
        selectedWaylineIds: Set<Int>
    ) {
        // Records where a mission stopped: the segment progress as a Double, the wayline and
        // waypoint ids, and the selected wayline ids joined with commas in the set's iteration
        // order. For example, {0, 2, 5} becomes "0,2,5" and an empty set becomes "".
        flightPlanDAO.addFlightPlanProgress(
            FlightPlanProgressEntity(
                flightPlanId,
                breakPointInfo.segmentProgress.toDouble(),
                selectedWaylineIds.joinToString(","),
                breakPointInfo.waylineID,
                breakPointInfo.waypointID
            )
        )
    }

    /**
     * Has the builder produce a temporary kmz for the waypoints, copies its bytes into a new
     * uniquely named file at the chosen location, and inserts a WAYPOINT row. The whole body sits
     * inside a try, so any failure is logged and swallowed rather than thrown. This includes an
     * empty waypointList, where maxOf and first() throw.
     */
    override suspend fun saveWaypointFlightPlan(
        flightPlan: WaypointFlightPlan,
        saveLocationUri: Uri,
        storageService: FileService,
        summary: WaypointFlightPlanSummary,
        waypointList: List<SingleFlightPlanWaypoint>
    ) {
        try {
            val gpxFile: File = waypointBuilderManager.getTempKmzFile(
                flightPlan,
                waypointList
            )
            // The same base name is used for the file (with ".kmz") and as the stored mission
            // name, which later updates depend on.
            val fileName = storageService.getUniqueFileName(saveLocationUri, flightPlan.name)
            val userLocation = saveLocationUri.toString()
            val savedFile = storageService.createFile(
                userLocation,
                emptyList(),
                "$fileName.kmz",
                ""
            )
            savedFile?.let { saveFile ->
                val stream = saveFile.second
                stream.write(gpxFile.readBytes())
                stream.close()
                val profile = evtalixAccountRepository.userState.value
                val profileId = profile?.profile?.id
                val userId = profile?.account?.id
                // Waypoint plans have no mapping area or GSD, so those slots are 0.0. The altitude
                // slots hold the highest and lowest relativeAltitude: waypoints at 30, 45 and 60 m
                // store max 60 and min 30. The first waypoint gives the plan's location.
                val createdItem = addFlightPlan(
                    FlightPlanEntity(
                        userId,
                        summary.flightDistance.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                        flightPlan.selectedCameraModel.toWaypointMissionCameraModelOptionEntity(),
                        FlightPlanExtraDataEntity(
                            0.00,
                            waypointList.maxOf { it.relativeAltitude }.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                            waypointList.minOf { it.relativeAltitude }.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                            0.00,
                            0.00,
                            waypointList.first().latitude,
                            waypointList.first().longitude
                        ),
                        summary.estimatedDurationSeconds
                            .getValue(MeasurementUnit.Time.Seconds).toLong(),
                        flightPlan.id,
                        Date().time,
                        fileName,
                        summary.photoCount,
                        saveFile.first,
                        FlightPlanType.WAYPOINT,
                        profileId,
                        waypointList.size
                    )
                )
                if (createdItem) {
                    Log.d(TAG, "saveFlightPlan: Created flight plan")
                }
            } ?: Log.d(TAG, "Failed to save file")
            // The builder's temporary file is removed whether or not the new file could be
            // created.
            gpxFile.delete()
        } catch (e: Exception) {
            Log.d(TAG, "Failed to save file: ${e.localizedMessage}")
        }
    }

    /**
     * Rewrites an existing mapping plan. It looks up the row by the plan id, deletes the old
     * archive, creates a new archive in the same folder, and replaces the row. The row keeps its
     * id, accountId and userId, while the measures, name, path and timestamp are refreshed.
     * Nothing happens if no row has that id, and exceptions are not caught here.
     */
    override suspend fun updateAreaFlightPlan(
        areaFlightPath: AreaFlightPath,
        flightPlan: AreaFlightPlan,
        polygonVertexList: List<FlightPlanMapPointInfo>,
        storageService: FileService
    ) {
        val flightPlanEntity = flightPlanDAO.getFlightPlan(flightPlan.id)
        flightPlanEntity?.let {
            val existingFilePath = it.savePath
            storageService.deleteFile(existingFilePath)
            // Gets the folder by removing "<missionName>.kmz" from the old path. For example,
            // ".../plans/Survey.kmz" with missionName "Survey" gives ".../plans/". If that text
            // isn't found, the path is used unchanged.
            val newPath = existingFilePath.replace("${it.missionName}.kmz", "")
            val uri = Uri.parse(newPath)
            // The new unique name comes from the current plan name, so renaming the plan also
            // renames its file and its stored mission name.
            val fileName = storageService.getUniqueFileName(uri, flightPlan.name)
            val savedFile =
                storageService.createFile(newPath, emptyList(), "$fileName.kmz", "")
            if (savedFile != null) {
                // The template keeps the plan's original creation timestamp, while the row below
                // gets the current time.
                val templateContent = xmlRepo.createTemplateContents(flightPlan.createdTimestamp, flightPlan, polygonVertexList)
                val waylineContents = xmlRepo.createWaylineContents(areaFlightPath, flightPlan)
                ZipOutputStream(savedFile.second).use { out ->
                    out.putNextEntry(ZipEntry("wpmz/"))
                    out.putNextEntry(ZipEntry("wpmz/template.kml"))
                    out.write(templateContent.toByteArray())
                    out.closeEntry()
                    out.putNextEntry(ZipEntry("wpmz/waylines.wpml"))
                    out.write(waylineContents.toByteArray())
                    out.closeEntry()
                }
                savedFile.second.close()
                val filePath = savedFile.first
                // The row is replaced only when createFile yielded a path. Otherwise the new
                // archive exists but only a log line is written.
                if (filePath != null) {
                    val measures = areaFlightPath.getFullSummary(flightPlan)
                    val createdItem = updateFlightPlan(
                        FlightPlanEntity(
                            it.accountId,
                            measures.flightDistance.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                            flightPlan.selectedCameraModel.toWaypointMissionCameraModelOptionEntity(),
                                FlightPlanExtraDataEntity(
                                    measures.mappingArea.getValue(MeasurementUnit.Area.SquareMeters),
                                    flightPlan.altitudeInfo.templateGlobalShootHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                                    flightPlan.altitudeInfo.templateGlobalShootHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                                    flightPlan.altitudeInfo.obliqueGsd,
                                    flightPlan.altitudeInfo.orthoGsd,
                                    areaFlightPath.segment1.first().latitude,
                                    areaFlightPath.segment1.first().longitude
                                ),
                            measures.estimatedDurationSeconds.getValue(MeasurementUnit.Time.Seconds).toLong(),
                            it.id,
                            Date().time,
                            fileName,
                            measures.photoCount,
                            filePath,
                            FlightPlanType.MAPPING,
                            it.userId,
                            areaFlightPath.totalWaypointCount
                        )
                    )
                    if (createdItem) {
                        Log.d(TAG, "updateFlightPlan: Updated area flight plan")
                    }
                } else {
                    Log.d(TAG, "Failed to update area flight plan file")
                }
            } else {
                Log.d(TAG, "Failed to update area flight plan file")
            }
        }
    }

    /**
     * The waypoint counterpart of updateAreaFlightPlan. It builds a temporary kmz, swaps the old
     * archive for a uniquely named one in the same folder, and replaces the row with recomputed
     * summary values under the same id. The body sits inside a try, so failures are only logged.
     */
    override suspend fun updateWaypointFlightPlan(
        flightPlan: WaypointFlightPlan,
        storageService: FileService,
        summary: WaypointFlightPlanSummary,
        waypointList: List<SingleFlightPlanWaypoint>
    ) {
        try {
            val flightPlanEntity = flightPlanDAO.getFlightPlan(flightPlan.id)
            flightPlanEntity?.let {
                val gpxFile: File = waypointBuilderManager.getTempKmzFile(
                    flightPlan,
                    waypointList
                )
                val existingFilePath = it.savePath
                storageService.deleteFile(existingFilePath)
                // This uses the same folder derivation as the area update, so it also depends on
                // savePath ending in "<missionName>.kmz".
                val newPath = existingFilePath.replace("${it.missionName}.kmz", "")
                val uri = Uri.parse(newPath)
                val fileName = storageService.getUniqueFileName(uri, flightPlan.name)
                val savedFile =
                    storageService.createFile(newPath, emptyList(), "$fileName.kmz", "")
                if (savedFile != null) {
                    savedFile.second.write(gpxFile.readBytes())
                    savedFile.second.close()
                    // A null path leaves the row as it was, even though the new file has already
                    // been written.
                    savedFile.first?.let { filePath ->
                        val createdItem = updateFlightPlan(
                            FlightPlanEntity(
                                it.accountId,
                                summary.flightDistance.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                                flightPlan.selectedCameraModel.toWaypointMissionCameraModelOptionEntity(),
                                FlightPlanExtraDataEntity(
                                    0.00,
                                    waypointList.maxOf { it.relativeAltitude }.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                                    waypointList.minOf { it.relativeAltitude }.getValue(MeasurementUnit.Distance.ShortDistance.Meters),
                                    0.00,
                                    0.00,
                                    waypointList.first().latitude,
                                    waypointList.first().longitude
                                ),
                                summary.estimatedDurationSeconds
                                    .getValue(MeasurementUnit.Time.Seconds).toLong(),
                                it.id,
                                Date().time,
                                fileName,
                                summary.photoCount,
                                filePath,
                                FlightPlanType.WAYPOINT,
                                it.userId,
                                waypointList.size
                            )
                        )
                        if (createdItem) {
                            Log.d(TAG, "updateFlightPlan: Updated flight plan")
                        }
                    } ?: Log.d(TAG, "Failed to update file")
                } else {
                    Log.d(TAG, "Failed to update file")
                }
                // This runs on both the success and failure branches of createFile, as long as
                // nothing above threw.
                gpxFile.delete()
            }
        } catch (e: Exception) {
            Log.d(TAG, "updateFlightPlan: Failed to update flight plan: ${e.localizedMessage}")
        }
    }

    /**
     * Turns DAO insert failures into a false result plus a log entry, so the save methods only
     * need to branch on success.
     */
    private fun addFlightPlan(flightPlan: FlightPlanEntity): Boolean {
        try {
            flightPlanDAO.addFlightPlan(flightPlan)
            return true
        } catch (e: Exception) {
            Log.d(TAG, "addFlightPlan: Failed to add flight plan: ${e.localizedMessage}")
        }
        return false
    }

    /**
     * Copies the stream into the given file in 4 KB chunks, appending only the bytes actually read
     * each time. For example, a 10,000-byte entry is written as 4096, 4096 and then 1808 bytes.
     * Because it appends, the target must start empty, as freshly created temp files do. The
     * stream is left open for the caller to close.
     */
    private fun extractFile(zipFile: File, inputStream: InputStream) : File {
        var length: Int
        val buffer = ByteArray(4096)
        while (inputStream.read(buffer).also { length = it } != -1) {
            zipFile.appendBytes(buffer.copyOf(length))
        }
        return zipFile
    }

    /**
     * Handles failures the same way as addFlightPlan, but for replacing an existing row. The
     * update methods rely on the entity keeping the original id.
     */
    private fun updateFlightPlan(flightPlan: FlightPlanEntity): Boolean {
        try {
            flightPlanDAO.updateFlightPlan(flightPlan)
            return true
        } catch (e: Exception) {
            Log.d(TAG, "updateFlightPlan: Failed to update flight plan: ${e.localizedMessage}")
        }
        return false
    }

    /**
     * Returns the cached seed only when its id equals the requested one. A different id, or no
     * cached seed, gives null. The cached seed is kept in every case.
     */
    override fun getFlightPlanSeed(id: String): FlightPlanSeed? {
        return if (this.flightPlanSeed?.id == id) {
            this.flightPlanSeed
        } else {
            null
        }
    }

    /**
     * Overwrites any earlier seed. No method here clears the slot other than by setting another
     * seed.
     */
    override fun setFlightPlanSeed(flightPlanSeed: FlightPlanSeed) {
        this.flightPlanSeed = flightPlanSeed
    }
}
