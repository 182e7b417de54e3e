/*
 * Shows the camera stream in a SurfaceView that this widget creates and adds to the base widget's
 * layout. The SurfaceHolder callbacks drive the base widget. surfaceCreated hands over the new
 * surface. surfaceChanged records the size and reapplies the view model's current camera and lens.
 * surfaceDestroyed sets the size to 0 by 0 and passes null for both.
 */
package ai.evtalix.msdk.ui.dji.camera_stream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SurfaceCameraStreamWidget: BaseCameraStreamWidget(), SurfaceHolder.Callback {
    /*########################
      ## Private Properties  #
      ########################*/
    private lateinit var surfaceView: SurfaceView

    /*######################
      ## Lifecycle Methods #
      ######################*/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        surfaceView =
            SurfaceView(requireContext()).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                id = View.generateViewId()
            }
        // The callback is registered before the view is added, so it is already in place when the
        // surface is first created.
        surfaceView.holder.addCallback(this)
        addCameraView(surfaceView)
        return view
    }

    /*################################
      ## SurfaceHolder Callback Impl #
      ################################*/
    override fun surfaceCreated(holder: SurfaceHolder) {
        clearSurfaceTexture()
        // No camera is applied here because SurfaceHolder calls surfaceChanged at least once after
        // surfaceCreated, and size and camera are set there.
        setCameraSurface(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        setWidth(width)
        setHeight(height)
        setCameraSurface(holder.surface)
        lifecycleScope.launch(Dispatchers.Main) {
            // Camera and lens are read when the coroutine runs on the main thread, after this
            // callback returns. lifecycleScope drops the call if the lifecycle has already ended.
            setCamera(viewModel.activeCamera.value, viewModel.lensType.value)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The size is reset to 0 by 0 before the surface is cleared and the camera is set to null.
        setWidth(0)
        setHeight(0)
        clearSurfaceTexture()
        lifecycleScope.launch(Dispatchers.Main) {
            setCamera(null, null)
        }
    }

    companion object{
        private const val TAG = "SurfaceCameraStreamWidget"
    }


}
