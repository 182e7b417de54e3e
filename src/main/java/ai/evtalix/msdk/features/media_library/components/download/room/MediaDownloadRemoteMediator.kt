/*
 * Fills a Room-backed paging list of downloaded media previews from the files that the scoped
 * storage service lists for the current filters. On a refresh, or on an append that still has a
 * stored next key, it fetches the filtered file list and numbers each preview after the last
 * loaded item's id. In one transaction it stores a remote key and upserts the rows, clearing the
 * old ones first on refresh. It then calls the onStored callback.
 */
package ai.evtalix.msdk.features.media_library.components.download.room

import androidx.paging.ExperimentalPagingApi
import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.aircontrol2.feature.mission.room.remote_keys.RemoteKeyEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService

import android.util.Log

import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction

@OptIn(ExperimentalPagingApi::class)
class MediaDownloadRemoteMediator(
    internal val appDatabase: AppDatabase,
    private val scopedStorageService: ScopedStorageService,
    private val pageSizeLimit: Int,
    private val mimeFilter: MimeFilter,
    private val dateFilter: DateFilter,
    private val downloadDirectory: String,
    // Reloads the shown list: Room 2.8's paging source can miss a write made during its first load.
    private val onStored: () -> Unit,
    ) : RemoteMediator<Int, DownloadPreviewEntity>() {
    override suspend fun load(
        loadType: LoadType, state: PagingState<Int, DownloadPreviewEntity>
    ): MediatorResult {
        return try {
            // Hashing the filter pair gives each mime and date filter combination its own remote
            // key row.
            val query = Pair(mimeFilter, dateFilter).hashCode().toString()
            when (loadType) {
                // A refresh skips the key check and always fetches afresh.
                LoadType.REFRESH -> {
                }

                LoadType.APPEND -> {
                    val key = appDatabase.withTransaction {
                        appDatabase.remoteKeyDao().remoteKeyByQuery(query)
                    }
                    // Stop the pagination if the end of list is reached (nextKey is null in this case).
                    if (key?.nextKey == null) return MediatorResult.Success(true)
                }

                // The list never loads earlier items, so a prepend ends at once.
                LoadType.PREPEND -> return MediatorResult.Success(true)
            }


            val list = scopedStorageService.fetchPaginatedFiles(
                downloadDirectory, dateFilter, mimeFilter

            )
            // Ids continue after the last loaded item. With none loaded, -1 makes the first id 0.
            // If the last id is 4, three files get 5, 6 and 7.
            var lastMediaDatabaseId = getLastMediaDatabaseId(state) ?: -1

            val entityList = list.map { preview ->
                lastMediaDatabaseId++
                DownloadPreviewEntity(
                    id = lastMediaDatabaseId,
                    filePath = preview.filePath,
                    fileName = preview.fileName,
                    createdAt = preview.createdAt,
                    startOfDayTimestamp = preview.startOfDayTimestamp,
                    videoDuration = preview.videoDuration,
                )
            }


            appDatabase.withTransaction {
                // Clearing before the upsert makes a refresh replace the old rows rather than
                // merge with them.
                if (loadType == LoadType.REFRESH) {
                    appDatabase.remoteKeyDao().deleteByQuery(query)
                    appDatabase.downloadPreviewDao().clearAll()
                }

                // With ids 5 to 7 the next key is 8. An empty fetch stores 0.
                val nextKey = entityList.lastOrNull()?.let { it.id + 1 } ?: 0
                appDatabase.remoteKeyDao().insertOrReplace(RemoteKeyEntity((query), nextKey))
                appDatabase.downloadPreviewDao().upsertAll(entityList)

            }
            // This runs only after the transaction has committed.
            onStored()

            return MediatorResult.Success(true)
        } catch (e: Exception) {
            Log.d(TAG, "load: error: ${e.message}")
            return MediatorResult.Error(e)
        }
    }

    /**
     * Returns null when no page holds an item.
     */
    private fun getLastMediaDatabaseId(state: PagingState<Int, DownloadPreviewEntity>): Int? {
        return state.lastItemOrNull()?.id
    }

    companion object {
        private const val TAG = "MediaDownloadRemoteMediator"
    }
}
