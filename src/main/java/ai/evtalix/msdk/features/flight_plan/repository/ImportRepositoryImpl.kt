/*
 * Imports area and waypoint flight plans from KML or KMZ files given by URI, checks that each plan
 * can be used, gives it a unique name in the destination folder and saves it through
 * FlightPlanRepository. Input bytes are read through FileService and copied into temporary files
 * so that FlightPlanXmlRepository or the DJI waypoint builder can parse them from disk. The
 * temporary files are deleted once parsing is done. Each import returns an ImportFlightPlanResult
 * that pairs the saved plan's id, or an empty string on failure, with a string resource id; -1 is
 * used on success and also for several failures.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.services.file_service.FileService
import ai.evtalix.aircontrol2.util.FileUtils
import ai.evtalix.msdk.managers.DJIWaypointBuilderManager
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.ImportFlightPlanResult
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.ParsedFlightPlanInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlanSummary

import android.content.Context
import android.net.Uri
import android.util.Log

import com.gitlab.mvysny.konsumexml.KonsumerException

import dji.v5.utils.common.DocumentUtil

import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile

import javax.xml.stream.XMLStreamException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state beyond the injected collaborators, so the import methods can be called in any
 * order.
 */
class ImportRepositoryImpl(
    private val context: Context,
    private val flightPlanRepository: FlightPlanRepository,
    private val storageService: FileService,
    private val xmlRepo: FlightPlanXmlRepository,
    private val waypointBuilderManager: DJIWaypointBuilderManager,
) : ImportRepository {
    // Imports a KML area flight plan
    override suspend fun importAreaKml(
        kmzDestination: Uri,
        kmlPath: Uri,
    ): ImportFlightPlanResult {
        // A null from loadAreaPlanTemplate means the file stream could not be opened and is
        // reported as cannot_import. A parse exception thrown from the XML repository is reported
        // as cannot_parse instead.
        val parsedKml = try {
            loadAreaPlanTemplate(kmlPath) ?: return ImportFlightPlanResult(
                "",
                R.string.cannot_import_flight_plan,
            )
        } catch (e: KonsumerException) {
            Log.d(TAG, "Failed to parse KML: ${e.stackTraceToString()}")
            return ImportFlightPlanResult("", R.string.cannot_parse_flight_plan)
        } catch (e: XMLStreamException) {
            return ImportFlightPlanResult("", R.string.cannot_parse_flight_plan)
        }

        // Check if this was a valid plan for our app
        if (parsedKml.first.hasSmartOblique) {
            return ImportFlightPlanResult("", R.string.imported_flight_plan_not_supported)
        }
        // The second element is the polygon vertex list parsed from the template. With no vertices
        // there is no area to save.
        if (parsedKml.second.isEmpty()) {
            return ImportFlightPlanResult("", R.string.imported_flight_plan_missing_polygon)
        }

        // Assign a unique name to this plan
        val name = storageService.getUniqueFileName(kmzDestination, parsedKml.first.name)
        val areaFlightPlan = parsedKml.first.updateCommonDetails(name = name)
        val polygonVertices = parsedKml.second

        // A resource id of -1 marks success. The first field is the plan id returned by
        // saveAreaKmz.
        return ImportFlightPlanResult(
            saveAreaKmz(
                areaFlightPlan = areaFlightPlan,
                polygonVertices = polygonVertices,
                uri = kmzDestination,
            ),
            -1,
        )
    }

    // Imports a KMZ area flight plan
    override suspend fun importAreaKmz(
        destinationUri: Uri,
        originalUri: Uri,
    ): ImportFlightPlanResult {
        // loadAreaPlan catches every Exception itself and returns null. A missing stream, a KMZ
        // without both a template and a waylines entry, and any failure while loading therefore
        // all end up as cannot_import here.
        val parsedKml = try {
            // Load from KMZ format
            loadAreaPlan(originalUri) ?: return ImportFlightPlanResult(
                "",
                R.string.cannot_import_flight_plan,
            )
        } catch (e: KonsumerException) {
            Log.d(TAG, "Failed to parse KMZ: ${e.stackTraceToString()}")
            return ImportFlightPlanResult("", R.string.cannot_parse_flight_plan)
        } catch (e: XMLStreamException) {
            Log.d(TAG, "Failed to parse KMZ: ${e.stackTraceToString()}")
            return ImportFlightPlanResult("", R.string.cannot_parse_flight_plan)
        }

        // Assign a unique name to this plan
        val areaFlightPlan = parsedKml.areaFlightPlan
        // The checks run in the same order as the KML import: smart oblique first, then missing
        // flight path info.
        if (areaFlightPlan.hasSmartOblique) {
            return ImportFlightPlanResult("", R.string.imported_flight_plan_not_supported)
        }
        if (parsedKml.isMissingFlightPathInfo()) {
            return ImportFlightPlanResult("", R.string.imported_flight_plan_missing_polygon)
        }
        // loadAreaPlan has already renamed the plan after the KMZ file name, so the unique name is
        // based on the source file's name and not on the name inside the template.
        val name = storageService.getUniqueFileName(destinationUri, areaFlightPlan.name)
        val newAreaFlightPlan = areaFlightPlan.updateCommonDetails(name = name)
        val polygonVertices = parsedKml.polygonVertexList

        // save back
        return ImportFlightPlanResult(
            saveAreaKmz(
                areaFlightPlan = newAreaFlightPlan,
                polygonVertices = polygonVertices,
                uri = destinationUri,
            ),
            -1,
        )
    }

    // Imports a KML waypoint flight plan
    override suspend fun importWaypointKml(
        filePath: Uri,
        folderPath: Uri,
    ): ImportFlightPlanResult {
        // The try covers saving as well as parsing. Parse failures here return an empty id with
        // -1, so the caller gets no specific error message.
        try {
            val parsedKml = loadWaypointPlanTemplate(filePath) ?: return ImportFlightPlanResult(
                "",
                R.string.cannot_import_flight_plan,
            )

            // Check if this is a valid plan for our app
            if (parsedKml.second.isEmpty()) {
                // A waypoint plan with an empty waypoint list is rejected before any name is
                // reserved or anything is saved.
                return ImportFlightPlanResult("", R.string.imported_flight_plan_missing_waypoints)
            }

            // Assign a unique name to this plan
            val name = storageService.getUniqueFileName(folderPath, parsedKml.first.name)
            // The base name comes from the source file, because loadWaypointPlanTemplate renames
            // the plan with FileUtils.getKmzName.
            val waypointFlightPlan = parsedKml.first.updateCore(name = name)
            val waypointList = parsedKml.second

            return ImportFlightPlanResult(
                saveWaypointKmz(
                    uri = folderPath,
                    waypointFlightPlan = waypointFlightPlan,
                    waypointList = waypointList,
                ),
                -1,
            )
        } catch (e: KonsumerException) {
            Log.d(TAG, "Failed to parse waypoint mission: ${e.stackTraceToString()}")
            return ImportFlightPlanResult("", -1)
        } catch (e: XMLStreamException) {
            Log.d(TAG, "Failed to parse waypoint mission: ${e.stackTraceToString()}")
            return ImportFlightPlanResult("", -1)
        }
    }

    /**
     * Loads the KMZ with the DJI waypoint builder instead of the XML repository. It first tries a
     * direct filesystem path and falls back to a temporary copy when that load yields null.
     */
    override suspend fun importWaypointKmz(
        destinationUri: Uri,
        originalUri: Uri,
    ): ImportFlightPlanResult {
        // Attempt to load the mission via its path
        val path = DocumentUtil.getPath(context, originalUri)
        // DocumentUtil resolves the URI to a path. If the builder cannot load from that path, it
        // returns null and the fallback below runs.
        var waypointFlightPlan = waypointBuilderManager.loadKmzFile(path)

        // If can't, load it through the storage service
        // Create a temp KMZ to load, then import
        if (waypointFlightPlan == null) {
            val inputStream = storageService.getFile(originalUri.toString())
            if (inputStream == null) {
                Log.e(TAG, "Can't import file via service")
                return ImportFlightPlanResult("", -1)
            }
            // The stream is copied into a real .kmz file so that the builder can load it by path.
            // The file is deleted right after loadKmzFile returns, whatever the result.
            val safeFile = File.createTempFile("mission_", ".kmz")
            safeFile.writeBytes(inputStream.readBytes())
            inputStream.close()
            waypointFlightPlan = waypointBuilderManager.loadKmzFile(safeFile.path)
            safeFile.delete()
        }

        // Mission was not able to be loaded
        if (waypointFlightPlan == null) {
            // Both this failure and the empty-waypoint case below return an empty id with -1, so
            // the caller cannot tell the two apart.
            return ImportFlightPlanResult("", -1)
        }

        // If there are no waypoints, return an error
        if (waypointFlightPlan.second.isEmpty()) {
            return ImportFlightPlanResult("", -1)
        }

        // Assign a unique name if it was able to be loaded
        val name = storageService.getUniqueFileName(destinationUri, waypointFlightPlan.first.name)
        val newMission = waypointFlightPlan.first.updateCore(name = name)
        // The summary is built from the renamed mission and the same waypoint list that is saved
        // with it.
        val summary = WaypointFlightPlanSummary()
            .updateSummary(newMission, waypointFlightPlan.second)
        flightPlanRepository.saveWaypointFlightPlan(
            flightPlan = newMission,
            saveLocationUri = destinationUri,
            storageService = storageService,
            summary = summary,
            waypointList = waypointFlightPlan.second,
        )
        return ImportFlightPlanResult(
            waypointFlightPlan.first.id,
            -1,
        )
    }

    /**
     * Extracts the contents of inputStream to the given file.
     * Caller is responsible for closing inputStream and deleting extractedFile
     */
    private fun extractFile(extractedFile: File, inputStream: InputStream): File {
        // Because appendBytes adds to the end of the file, extractedFile must start empty, which
        // is true for a fresh createTempFile.
        val buffer = ByteArray(4096)
        var bytesRead: Int
        // read returns -1 at end of stream. sliceArray writes only the bytes actually read, so a
        // 10000-byte stream is appended as 4096, 4096 and then 1808 bytes.
        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            extractedFile.appendBytes(buffer.sliceArray(0 until bytesRead))
        }
        return extractedFile
    }

    /**
     * KMZ is a compressed ZIP file containing multiple KML files.
     * Only the template and waylines files inside it are parsed.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun loadAreaPlan(uri: Uri): ParsedFlightPlanInfo? {
        // Any exception from copying, unzipping or parsing is logged and turned into null, so
        // callers see only null on failure.
        try {
            // Copy to a temp KMZ to load
            val inputStream = storageService.getFile(uri.toString()) ?: return null
            val kmzFile = File.createTempFile("mission_", ".zip")
            kmzFile.writeBytes(inputStream.readBytes())
            inputStream.close()

            // Opening the ZIP is file I/O, so it runs on Dispatchers.IO.
            val entireZip = withContext(Dispatchers.IO) { ZipFile(kmzFile) }
            var flightPlanTemplate: Pair<AreaFlightPlan, List<FlightPlanMapPointInfo>>? = null
            var flightPathInfo: Pair<List<*>, List<*>>? = null

            // The finally block closes the archive and deletes the temporary KMZ even when an
            // entry fails to parse.
            try {
                // Parse both waylines and template files if they exist
                for (entry in entireZip.entries()) {
                    if (entry.isDirectory) {
                        continue
                    }

                    // We're interested in the "template" and "waylines" file only
                    val contentName = entry.name
                    // The match is a substring test on the full entry path. An entry whose name
                    // contains both words is treated as a template, and if several entries match,
                    // the last one parsed wins.
                    if (contentName.contains("template")) {
                        val inputStream = entireZip.getInputStream(entry)
                        val templateFile = File.createTempFile("template_", ".kml")
                        val extractedFile = extractFile(templateFile, inputStream)
                        flightPlanTemplate = xmlRepo.parseAreaTemplate(extractedFile)
                        inputStream.close()
                        extractedFile.delete()
                    } else if (contentName.contains("waylines")) {
                        val inputStream = entireZip.getInputStream(entry)
                        val waylinesFile = File.createTempFile("waylines_", ".wpml")
                        val extractedFile = extractFile(waylinesFile, inputStream)
                        flightPathInfo = xmlRepo.parseAreaWaylines(extractedFile)
                        inputStream.close()
                        extractedFile.delete()
                    }
                }
            } finally {
                entireZip.close()
                kmzFile.delete()
            }

            // The plan is built only when both a template and a waylines entry were parsed. The
            // plan is renamed after the KMZ file name from FileUtils.getKmzName.
            if (flightPlanTemplate != null && flightPathInfo != null) {
                val newName = FileUtils.getKmzName(uri)
                // The unchecked casts let the star-projected lists from parseAreaWaylines be
                // passed to ParsedFlightPlanInfo. Their elements are not checked at run time,
                // which is why the warning is suppressed.
                return ParsedFlightPlanInfo(
                    flightPathInfo.first as List<Nothing>,
                    flightPlanTemplate.first.updateCommonDetails(
                        name = newName,
                    ),
                    flightPlanTemplate.second,
                    flightPathInfo.second as List<Nothing>,
                )
            }
            return null
        } catch (e: Exception) {
            Log.d(TAG, "loadAreaPlan: Failed to load area plan: ${e.message}")
            return null
        }
    }

    /**
     * Returns null only when the stream cannot be opened. Parse exceptions are not caught here and
     * reach importAreaKml's handlers, while use closes the stream and finally deletes the
     * temporary file.
     */
    private fun loadAreaPlanTemplate(uri: Uri): Pair<AreaFlightPlan, List<FlightPlanMapPointInfo>>? {
        val inputStream = storageService.getFile(uri.toString()) ?: return null
        return inputStream.use { stream ->
            val templateFile = File.createTempFile("template_", ".kml")
            try {
                val extractedFile = extractFile(templateFile, stream)
                xmlRepo.parseAreaTemplate(extractedFile)
            } finally {
                templateFile.delete()
            }
        }
    }

    /**
     * Works like loadAreaPlanTemplate but also renames the parsed plan after the source file.
     * Parse exceptions propagate to importWaypointKml.
     */
    private fun loadWaypointPlanTemplate(uri: Uri): Pair<WaypointFlightPlan, List<SingleFlightPlanWaypoint>>? {
        val inputStream = storageService.getFile(uri.toString()) ?: return null
        val (waypointFlightPlan, waypointList) = inputStream.use { stream ->
            val kmlFile = File.createTempFile("template_", ".kml")
            try {
                val extractedFile = extractFile(kmlFile, stream)
                xmlRepo.parseWaypointTemplate(extractedFile)
            } finally {
                kmlFile.delete()
            }
        }
        val newName = FileUtils.getKmzName(uri)
        val newPlan = waypointFlightPlan.updateCore(name = newName)
        return newPlan to waypointList
    }

    /**
     * The AreaFlightPath is filled from the same plan and vertices that are saved with it. The
     * returned value is the plan id that importers place in their result.
     */
    private suspend fun saveAreaKmz(
        areaFlightPlan: AreaFlightPlan,
        polygonVertices: List<FlightPlanMapPointInfo>,
        uri: Uri,
    ): String {
        // The AreaFlightPath is filled from the same plan and vertices that are saved with it, and
        // is passed as areaFlightPath.
        val import = AreaFlightPath()
        import.import(areaFlightPlan, polygonVertices)
        flightPlanRepository.saveAreaFlightPlan(
            areaFlightPath = import,
            flightPlan = areaFlightPlan,
            polygonVertexList = polygonVertices,
            saveLocationUri = uri,
            storageService = storageService,
        )
        return areaFlightPlan.id
    }

    /**
     * The summary is computed from the same plan and waypoint list that are passed to
     * saveWaypointFlightPlan, so the two always describe the same mission.
     */
    private suspend fun saveWaypointKmz(
        uri: Uri,
        waypointFlightPlan: WaypointFlightPlan,
        waypointList: List<SingleFlightPlanWaypoint>,
    ): String {
        val summary = WaypointFlightPlanSummary().updateSummary(waypointFlightPlan, waypointList)
        flightPlanRepository.saveWaypointFlightPlan(
            flightPlan = waypointFlightPlan,
            saveLocationUri = uri,
            storageService = storageService,
            summary = summary,
            waypointList = waypointList,
        )
        return waypointFlightPlan.id
    }

    /**
     * TAG labels every Log call in this class.
     */
    companion object {
        private const val TAG = "ImportRepositoryImpl"
    }
}
