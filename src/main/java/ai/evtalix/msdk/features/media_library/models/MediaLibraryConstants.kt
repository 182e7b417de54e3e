/*
 * Holds the media library's extra and preference keys, a photo-type ranking and the media types
 * excluded from download.
 */
package ai.evtalix.msdk.features.media_library.models

import dji.sdk.keyvalue.value.camera.MediaFileType

object MediaLibraryConstants {
    const val MEDIA_ITEMS_INTENT_EXTRA_KEY = "general_media_items_key"
    const val MEDIA_DOWNLOAD_DIR_KEY = "media_download_dir"
    val MEDIA_PHOTO_TYPE_PRIORITY_MAP =
        mapOf("V" to 1, "Z" to 2, "W" to 3, "T" to 4)

    /**
     * Returns the mapped rank, so "Z" gives 2. Any unmapped type, including an empty string, falls
     * back to Int.MAX_VALUE.
     */
    fun getPhotoTypePriority(photoType: String): Int =
        MEDIA_PHOTO_TYPE_PRIORITY_MAP[photoType] ?: Int.MAX_VALUE

    val nonDownloadableMediaTypes =  listOf(
        MediaFileType.DNG

    )
}
