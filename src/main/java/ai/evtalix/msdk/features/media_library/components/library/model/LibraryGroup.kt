/*
 * Closed set of media-library groups. Only the nested-folder variant carries per-flight data.
 */
package ai.evtalix.msdk.features.media_library.components.library.model

import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity

sealed class LibraryGroup {

    object AircraftAlbum : LibraryGroup()
    object AircraftFolder : LibraryGroup()

    /**
     * This variant's tab label comes from the wrapped entity's folderName, not from a string
     * resource.
     */
    data class AircraftFolderNested(val mediaFlightEntity: MediaFlightEntity) : LibraryGroup()

    object Downloaded: LibraryGroup()
}
