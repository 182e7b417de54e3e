// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.datacenter.media

import dji.sdk.keyvalue.value.file.FileListRequestTimeOrderType

/** The files of the last list pulled from the camera. */
class MediaFileListData(val data: List<MediaFile>)

/** Where playback of a video on the SD card is: position in seconds and state. */
class VideoPlayStatus(val playingPosition: Double, val state: VideoPlayState)

/**
 * A page of the SD card's file list: [count] files of [filter] in [orderType] order, starting at the
 * file numbered [mediaFileIndex] (-1: from the first one).
 */
class PullMediaFileListParam private constructor(
    val mediaFileIndex: Int,
    val count: Int,
    val filter: MediaFileFilter,
    val orderType: FileListRequestTimeOrderType,
) {
    class Builder {
        private var index = -1
        private var count = 0
        private var filter = MediaFileFilter.ALL
        private var order = FileListRequestTimeOrderType.NEW_FIRST

        fun mediaFileIndex(index: Int) = apply { this.index = index }
        fun count(count: Int) = apply { this.count = count }
        fun filter(filter: MediaFileFilter) = apply { this.filter = filter }
        fun orderType(order: FileListRequestTimeOrderType) = apply { this.order = order }
        fun build() = PullMediaFileListParam(index, count, filter, order)
    }
}
