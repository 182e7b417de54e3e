/*
 * Implements DroneActionManager by forwarding each call to a DJIManager: removing encrypted logs
 * goes to its log manager, while downloading and cancelling downloads go to its media manager. The
 * class adds no state or checks of its own.
 */
package ai.evtalix.msdk

import ai.evtalix.common.drone.DroneActionManager
import ai.evtalix.common.model.DJIFileDownload
import ai.evtalix.common.model.DownloadFile
import ai.evtalix.common.model.OnFileUpdate
import ai.evtalix.msdk.managers.DJIManager

class MSDKActionManager(private val djiManager : DJIManager) : DroneActionManager {

    override fun deleteEncryptedLogs() {
        djiManager.logManager.removeEncryptedLogs()
    }

    override suspend fun downloadFiles(
        isScopedStorage: Boolean,
        filesToDownload: List<DownloadFile>,
        onFileDownloaded : OnFileUpdate
    ): List<DJIFileDownload> {
        // The list of downloaded files is returned from the media manager as is, and any exception
        // it throws reaches the caller.
        return djiManager.mediaManager.downloadFiles(isScopedStorage, filesToDownload, onFileDownloaded)
    }

    override suspend fun cancelDownload() {
        djiManager.mediaManager.cancelDownload()
    }

}
