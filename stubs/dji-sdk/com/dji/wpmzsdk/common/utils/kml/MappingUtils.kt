// Stand-in for DJI's Mobile SDK v5 (WPMZ MappingUtils), written from the module's callers.
package com.dji.wpmzsdk.common.utils.kml

import android.util.Size
import com.dji.wpmzsdk.common.utils.kml.model.MappingCameraType

object MappingUtils {
    /**
     * Ground sample distance in cm per pixel of [camera] flying [height] metres above the ground:
     * height x sensor height / (focal length x image height). [imageSize] overrides the camera's image size.
     */
    @JvmStatic
    fun calculateGsdValueWithImageSize(height: Float, camera: MappingCameraType, imageSize: Size?): Double {
        val pixels = imageSize?.height ?: camera.imageHeight
        if (camera.focalLength <= 0.0 || pixels <= 0) return 0.0
        return height * camera.sensorH / (camera.focalLength * pixels) * 100.0
    }
}
