package ai.evtalix.common.model

/**
 * Progress callback of a media download: onDownloading when a file starts, onDownload when it ends.
 */
interface OnFileUpdate {
    fun onDownloading(download: DJIFileDownload)
    fun onDownload(download: DJIFileDownload)
}
