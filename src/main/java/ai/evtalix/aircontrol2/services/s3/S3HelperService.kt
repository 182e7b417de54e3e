package ai.evtalix.aircontrol2.services.s3

import ai.evtalix.aircontrol2.services.api.S3ApiService
import ai.evtalix.aircontrol2.util.S3FileItem
import kotlin.coroutines.cancellation.CancellationException

/**
 * Reads the firmware bucket.
 */
class S3HelperService(private val s3ApiService: S3ApiService) {
    /** Every object of the bucket, or the failure that stopped the listing. */
    suspend fun getFiles(): Result<S3FilesResponse> =
        runCatching { s3ApiService.listFiles() }.onFailure { if (it is CancellationException) throw it }
}

data class S3FilesResponse(val files: List<S3FileItem>)
