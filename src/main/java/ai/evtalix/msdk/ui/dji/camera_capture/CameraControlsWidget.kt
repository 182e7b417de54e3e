/*
 * Column of camera controls inflated from a layout that must hold three views with the looked-up
 * ids. Each view is cast to its widget type on lookup. updateCameraSource hands one camera index
 * and lens to all three, so they act on the same camera. Only the exposure indicator is exposed to
 * other code.
 */
package ai.evtalix.msdk.ui.dji.camera_capture

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.camera_selectors.CameraSelectorWidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.cameracore.widget.cameracontrols.exposuresettingsindicator.ExposureSettingsIndicatorWidget

/**
 * The camera control column: photo/video mode switch, shutter button and exposure settings
 * indicator, all following the pilot screen's camera source.
 */
class CameraControlsWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val modeSwitchWidget: CameraSelectorWidget
    private val captureWidget: CameraCaptureWidget
    val exposureSettingsIndicatorWidget: ExposureSettingsIndicatorWidget

    init {
        // Attaching to this layout makes the inflated children direct children of this column; the
        // lookups below find them only after this call.
        LayoutInflater.from(context).inflate(R.layout.widget_camera_controls, this, true)
        modeSwitchWidget = findViewById(R.id.widget_camera_control_mode_switch)
        captureWidget = findViewById(R.id.widget_camera_control_camera_capture)
        exposureSettingsIndicatorWidget = findViewById(R.id.widget_camera_control_camera_exposure_settings)
    }

    /**
     * Call when the shown camera or lens changes; the mode switch, shutter and exposure indicator
     * then each rebuild their keys for that source.
     */
    fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        modeSwitchWidget.updateCameraSource(cameraIndex, lensType)
        captureWidget.updateCameraSource(cameraIndex, lensType)
        exposureSettingsIndicatorWidget.updateCameraSource(cameraIndex, lensType)
    }
}
