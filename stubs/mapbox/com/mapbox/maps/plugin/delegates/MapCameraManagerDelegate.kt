// Stand-in for Mapbox Maps v11's camera delegate interface (a map renderer no registry serves).
package com.mapbox.maps.plugin.delegates

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets

interface MapCameraManagerDelegate {
    val cameraState: CameraState

    fun setCamera(cameraOptions: CameraOptions)

    fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets): CameraOptions
}
