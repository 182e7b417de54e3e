package ai.evtalix.msdk.ui.dji.image_format.model

import dji.sdk.keyvalue.value.camera.PhotoFileFormat

/**
 * One row of the image format list: the format and whether the camera uses it.
 */
data class ImageFormatUI(val format: PhotoFileFormat, val selected: Boolean)
