/*
 * Groups camera media file types into PHOTO, VIDEO or OTHER.
 */
package ai.evtalix.msdk.util.ext

import ai.evtalix.aircontrol2.feature.flight_session.model.MediaType
import dji.sdk.keyvalue.value.camera.MediaFileType

/**
 * JPEG, PANORAMA and TIFF count as photos, and MOV and MP4 as videos. Everything else, including
 * DNG and TIFF_SEQ, becomes OTHER. The when has no else, so every MediaFileType constant must be
 * listed.
 */
fun MediaFileType.toMediaType(): MediaType {
    return when (this) {
        MediaFileType.JPEG -> MediaType.PHOTO
        MediaFileType.MOV -> MediaType.VIDEO

        MediaFileType.MP4 -> MediaType.VIDEO
        MediaFileType.PANORAMA -> MediaType.PHOTO
        MediaFileType.TIFF -> MediaType.PHOTO

        MediaFileType.DNG -> MediaType.OTHER
        MediaFileType.LRF -> MediaType.OTHER
        MediaFileType.CNDG -> MediaType.OTHER
        MediaFileType.PAYLOAD_WIDGET_JSON -> MediaType.OTHER
        MediaFileType.AUDIO -> MediaType.OTHER
        MediaFileType.TIFF_SEQ -> MediaType.OTHER
        MediaFileType.SEQ -> MediaType.OTHER
        MediaFileType.VIDEO_FOLDER -> MediaType.OTHER
        MediaFileType.UL_CTRL_INFO -> MediaType.OTHER
        MediaFileType.THM -> MediaType.OTHER
        MediaFileType.SCR -> MediaType.OTHER
        MediaFileType.UNKNOWN -> MediaType.OTHER
        MediaFileType.PHOTO_FOLDER -> MediaType.OTHER
        MediaFileType.RPT -> MediaType.OTHER
        MediaFileType.FOLDER_ATTR -> MediaType.OTHER
        MediaFileType.UL_CTRL_INFO_LZ4 -> MediaType.OTHER
        MediaFileType.LDR -> MediaType.OTHER
        MediaFileType.LDRT -> MediaType.OTHER

    }
}
