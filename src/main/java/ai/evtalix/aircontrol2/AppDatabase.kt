/*
 * Declares the app's single Room database over nine entity tables and exposes one DAO getter per
 * area, which Room implements for the abstract class. Callers get an instance from create and
 * reach tables only through the DAO getters. ApplicationComponent calls create once, inside a lazy
 * property, and shares that instance. MediaLibraryConverters supplies the column conversions Room
 * needs for types it cannot store directly.
 */
package ai.evtalix.aircontrol2

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanDao
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanProgressEntity
import ai.evtalix.aircontrol2.feature.log.room.LogDao
import ai.evtalix.aircontrol2.feature.log.room.LogEntity
import ai.evtalix.aircontrol2.feature.log.room.MediaDao
import ai.evtalix.aircontrol2.feature.log.room.MediaEntity
import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewDao
import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.aircontrol2.feature.media_library.room.MediaAlbumDao
import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightDao
import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity
import ai.evtalix.aircontrol2.feature.media_library.room.MediaLibraryConverters
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioDao
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioEntity
import ai.evtalix.aircontrol2.feature.mission.room.remote_keys.RemoteKeyDao
import ai.evtalix.aircontrol2.feature.mission.room.remote_keys.RemoteKeyEntity
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/** The app's Room database: flight plans, flight logs, media-library caches and saved audio. */
@Database(
    entities = [
        FlightPlanEntity::class, FlightPlanProgressEntity::class, LogEntity::class, MediaEntity::class,
        MediaPreviewEntity::class, MediaFlightEntity::class, DownloadPreviewEntity::class, RemoteKeyEntity::class,
        SavedAudioEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Converters declared at the database level apply to every entity and DAO listed here, so any type
 * they convert may appear in any of these tables.
 */
@TypeConverters(MediaLibraryConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun flightPlanDao(): FlightPlanDao
    abstract fun logDao(): LogDao
    abstract fun mediaDao(): MediaDao
    /**
     * No album entity is listed, so this DAO's queries can read only the tables in the entities
     * list above.
     */
    abstract fun mediaAlbumDao(): MediaAlbumDao
    abstract fun mediaFlightDao(): MediaFlightDao
    abstract fun downloadPreviewDao(): DownloadPreviewDao
    abstract fun remoteKeyDao(): RemoteKeyDao
    abstract fun savedAudioDao(): SavedAudioDao

    /**
     * Each create call builds a new database object, so sharing one depends on the caller keeping
     * it. The schema is version 1 with no migrations added; if a listed entity changes without a
     * version bump, Room refuses to open an existing file.
     */
    companion object {
        /** The database file in the app's storage. */
        fun create(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "evtalix.db").build()
    }
}
