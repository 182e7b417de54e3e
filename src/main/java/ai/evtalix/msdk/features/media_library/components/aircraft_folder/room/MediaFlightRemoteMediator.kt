/*
 * Pages flight previews from the aircraft media service into the Room flight media table for one
 * date filter. load picks a key from the load type: a refresh starts from scratch, prepend is
 * never loaded, and append reads the key stored by the previous page. The fetched previews become
 * entities with ids that continue on from the last known id. The key and the rows are written in
 * one transaction, which on refresh first clears both. Then onStored is called, and any exception
 * is returned as an error result.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_folder.room

import androidx.paging.ExperimentalPagingApi
import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity
import ai.evtalix.aircontrol2.feature.mission.room.remote_keys.RemoteKeyEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.model.FlightPreviewResponse
import ai.evtalix.msdk.services.aircraft.AircraftMediaService
import android.util.Log
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction

@OptIn(ExperimentalPagingApi::class)
class MediaFlightRemoteMediator(
    private val appDatabase: AppDatabase,
    private val aircraftMediaService: AircraftMediaService,
    private val pageSizeLimit: Int,
    private val dateFilter: DateFilter,
    // Reloads the shown list: Room 2.8's paging source can miss a write made during its first load.
    private val onStored: () -> Unit
) : RemoteMediator<Int, MediaFlightEntity>() {

    companion object {
        private const val TAG = "MediaFlightRemoteMediator"
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, MediaFlightEntity>
    ): MediatorResult {
        // Remote keys are stored per date filter
        val query = dateFilter.hashCode().toString()
        // Any failure from the database or the service becomes MediatorResult.Error, so Paging
        // shows it as an error load state instead of crashing.
        return try {
            val loadKey = when (loadType) {
                LoadType.REFRESH -> 0
                // Only the end of the list grows, so there is nothing to load before the first
                // item.
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> {
                    val keyPaging =
                        appDatabase.withTransaction { appDatabase.remoteKeyDao().remoteKeyByQuery(query) }
                    // A missing key row or a null nextKey means the last page gave no file index,
                    // so paging stops here.
                    keyPaging?.nextKey ?: return MediatorResult.Success(endOfPaginationReached = true)
                }
            }

            // The first page is requested with no key at all.
            val nullableKey = if (loadKey == 0) null else loadKey

            val response = aircraftMediaService.getFlightImageThumbnails(nullableKey, dateFilter, pageSizeLimit)

            // An APPEND continues after the rows already stored: its PagingState can still hold nothing.
            val lastMediaDatabaseId = (if (loadType == LoadType.APPEND) appDatabase.mediaFlightDao().lastId()
                else getLastMediaDatabaseId(state)) ?: -1

            var index = 0
            // Ids continue from the last stored or loaded item. For example, with last id 9 and three
            // results, the ids are 10, 11 and 12. With no items, -1 gives 0, 1 and 2.
            val entities = response.map { item ->
                index++
                MediaFlightEntity(
                    index + lastMediaDatabaseId,
                    item.flightDate,
                    item.startOfFlightDate,
                    item.folderName,
                    item.folderIndex,
                    item.flightThumbnailPath,
                    item.files
                )
            }

            // The refresh clearing and the new writes commit together, so readers never see the
            // table emptied without the new page.
            this@MediaFlightRemoteMediator.appDatabase.withTransaction {
                if (loadType == LoadType.REFRESH) {
                    appDatabase.remoteKeyDao().deleteByQuery(query)
                    appDatabase.mediaFlightDao().clearAll()
                }

                // The next key is the fileIndex of the last file of the last flight. An empty
                // response or a last flight without files stores null, which ends the next APPEND.
                val lastItem: FlightPreviewResponse? = response.lastOrNull()
                val lastUploadedImage: GeneralMediaInfo? = lastItem?.files?.lastOrNull()
                val next = lastUploadedImage?.fileIndex

                appDatabase.remoteKeyDao().insertOrReplace(
                    RemoteKeyEntity(
                        query,
                        next
                    )
                )
                // Rows whose ids already exist are replaced rather than duplicated.
                appDatabase.mediaFlightDao().upsertAll(entities)
            }
            // This runs only after the transaction has committed, so the reload sees the new rows.
            onStored()

            // A non-empty page with a null next key still ends paging, but only on the following
            // APPEND.
            MediatorResult.Success(endOfPaginationReached = entities.isEmpty())
        } catch (exception: Exception) {
            exception.printStackTrace()
            Log.d(TAG, "load: error: ${exception.message}")
            MediatorResult.Error(exception)
        }
    }

    /**
     * On REFRESH the id comes from the items Paging has loaded so far. When there are none, the
     * caller falls back to -1.
     */
    private fun getLastMediaDatabaseId(state: PagingState<Int, MediaFlightEntity>): Int? {
        return state.lastItemOrNull()?.id
    }


}
