package ai.evtalix.msdk.feature.firmware_upgrade.repository

import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareData
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareItem
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.FirmwareVersion
import ai.evtalix.aircontrol2.services.api.S3ApiService
import ai.evtalix.aircontrol2.services.file_service.FileService
import ai.evtalix.aircontrol2.services.file_service.InternalStorageService
import ai.evtalix.aircontrol2.services.s3.S3HelperService
import ai.evtalix.aircontrol2.util.PathCleaner
import ai.evtalix.aircontrol2.util.S3FileItem
import ai.evtalix.aircontrol2.util.common.models.FirmwareComparator
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper

import android.util.Log

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume

class FirmwareRepositoryImp(private val sharedPreferencesHelper: SharedPreferencesHelper,
                            private val s3ApiService: S3ApiService,
                            private val internalStorageService: InternalStorageService,
                            private val s3HelperService: S3HelperService) : FirmwareRepository {
    /**
     * Held in memory only, so it does not outlive this instance.
     */
    private var firmwareObject: EvtalixFirmwareData? = null

    /**
     * SupervisorJob keeps one failed download from cancelling other launched work.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override suspend fun getLatestFirmware(currentFirmware: EvtalixFirmwareData): EvtalixFirmwareData {
        val files: List<S3FileItem>

        try {
            // A failed listing result or an exception returns the caller's data untouched.
            val fileResponse = s3HelperService.getFiles().getOrNull()
                ?: return currentFirmware
            files = fileResponse.files
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.d(TAG, "getLatestFirmware: Failed to get latest firmwares")
            return currentFirmware;
        }

        // Both components are resolved against the same listing, and a null item stays null.
        return EvtalixFirmwareData(
            getLatestFirmwareData(files, currentFirmware.rcVersion),
            getLatestFirmwareData(files, currentFirmware.aircraftVersion)
        )
    }

    /**
     * Generates a list of version name and [FirmwareVersion] pairs for a given component
     *
     * @param files the files from the aws bucket
     * @param componentName the name of the component to get the files for
     *
     * @return a list of the component firmwares
     */
    @Throws(Exception::class)
    private fun getComponentFirmware(files: List<S3FileItem>, componentName: String): List<Pair<String, FirmwareVersion>> {
        // A file matches when its key's first path segment equals the component name or the name
        // appears anywhere in the key. Keys that PathCleaner cannot parse or clean are dropped.
        return files
            .filter { it.key?.split("/")?.let { list ->
                list.isNotEmpty() && list[0] == componentName
            } == true || it.key?.contains(componentName) == true } // filter for only the given component
            .mapNotNull { item ->
                PathCleaner.getFirmwareFromPath(item.key)?.let { firmware ->
                    firmware.cleaned?.let { cleaned ->
                        Pair(firmware.original, FirmwareVersion.fromString(cleaned, item))
                    }
                }
            } // extract the version from the string
    }

    /**
     * Generates the latest [EvtalixFirmwareItem] for a given component
     *
     * @param files the files from the aws bucket
     * @param item the current firmware item to get the latest for
     *
     * @return the item updated with the latest available version, or the item itself if it can't be determined
     */
    private fun getLatestFirmwareData(
        files: List<S3FileItem>,
        item: EvtalixFirmwareItem?
    ): EvtalixFirmwareItem? {
        if (item == null) return null

        try {

            // A missing current version returns the item unchanged.
            val version = PathCleaner.cleanExtraZeroesFromVersion(item.currentVersion?.trim())
            if (version == null) return item

            val currentVersion = FirmwareVersion.fromString(version)
            // The component name is lowercased and trimmed before matching. A null name leaves the
            // latest fields null and the item not upgradable.
            val componentFirmware = item.componentName?.lowercase()?.trim()?.let {
                getComponentFirmware(files, it)
                    .sortedWith(FirmwareComparator)
                    .lastOrNull()
            }

            // Upgradable only when a remote version was found and the current version is strictly
            // lower.
            val isStable = componentFirmware?.second?.let {
                currentVersion.isLessThan(it)
            } ?: false

            return item.copy(
                latestVersion = componentFirmware?.first,
                latestVersionDownloadUrl = componentFirmware?.second?.file?.key,
                isUpgradeAvailable = isStable
            )
        } catch (e: Exception) {
            // Any parsing or comparison failure also leaves the item unchanged.
            return item
        }
    }

    /**
     * Downloads the provided firmware and saves it at the given filepath
     *
     * @param firmware the firmware to be downloaded
     * @param location the location to save the downloaded file
     * @param progressCallback the callback to trigger when the download progress updates
     *
     * @return the filepath of the downloaded firmware
     */
    override suspend fun downloadFirmware(firmware: EvtalixFirmwareItem, location: String, progressCallback: (Double) -> Unit): String? =
        suspendCancellableCoroutine {cont ->
            coroutineScope.launch {

                firmware.latestVersionDownloadUrl?.let {
                    try {
                        val response = s3ApiService.downloadFile(it)

                        // Every exit resumes the continuation once and then returns from the
                        // launch, so the fallback resume at the end is never reached a second
                        // time.
                        if (!response.isSuccessful) {
                            cont.resume(null)
                            return@launch
                        }

                        val inputStream = response.body()?.byteStream()
                        val fileSize = response.body()?.contentLength()

                        // Both the body stream and its length are needed, since the length is the
                        // divisor for progress.
                        if (inputStream == null || fileSize == null) {
                            response.body()?.close()
                            cont.resume(null)
                            return@launch
                        }

                        try {
                            // Delete old files
                            internalStorageService.deleteDirectory(location)

                            // When createFile returns null both values are null, so the stream is
                            // still read with nothing written, and null is resumed.
                            val (filepath, outPutStream) = (internalStorageService as FileService).createFile(
                                location,
                                listOf(),
                                "${firmware.latestVersion ?: "firmware"}.zip",
                                "application/zip"
                            )
                                ?: Pair(
                                    null,
                                    null
                                )

                            outPutStream.use { fos ->
                                val buffer = ByteArray(4 * 1024) // Buffer size of 4KB
                                var bytesRead: Int
                                var totalBytesRead =
                                    0 // Progress tracking

                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                    fos?.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead // Track total bytes read
                                    // Fraction of the reported content length read so far, e.g.
                                    // 2048 of 8192 bytes gives 0.25.
                                    val progress = totalBytesRead / fileSize.toDouble()
                                    progressCallback(progress)
                                }

                                // Flush to ensure all data is written to disk
                                fos?.flush()
                            }

                            cont.resume(filepath)
                            return@launch
                        } catch (e: Exception) {
                            Log.d(TAG, "downloadFirmware: Failed to download file")
                        } finally {
                            response.body()?.close()
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "downloadFirmware: Failed to get file from s3")
                    }
                }

                // Reached when there is no download URL or an exception was logged, and the result
                // is then null.
                cont.resume(null)
            }
        }

    /**
     * Checks when the firmware was last check to determine if it should check again
     *
     * @return boolean value noting whether the firmware is possibly out of date
     */
    override fun shouldCheckFirmware(): Boolean {
        val lastChecked = sharedPreferencesHelper.getLong("FIRMWARE_CHECK", -1L)

        // True when no dismissal time is stored (-1) or the stored time has been reached, so after
        // a dismissal checks stay off until the next local midnight.
        return !(lastChecked != -1L && System.currentTimeMillis() < lastChecked)
    }

    /**
     * Writes time into the shared preferences noting that the user dismissed
     * the firmware upgrade until the given time
     */
    override fun dismissFirmwareUpgrade() {
        // 12 am on the next day
        val next = Calendar.getInstance().apply {
            // The day is added before the time fields are zeroed, giving the start of the next day
            // in the default time zone: dismissing at 15:30 on the 4th stores 00:00 on the 5th.
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Sets the time to be checked again next time they open the app
        sharedPreferencesHelper.putLong("FIRMWARE_CHECK", next.timeInMillis)
    }

    /**
     * Sets the latest firmware object to use for the next FWU step
     *
     * @param firmwareData
     */
    override fun setUpgradeFirmware(firmwareData: EvtalixFirmwareData) {
        firmwareObject = firmwareData
    }

    /**
     * Returns the latest firmware object to use for the next FWU step
     *
     * @return the evtalix firmware data
     */
    override fun getUpgradeFirmware(): EvtalixFirmwareData? {
        return firmwareObject
    }

    companion object {
        private const val TAG = "FirmwareRepositoryImp"
    }
}
