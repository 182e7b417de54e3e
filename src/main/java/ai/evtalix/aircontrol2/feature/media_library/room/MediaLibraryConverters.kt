/*
 * Room type converters that turn a GeneralMediaInfo list into a JSON string with Gson and back.
 */
package ai.evtalix.aircontrol2.feature.media_library.room

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Stores a media file list as one JSON column. */
class MediaLibraryConverters {
    private val gson = Gson()
    /**
     * The TypeToken keeps the element type, so Gson rebuilds GeneralMediaInfo objects rather than
     * generic maps.
     */
    private val listType = object : TypeToken<List<GeneralMediaInfo>>() {}.type

    @TypeConverter
    fun fromMediaInfos(files: List<GeneralMediaInfo>): String = gson.toJson(files)

    @TypeConverter
    fun toMediaInfos(json: String): List<GeneralMediaInfo> = gson.fromJson(json, listType)
}
