/*
 * Holds the download preview list, the index selected in it and whether loading is in progress.
 */
package ai.evtalix.msdk.features.media_library.components.download.model

import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity

data class DownloadPreviewState(
    val selectedIndex: Int,
    val entities: List<DownloadPreviewEntity>,
    val isLoading: Boolean,
)
