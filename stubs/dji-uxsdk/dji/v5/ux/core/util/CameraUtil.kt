// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.util

import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.VideoFrameRate
import dji.sdk.keyvalue.value.camera.VideoResolution
import dji.sdk.keyvalue.value.common.CameraLensType

/** Display names worked out from the enum constant names. */
object CameraUtil {
    /** RESOLUTION_3840x2160 → "4K", RESOLUTION_1920x1080 → "1080P", others "W×H". */
    @JvmStatic
    fun resolutionShortDisplayName(resolution: VideoResolution): String {
        val (width, height) = Regex("(\\d+)x(\\d+)").find(resolution.name)?.destructured ?: return resolution.name
        return when (height) {
            "2160" -> "4K"
            "1080", "720" -> "${height}P"
            else -> "${width}x$height"
        }
    }

    /** RATE_30FPS → "30", RATE_29DOT970FPS → "29.97". */
    @JvmStatic
    fun frameRateDisplayName(frameRate: VideoFrameRate): String =
        frameRate.name.removePrefix("RATE_").removeSuffix("FPS").replace("DOT", ".").let {
            if ('.' in it) it.trimEnd('0').trimEnd('.') else it
        }

    /** Multispectral lenses carry the NDVI stream. */
    @JvmStatic
    fun isSupportForNDVI(lensType: CameraLensType?): Boolean = lensType?.name?.startsWith("CAMERA_LENS_MS") == true

    /** ZENMUSE_H20T → "Zenmuse H20T"; no camera → "". */
    @JvmStatic
    fun getCameraDisplayName(cameraType: CameraType?): String =
        if (cameraType == null || cameraType == CameraType.NOT_SUPPORTED) ""
        else cameraType.name.split('_').joinToString(" ") { word ->
            if (word.any(Char::isDigit)) word else word.lowercase().replaceFirstChar(Char::titlecase)
        }
}
