/*
 * Holds the camera-stream screen's selected camera and lens as observable state, and passes
 * vision-assistance changes on to VisionAssistanceRepository. Widgets write the selection through
 * setActiveCamera and setLens and read it back through the read-only activeCamera and lensType
 * flows. visionAssistance is the repository's own flow, exposed unchanged. Repository writes are
 * launched on Dispatchers.IO in viewModelScope, so they return at once and are cancelled when the
 * ViewModel is cleared.
 */
package ai.evtalix.msdk.ui.dji.camera_stream

import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.msdk.models.VisionAssistanceState
import ai.evtalix.msdk.ui.dji.camera_stream.model.ActiveCameraData
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionAssistanceData
import ai.evtalix.msdk.ui.dji.vision_direction.repository.VisionAssistanceRepository
import android.app.Application
import androidx.lifecycle.viewModelScope
import dji.sdk.keyvalue.value.common.CameraLensType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CameraStreamViewModel @Inject constructor(
    private val application: Application,
    private val visionAssistanceRepository: VisionAssistanceRepository
): ObservableViewModel(application) {

    /*********************
     * Private Variables *
     *********************/
    private val _activeCamera = MutableStateFlow<ActiveCameraData?>(null)

    /**
     * Both backing flows start at null, so readers see null until a setter runs.
     */
    private val _lensType = MutableStateFlow<CameraLensType?>(null)

    /******************
     * StateFlow Data *
     ******************/
    val activeCamera: StateFlow<ActiveCameraData?>
        get() = _activeCamera

    val lensType: StateFlow<CameraLensType?>
        get() = _lensType

    /**
     * Assigned once at construction, so this refers to the repository's flow instance rather than
     * a flow owned by this ViewModel.
     */
    val visionAssistance: StateFlow<VisionAssistanceState> = visionAssistanceRepository.visionAssistance

    /*****************
     * StateFlow Ops *
     *****************/
    fun setActiveCamera(value: ActiveCameraData?) {
        // StateFlow compares values by equality, so assigning a value equal to the current one
        // sends nothing to collectors.
        _activeCamera.value = value
    }

    fun setLens(lensType: CameraLensType?) {
        // Like setActiveCamera, setting the same lens twice in a row gives collectors only one
        // emission.
        _lensType.value = lensType
    }

    /**********************
     * Public Repository Ops
     **********************/
    /** Updates the vision assistance direction.
     * @param visionAssistanceData an instance of VisionAssistanceData
     */
    fun setVisionAssistanceDirection(visionAssistanceData: VisionAssistanceData) {
        // Fire-and-forget: the caller gets no result or error back, and the write may finish after
        // this method has returned.
        this.viewModelScope.launch(Dispatchers.IO) {
            visionAssistanceRepository.setVisionAssistanceDirection(visionAssistanceData)
        }
    }

    /** Updates the expanded/collapsed state for the minimized streaming preview widget. */
    fun updateMinimizedStreamExpanded(expanded: Boolean) {
        // Runs on the IO dispatcher in viewModelScope, so the update is dropped if the ViewModel
        // is cleared before it starts.
        this.viewModelScope.launch(Dispatchers.IO) {
            visionAssistanceRepository.updateMinimizedStreamExpanded(expanded)
        }
    }
}
