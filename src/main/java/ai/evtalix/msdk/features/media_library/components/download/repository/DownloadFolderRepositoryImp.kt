/*
 * Builds the paged, filtered list of downloaded media shown in a grid, and holds the currently
 * selected preview. refreshMediaList resolves the filters, and getMediaPaging builds a Pager from
 * them and publishes it. The Pager's paging source reads database rows, and its remote mediator
 * calls onStored to invalidate that source so stored rows reload. The paging flow is cached in a
 * per-refresh scope, wrapped as grid content with day headers, and emitted into downloadListFlow.
 * deleteDownloads removes files first and clears database rows only for paths that were actually
 * deleted.
 */
package ai.evtalix.msdk.features.media_library.components.download.repository

import androidx.paging.ExperimentalPagingApi
import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.msdk.features.media_library.components.download.room.MediaDownloadRemoteMediator
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import android.content.Context
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DownloadFolderRepositoryImp(
    private val context: Context,
    private val appDatabase: AppDatabase,
    private val scopedStorageService: ScopedStorageService,
) : DownloadFolderRepository {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refreshes still
     * run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Job of the scope that caches the current pager; it is replaced on every refresh.
     */
    private var pagerJob: Job? = null

    /**
     * Holds a flow, not paging data; the initial flowOf() emits nothing until the first refresh.
     */
    override val downloadListFlow =
        MutableStateFlow<Flow<PagingData<GridContent<DownloadPreviewEntity>>>>(flowOf())

    override val selectedPreview = MutableStateFlow<DownloadPreviewEntity?>(null)

    override fun refreshMediaList(
        downloadDirectory: String,
        filters: List<MediaFilterParameters>,
    ) {
        coroutineScope.launch {
            val selectedMimeTypeFilter =
                filters.firstOrNull { it is MediaFilterParameters.MediaType }
            // If no MediaType filter is present this falls back to ALL; with duplicates, the first
            // match wins.
            val selectedMimeFilterValue =
                (selectedMimeTypeFilter as? MediaFilterParameters.MediaType)?.selected
                    ?: MimeFilter.ALL

            val selectedDateFilter = filters.firstOrNull { it is MediaFilterParameters.Date }
            // Date ordering defaults to NEW_OLD when no Date filter is given.
            val selectedDateFilterValue =
                (selectedDateFilter as? MediaFilterParameters.Date)?.selected
                    ?: DateFilter.NEW_OLD

            getMediaPaging(
                mimeFilter = selectedMimeFilterValue,
                dateFilter = selectedDateFilterValue,
                downloadDirectory = downloadDirectory,
            )
        }
    }

    override suspend fun deleteDownloads(list: List<DownloadPreviewEntity>): Boolean {
        // Entries without a filePath are skipped here but still count in list.size. For example,
        // three entries with one null path and two files deleted give 2 != 3, so the result is
        // false.
        val filePaths = list.mapNotNull { it.filePath }
        val deletedPaths = scopedStorageService.deleteFiles(filePaths)
        // Only paths reported deleted lose their database row, so rows for files that failed to
        // delete remain.
        deletedPaths.forEach { path ->
            appDatabase.downloadPreviewDao().deleteDownloadByPath(path)
        }
        return deletedPaths.size == list.size
    }

    override fun setSelectedPreview(downloadEntity: DownloadPreviewEntity?) {
        selectedPreview.value = downloadEntity
    }

    @OptIn(ExperimentalPagingApi::class)
    fun getDownloadListFlow(
        downloadDirectory: String,
        mimeFilter: MimeFilter,
        dateFilter: DateFilter,
    ): Flow<PagingData<DownloadPreviewEntity>> {
        // The same size is passed to the mediator as pageSizeLimit, keeping page loads and
        // mediator batches aligned.
        val pageSize = 40
        // The invalidating factory lets the mediator's onStored callback invalidate the paging
        // source it created, which forces a reload.
        val pagingSourceFactory = InvalidatingPagingSourceFactory { getMediaListPagingSource() }

        return Pager(
            config =
                PagingConfig(
                    pageSize = pageSize,
                    enablePlaceholders = true,
                ),
            initialKey = 1,
            remoteMediator =
                MediaDownloadRemoteMediator(
                    appDatabase = appDatabase,
                    scopedStorageService = scopedStorageService,
                    pageSizeLimit = pageSize,
                    mimeFilter = mimeFilter,
                    dateFilter = dateFilter,
                    downloadDirectory = downloadDirectory,
                    onStored = pagingSourceFactory::invalidate,
                ),
            pagingSourceFactory = pagingSourceFactory,
        ).flow
    }

    private fun getMediaListPagingSource(): PagingSource<Int, DownloadPreviewEntity> =
        appDatabase.downloadPreviewDao().getDownloads()

    /**
     * Synchronized so that two refreshes cannot both install a job. Cancelling the old job stops
     * caching for the previous pager, and the new job is a child of the root job, so cancelling
     * the root also ends it.
     */
    private fun newPagerScope(): CoroutineScope = synchronized(this) {
        pagerJob?.cancel()
        val job = SupervisorJob(coroutineScope.coroutineContext[Job])
        pagerJob = job
        CoroutineScope(coroutineScope.coroutineContext + job)
    }

    internal suspend fun getMediaPaging(
        mimeFilter: MimeFilter,
        dateFilter: DateFilter,
        downloadDirectory: String,
    ) {
        // Emitting into a MutableStateFlow does not suspend; it replaces the published flow, and
        // collectors receive the new one.
        downloadListFlow.emit(
            getDownloadListFlow(
                downloadDirectory = downloadDirectory,
                mimeFilter = mimeFilter,
                dateFilter = dateFilter,
            )
                .cachedIn(newPagerScope())
                .map { pagingData ->
                    pagingData
                        .map { GridContent.Content(it.id, it) }
                        // Insert a day header before the first item of each day
                        .insertSeparators { before, after ->
                            if (after == null) return@insertSeparators null
                            // The first item of a page always gets a header. Days A, A, B become
                            // Header A, A, A, Header B, B.
                            if (before == null) return@insertSeparators GridContent.Header(
                                after.data.startOfDayTimestamp
                            )
                            // Between two items, a header is inserted only when the day changes.
                            if (after.data.startOfDayTimestamp != before.data.startOfDayTimestamp) GridContent.Header(
                                after.data.startOfDayTimestamp
                            ) else null
                        }
                },
        )
    }
}
