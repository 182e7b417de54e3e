/*
 * Handles each new list of available camera components. It sets the done button's alignment from
 * the list size, then takes the first two cameras after sortByPriority as main and secondary. It
 * shows or hides the secondary view, gives the pair to the camera manager and the camera widgets,
 * and, when there is a main camera, sends its source to the fragment's cameraSourceProcessor. View
 * work is switched to the main thread.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ext.sortByPriority
import ai.evtalix.msdk.models.CameraComponent
import ai.evtalix.msdk.models.PilotCameraSource
import ai.evtalix.msdk.ui.dji.camera_stream.model.ActiveCameraData
import android.view.View
import androidx.fragment.app.FragmentContainerView
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class SetupCamerasCollector(private val fragment: PilotFragment) :
    FlowCollector<List<ComponentIndexType>> {
    override suspend fun emit(value: List<ComponentIndexType>) {

        // Sets the alignment of the done button.
        withContext(Dispatchers.Main) {
            fragment.setDoneButtonAlignment(value.size)
        }
        val cameras = value.sortByPriority()
        // The order after sorting decides the roles: for three cameras [A, B, C], A becomes main,
        // B secondary and C is dropped; an empty list leaves both null.
        val main: ComponentIndexType?
        val secondary: ComponentIndexType?
        if (cameras.size >= 2) {
            main = cameras[0]
            secondary = cameras[1]
        } else if (cameras.size == 1) {
            main = cameras[0]
            secondary = null
        } else {
            main = null
            secondary = null
        }

        // Sets visibility of the secondary camera view.
        val container = fragment.view?.findViewById<FragmentContainerView>(R.id.secondaryFpvCamera)
        withContext(Dispatchers.Main) {
            // If the fragment has no view, the container is null and its visibility is left
            // unchanged.
            container?.visibility = if (secondary != null) View.VISIBLE else View.GONE
        }

        // Sets the camera as active and sets it in the camera manager.
        val cameraComponent = CameraComponent(main, secondary)
        fragment.viewModel.djiManager.cameraManager.setCameraInfo(cameraComponent)
        fragment.mainCameraWidget?.setActiveCamera(
            ActiveCameraData(cameraComponent.main, true)
        )
        // The secondary widget only gets its camera while the map is not expanded.
        if (!fragment.viewModel.mapExpanded.value!!) {
            fragment.secondaryCameraWidget?.setActiveCamera(
                ActiveCameraData(cameraComponent.secondary, false)
            )
        }

        // Publishes the main camera source
        if (cameraComponent.main != null) {
            val lensType =
                fragment.viewModel.djiManager.cameraManager.lensType.value as CameraLensType
            val cameraMode =
                fragment.viewModel.djiManager.cameraManager.cameraMode.value as CameraMode
            // An FPV main camera is always published with the default lens type, whatever lens
            // type the camera manager holds.
            val correctedLensType =
                if (cameraComponent.main == ComponentIndexType.FPV) {
                    CameraLensType.CAMERA_LENS_DEFAULT
                } else {
                    lensType
                }

            // Nothing is sent when there is no main camera, so subscribers keep the last camera
            // source they received.
            fragment.cameraSourceProcessor.onNext(
                PilotCameraSource(
                    cameraComponent.main,
                    correctedLensType,
                    cameraMode
                )
            )
        }

        // Sets the camera source switch listener, on the main thread as the shown view requires
        withContext(Dispatchers.Main) { container?.setOnClickListener { fragment.onSecondaryClicked() } }
    }
}
