package ai.evtalix.common.drone

import ai.evtalix.common.model.DJIFileDownload
import ai.evtalix.common.model.DownloadFile
import ai.evtalix.common.model.OnFileUpdate

/**
 * Drone commands the app issues, implemented by the drone SDK's feature module.
 */
interface DroneActionManager {
    fun deleteEncryptedLogs()

    suspend fun downloadFiles(
        isScopedStorage: Boolean,
        filesToDownload: List<DownloadFile>,
        onFileDownloaded: OnFileUpdate
    ): List<DJIFileDownload>

    suspend fun cancelDownload()
}
