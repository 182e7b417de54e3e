// Stand-in for DJI's Mobile SDK v5 (WPMZ MappingCameraType), written from the module's callers.
package com.dji.wpmzsdk.common.utils.kml.model

/**
 * Mapping cameras: focal length and sensor height in mm, image size in pixels. A camera pair (wide + IR)
 * plans with the IR camera, whose footprint is the smaller one.
 */
enum class MappingCameraType(val focalLength: Double, val imageWidth: Int, val imageHeight: Int, val sensorH: Double) {
    NULL(0.0, 0, 0, 0.0),
    WM265_WIDE(12.29, 5280, 3956, 13.0),
    WM265_T_WIDE(4.4, 4000, 3000, 4.8),
    WM265_IR(9.1, 640, 512, 6.144),
    WM265_WIDE_IR(9.1, 640, 512, 6.144),
}
