/*
 * AlbumFilters holds the filter list and two optional indices. compare checks that each filter
 * here has an equal match in other with the same selected value, and that both indices are equal.
 */
package ai.evtalix.msdk.features.media_library.components.album.model

import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters

data class AlbumFilters(
    val filters: List<MediaFilterParameters> = emptyList(),
    val startIndex: Int? = null,
    val folderIndex: Int? = null
)


fun AlbumFilters.compare(other: AlbumFilters): Boolean {

    /**
     * Only this list is walked, so extra filters in other still compare as true. An empty list
     * goes straight to the index check.
     */
    filters.forEach { filter ->
        val otherFilter = other.filters.find { it == filter } ?: return false
        val isDifferent = when (filter) {
            is MediaFilterParameters.Aircraft -> filter.selected != (otherFilter as MediaFilterParameters.Aircraft).selected
            is MediaFilterParameters.Date -> filter.selected != (otherFilter as MediaFilterParameters.Date).selected
            is MediaFilterParameters.MediaType -> filter.selected != (otherFilter as MediaFilterParameters.MediaType).selected
        }
        if (isDifferent) return false
    }

    if (startIndex != other.startIndex || folderIndex != other.folderIndex) {
        return false
    }

    return true
}
