/*
 * Sets up the pilot screen's camera layout according to whether the controls are visible. When the
 * controls are shown, the background layout appears and the secondary widget is cleared. The main
 * camera then goes either to the minimized widget, paired with the on-screen map switch button, or
 * to no widget, with the physical map switch button shown instead. When the controls are hidden,
 * the background is hidden and the secondary camera feeds the secondary widget.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.ui.dji.camera_stream.model.ActiveCameraData
import android.view.View

internal suspend fun PilotFragment.applyCameraLayout(controlsVisible: Boolean, widgetsVisible: Boolean) {
    if (controlsVisible) {
        backgroundLayout?.visibility = View.VISIBLE
        secondaryCameraWidget?.setActiveCamera(null)
        // If isAndroid7 is set, this branch is skipped even when widgets are visible. Each branch
        // shows only one of the two map switch buttons.
        if (widgetsVisible && !isAndroid7) {
            minimizedCameraWidget?.setActiveCamera(ActiveCameraData(viewModel.djiManager.cameraManager.cameraInfo.value?.main, true))
            minimizedCameraWidget?.view?.visibility = View.VISIBLE
            physicalMapSwitchButton?.visibility = View.INVISIBLE
            mapSwitchButton?.visibility = View.VISIBLE
        } else {
            minimizedCameraWidget?.setActiveCamera(null)
            minimizedCameraWidget?.view?.visibility = View.GONE
            mapSwitchButton?.visibility = View.GONE
            physicalMapSwitchButton?.visibility = View.VISIBLE
        }
    } else {
        backgroundLayout?.visibility = View.INVISIBLE
        mapSwitchButton?.visibility = View.VISIBLE
        physicalMapSwitchButton?.visibility = View.INVISIBLE
        // If cameraInfo.value is null, the ?. chain passes a null camera here. The flag is false,
        // unlike the true flag used for the main camera.
        secondaryCameraWidget?.setActiveCamera(ActiveCameraData(viewModel.djiManager.cameraManager.cameraInfo.value?.secondary, false))
        minimizedCameraWidget?.setActiveCamera(null)
        minimizedCameraWidget?.view?.visibility = View.GONE
    }
}
