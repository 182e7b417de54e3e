/*
 * Shows the camera stream in a TextureView and maps its SurfaceTextureListener callbacks onto the
 * base widget. Availability and each size change take the same steps: record the width and height,
 * clear the old texture, wrap the SurfaceTexture in a new Surface, then reapply the view model's
 * current camera and lens. Destruction sets the size to 0 by 0 and passes null for both camera and
 * lens.
 */
package ai.evtalix.msdk.ui.dji.camera_stream

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextureCameraStreamWidget: BaseCameraStreamWidget(), TextureView.SurfaceTextureListener {
    /*########################
      ## Private Properties  #
      ########################*/
    private lateinit var textureView: TextureView

    /*######################
      ## Lifecycle Methods #
      ######################*/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        textureView = TextureView(requireContext())
        // The listener is set before addCameraView, so it is in place when the TextureView
        // receives its SurfaceTexture after being attached.
        textureView.surfaceTextureListener = this
        addCameraView(textureView)
        return view
    }

    /*#######################################
      ## SurfaceTextureListener Callback    #
      #######################################*/
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        setWidth(width)
        setHeight(height)
        clearSurfaceTexture()
        // Each call wraps the same SurfaceTexture in a new Surface object.
        setCameraSurface(Surface(surface))
        lifecycleScope.launch(Dispatchers.Main) {
            // Launched on the main dispatcher, so camera and lens are read when the coroutine
            // starts, after this callback returns.
            setCamera(viewModel.activeCamera.value, viewModel.lensType.value)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        setWidth(width)
        setHeight(height)
        clearSurfaceTexture()
        // A resize repeats the full setup, including a new Surface, rather than only updating the
        // size.
        setCameraSurface(Surface(surface))
        lifecycleScope.launch(Dispatchers.Main) {
            setCamera(viewModel.activeCamera.value, viewModel.lensType.value)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        setWidth(0)
        setHeight(0)
        clearSurfaceTexture()
        lifecycleScope.launch(Dispatchers.Main) {
            setCamera(null, null)
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself after this
        // callback.
        return true
    }
    /**
     * Individual frame updates need no handling here.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
