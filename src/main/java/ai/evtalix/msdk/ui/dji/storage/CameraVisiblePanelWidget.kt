/*
 * Builds five camera setting widgets in code, gives each a fixed resource id and lines them up in
 * a horizontal row. updateCameraSource passes one camera index and lens to all five, so they show
 * the same camera.
 */
package ai.evtalix.msdk.ui.dji.storage

import ai.evtalix.msdk.R

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.visualcamera.aperture.CameraConfigApertureWidget
import dji.v5.ux.visualcamera.ev.CameraConfigEVWidget
import dji.v5.ux.visualcamera.iso.CameraConfigISOAndEIWidget
import dji.v5.ux.visualcamera.shutter.CameraConfigShutterWidget

/**
 * The visible-light camera's settings row: ISO, shutter speed, aperture, exposure compensation and
 * the storage format. The pilot screen finds each by id and opens their selectors.
 */
class CameraVisiblePanelWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val storageWidget = CameraConfigStorageWidget(context)
    private val isoWidget = CameraConfigISOAndEIWidget(context)
    private val shutterWidget = CameraConfigShutterWidget(context)
    private val apertureWidget = CameraConfigApertureWidget(context)
    private val evWidget = CameraConfigEVWidget(context)

    /**
     * The add calls, not the field order, set the row from left to right: ISO, shutter, aperture,
     * EV, then storage.
     */
    init {
        orientation = HORIZONTAL
        add(isoWidget, R.id.widget_camera_config_iso_and_ei)
        add(shutterWidget, R.id.widget_camera_config_shutter)
        add(apertureWidget, R.id.widget_camera_config_aperture)
        add(evWidget, R.id.widget_camera_config_ev)
        add(storageWidget, R.id.widget_camera_config_storage)
    }

    private fun add(view: View, id: Int) {
        // The id is set before adding, so lookups by these ids find the child as soon as it is in
        // the layout.
        view.id = id
        addView(view)
    }

    /**
     * Each child keeps its own camera source, so a widget left out here would keep showing the old
     * camera.
     */
    fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        isoWidget.updateCameraSource(cameraIndex, lensType)
        shutterWidget.updateCameraSource(cameraIndex, lensType)
        apertureWidget.updateCameraSource(cameraIndex, lensType)
        evWidget.updateCameraSource(cameraIndex, lensType)
        storageWidget.updateCameraSource(cameraIndex, lensType)
    }
}
