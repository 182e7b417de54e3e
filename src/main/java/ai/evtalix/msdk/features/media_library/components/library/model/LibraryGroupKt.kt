/*
 * Turns a LibraryGroup into its tab label. Fixed groups use string resources, and nested folders
 * use their flight's folder name.
 */
@file:JvmName("LibraryGroupKt")

package ai.evtalix.msdk.features.media_library.components.library.model

import ai.evtalix.aircontrol2.R
import android.content.Context

fun LibraryGroup.getTabName(context: Context): String {
    // The when is used as the return value, so it must cover every sealed subtype; a new subtype
    // will not compile until it is handled here.
    return when (this) {
        LibraryGroup.AircraftAlbum -> context.getString(R.string.aircraft_album)
        LibraryGroup.AircraftFolder -> context.getString(R.string.aircraft_folder)
        is LibraryGroup.AircraftFolderNested -> this.mediaFlightEntity.folderName
        LibraryGroup.Downloaded -> context.getString(R.string.downloaded)
    }
}
