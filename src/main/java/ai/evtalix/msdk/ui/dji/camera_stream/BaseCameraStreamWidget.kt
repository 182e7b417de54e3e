/*
 * Hosts a drone camera feed in a Fragment whose owner supplies a target Surface and size. Each
 * time the fragment resumes, it combines the view model's active camera and lens flows and
 * attaches or detaches that surface through the DJI camera stream manager. A second collector
 * combines the active camera with vision assistance state to set the vision assistance view's lock
 * direction, margins, visibility, range and selected direction. Touches on that view flow back
 * into the view model. Width, height and surface must be set before the camera flows emit for a
 * stream to be attached, and the binding exists only after onCreateView.
 */
package ai.evtalix.msdk.ui.dji.camera_stream

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.CameraStreamWidgetBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.ui.dji.camera_stream.model.ActiveCameraData
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionAssistanceData
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionChangeListener
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionDirection
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionStatus
import ai.evtalix.msdk.utils.getScaleType

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.lib.codec.util.DJIRuntimeException
import dji.v5.manager.datacenter.MediaDataCenter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

open class BaseCameraStreamWidget : Fragment() {

    /**
     * The factory ignores modelClass and always returns the feature component's
     * CameraStreamViewModel, cast unchecked to T; viewModels keeps one instance per fragment.
     */
    val viewModel: CameraStreamViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureComponentHolder.get(requireContext()).provideCameraStreamViewModel() as T
            }
        }
    }

    private lateinit var binding: CameraStreamWidgetBinding

    /**
     * Both sizes start at 0, and setCamera attaches nothing until both are positive.
     */
    private var width: Int = 0
    private var height : Int = 0

    private var cameraSurface: Surface? = null

    fun setWidth(value: Int) { width = value }
    fun setHeight(value: Int) { height = value }
    fun setCameraSurface(value: Surface?) { cameraSurface = value }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = CameraStreamWidgetBinding.inflate(inflater, container, false)
        this.binding.visionAssistance.setVisionChangeListener(object : VisionChangeListener {
            override fun onVisionChange(assistance: VisionAssistanceData) {
                viewModel.setVisionAssistanceDirection(assistance)
            }

            override fun onMinimizeStream() {
                viewModel.updateMinimizedStreamExpanded(false)
            }
        })
        return binding.root
    }

    fun setActiveCamera(activeCameraData: ActiveCameraData?) {
        this.viewModel.setActiveCamera(activeCameraData)
    }

    fun setLens(lensType: CameraLensType?) {
        this.viewModel.setLens(lensType)
    }

    /**
     * A 0x0 size with all four edges pinned to the parent acts as match-constraint, so the view
     * fills the holder; index 0 places it beneath any other children such as overlays.
     */
    fun addCameraView(view: View) {
        view.layoutParams = ConstraintLayout.LayoutParams(
            0,
            0
        ).apply {
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        this.binding.cameraFeedHolder.addView(view, 0)
    }

    /**
     * Example: with width 1280, height 720 and a camera whose cameraIndex is FPV, the surface is
     * put with the scale type from getScaleType. With width still 0, a non-main camera and a
     * surface set, the surface is removed instead. A null camera does nothing. A
     * DJIRuntimeException is logged and swallowed; other exceptions reach the collector.
     */
    suspend fun setCamera(camera: ActiveCameraData?, lensType: CameraLensType?) {
        try {
            if (width > 0 && height > 0 && camera?.cameraIndex != null) {
                val scaleType = getScaleType(lensType, camera.cameraIndex)
                cameraSurface?.let {
                    MediaDataCenter.getInstance().cameraStreamManager.putCameraStreamSurface(
                        camera.cameraIndex,
                        it,
                        width,
                        height,
                        scaleType
                    )
                }

            } else if (cameraSurface != null && camera != null && !camera.isMain) {
                MediaDataCenter.getInstance().cameraStreamManager.removeCameraStreamSurface(
                    cameraSurface!!
                )
            }
        } catch (ex: DJIRuntimeException) {
            Log.d(TAG, "setCamera: Failed to set camera: ${ex.localizedMessage}")
        }
    }

    private fun setActiveCameraListener() {
        // onResume calls this on every resume, so a new collector is launched each time; combine
        // calls setCamera once both flows have a value and again whenever either changes.
        this.lifecycleScope.launchUntilPaused(this) {
            launch(Dispatchers.Main) {
                combine(viewModel.activeCamera, viewModel.lensType) { activeCamera, lensType ->
                    setCamera(activeCamera, lensType)
                }.collect()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        this.setActiveCameraListener()
        this.setupVisionAssist()
    }

    private fun setupVisionAssist() {
        this.lifecycleScope.launchUntilPaused(this) {
            // The lambda returns Unit and collect only drives it. A lock direction is passed only
            // when the selection is locked; otherwise null is passed.
            combine(
                viewModel.activeCamera,
                viewModel.visionAssistance,
                { activeCamera, visionAssistance ->

                    this@BaseCameraStreamWidget.binding.visionAssistance.setLockDirection(
                        if (visionAssistance.selected.locked) visionAssistance.selected.direction else null
                    )

                    // A null active camera counts as not main.
                    this@BaseCameraStreamWidget.setVisionAssistMargins(
                        activeCamera?.isMain == true,
                        visionAssistance.selected.direction
                    )

                    // The view is shown only when status is Available and enabled and the active
                    // camera is FPV; GONE in every other case also removes it from layout.
                    if (visionAssistance.status is VisionStatus.Available &&
                        (visionAssistance.status as VisionStatus.Available).isEnabled &&
                        activeCamera?.cameraIndex == ComponentIndexType.FPV
                    ) {
                        this@BaseCameraStreamWidget.binding.visionAssistance.visibility = View.VISIBLE
                    } else {
                        this@BaseCameraStreamWidget.binding.visionAssistance.visibility = View.GONE
                    }

                    this@BaseCameraStreamWidget.binding.visionAssistance.setRange(
                        visionAssistance.directionRange
                    )

                    this@BaseCameraStreamWidget.binding.visionAssistance.setSelectedDirection(
                        visionAssistance.selected.direction
                    )
                }
            ).collect()
        }
    }

    /**
     * Delegates to setIsFullscreen, passing the main-camera flag together with the direction.
     */
    internal fun setVisionAssistMargins(
        isMain: Boolean,
        visionDirection: VisionDirection
    ) {
        this.binding.visionAssistance.setIsFullscreen(isMain, visionDirection)
    }

    fun displayOverlay(value: Boolean) {
        // INVISIBLE keeps the overlay's layout space, unlike the GONE used by setVisibility.
        this.binding.overlay.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The surface is removed from the stream manager before it is released. Nulling the field
     * afterwards makes later setCamera calls skip both put and remove.
     */
    protected fun clearSurfaceTexture() {
        cameraSurface?.let {
            MediaDataCenter.getInstance().cameraStreamManager.removeCameraStreamSurface(it)
            it.release()
        }
        cameraSurface = null
    }

    /**
     * binding is lateinit, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun setVisibility(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val TAG = "CameraStreamWidget"
    }
}
