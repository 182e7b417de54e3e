/*
 * Holds the filters and directory picked for downloads; compare tells whether two such picks
 * match.
 */
package ai.evtalix.msdk.features.media_library.components.download.model

import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters

data class DownloadFilters(
    val filters: List<MediaFilterParameters> = listOf(),
    val directory: String? = null,
)

fun DownloadFilters.compare(other: DownloadFilters): Boolean {
    /**
     * True here means a change: a filter in this list with no equal in other, or whose selected
     * value differs; filters only in other are not checked.
     */
    val equalToPreviousFilters = this.filters.map {oldValue ->
        other.filters.find { it == oldValue }?.let {
            when (oldValue) {
                is MediaFilterParameters.Date -> oldValue.selected != (it as MediaFilterParameters.Date).selected
                is MediaFilterParameters.Aircraft -> oldValue.selected != (it as MediaFilterParameters.Aircraft).selected
                is MediaFilterParameters.MediaType -> oldValue.selected != (it as MediaFilterParameters.MediaType).selected
            }
        } ?: true // The filter has been deleted
    }.any { it }

    /**
     * Any change gives false; otherwise the result depends only on the directories matching.
     */
    return if (equalToPreviousFilters) {
        false
    } else {
        this.directory == other.directory
    }
}
