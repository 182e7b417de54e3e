package ai.evtalix.msdk.features.media_library.components.album.room

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.media_library.model.MediaPreviewResponse
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.aircontrol2.feature.mission.room.remote_keys.RemoteKeyEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.msdk.services.aircraft.AircraftMediaService
import android.util.Log
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction

@OptIn(ExperimentalPagingApi::class)
class MediaAlbumRemoteMediator(

    val appDatabase: AppDatabase,
    private val aircraftMediaService: AircraftMediaService,
    private val pageSizeLimit: Int,
    private val mimeFilter: MimeFilter,
    private val dateFilter: DateFilter,
    private val folderIndex: Int?,
    private val startIndex: Int?,
    // Reloads the shown list: Room 2.8's paging source can miss a write made during its first load.
    private val onStored: () -> Unit
): RemoteMediator<Int, MediaPreviewEntity>() {

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, MediaPreviewEntity>
    ): MediatorResult {
        return try {
            // Remote keys are stored per mime/date filter pair only, so folderIndex and startIndex
            // do not produce separate keys.
            val queryKey = "${Pair(mimeFilter, dateFilter).hashCode()}"

            // current page offset key
            // data previously loaded by this instance of mediator
            val nextPageIndex = when (loadType) {
                LoadType.REFRESH -> 0
                // Items are only ever appended after the loaded ones, so there is never anything
                // to load before the first page.
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> {
                    val remoteKey = appDatabase.withTransaction {
                        appDatabase.remoteKeyDao().remoteKeyByQuery(queryKey)
                    }

                    // end of list when no next key is stored
                    remoteKey?.nextKey ?: return MediatorResult.Success(endOfPaginationReached = true)
                }
            }

            // Only the first page starts at startIndex. Later pages continue from the stored next
            // key. For example, startIndex 40 makes a refresh request from 40.
            val mediumStartIndex =
                if (nextPageIndex == 0) startIndex
                else nextPageIndex

            // result.first is the next page key saved for APPEND, and result.second holds this
            // page's previews.
            val result = aircraftMediaService.getImageThumbnails(
                lastIndex = mediumStartIndex, mimeFilter, dateFilter, pageSizeLimit, folderIndex, isFirstPull = loadType == LoadType.REFRESH
            )

            // map server response to database entity
            // An APPEND's ids continue after the rows already stored (its PagingState can still
            // hold nothing), a refresh's after the last loaded item, or start at 0. For example,
            // last id 19 and three responses give 20, 21, 22.
            var nextDatabaseId = (if (loadType == LoadType.APPEND) appDatabase.mediaAlbumDao().lastId()
                else getLastMediaDatabaseId(state)) ?: -1
            val mediaPreviewEntities = result.second.map { response: MediaPreviewResponse ->
                nextDatabaseId++
                MediaPreviewEntity(
                    nextDatabaseId,
                    response.createdAt,
                    response.startOfDayTimestamp,
                    response.thumbnailPath,
                    response.photoStack,
                    response.videoDuration
                )
            }

            // clear old data to load new result
            // * or insert new data
            appDatabase.withTransaction {
                // Clearing and inserting share one transaction, so observers never see the table
                // emptied without the new page.
                if (loadType == LoadType.REFRESH) {
                    appDatabase.remoteKeyDao().deleteByQuery(queryKey)
                    appDatabase.mediaAlbumDao().clearAll()
                }

                // index for next query
                // query key helps to identify data in the query
                appDatabase.remoteKeyDao().insertOrReplace(RemoteKeyEntity(queryKey, result.first))

                appDatabase.mediaAlbumDao().upsertAll(mediaPreviewEntities)
            }
            onStored()

            // An empty page ends appending; otherwise the next APPEND uses the stored key.
            MediatorResult.Success(endOfPaginationReached = mediaPreviewEntities.isEmpty())
        } catch (exception: Exception) {
            Log.d(TAG, "load: error: ${exception.message}")
            // Failures are returned to Paging instead of thrown. A failure inside the transaction
            // rolls back keys and rows.
            MediatorResult.Error(exception)
        }
    }

    // TODO: this probably isnt used
    private fun getFirstMediaDatabaseId(state: PagingState<Int, MediaPreviewEntity>): Int? {
        return state.pages.firstOrNull { it.data.isNotEmpty() }?.data?.firstOrNull()?.id
    }

    private fun getLastMediaDatabaseId(state: PagingState<Int, MediaPreviewEntity>): Int? {
        return state.lastItemOrNull()?.id
    }

    companion object {
        private const val TAG = "MediaRemoteMediator"
    }
}
