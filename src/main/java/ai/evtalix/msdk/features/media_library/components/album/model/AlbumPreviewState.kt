/*
 * Holds the entities for an album preview, the selected position among them, and whether loading
 * is in progress.
 */
package ai.evtalix.msdk.features.media_library.components.album.model

import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity

data class AlbumPreviewState(
    val selectedIndex: Int,
    val entities: List<MediaPreviewEntity>,
    val isLoading: Boolean
)
