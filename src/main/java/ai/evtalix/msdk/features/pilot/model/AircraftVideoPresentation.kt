/*
 * Shows aircraft camera video on a presentation display, with a main SurfaceView, an optional
 * picture-in-picture SurfaceView and a TextureView overlay. Each SurfaceHolder callback records
 * its surface and size, then calls setCamera. setCamera attaches that surface to the SDK camera
 * stream for the chosen camera index once the size is positive, and detaches it otherwise.
 * onCreate sets the camera indexes from streamCamera before it adds the callbacks, then collects
 * the smartcam state on IO and draws the overlay on Main. dismiss detaches both surfaces and
 * cancels the scope before the base dismiss.
 */
package ai.evtalix.msdk.features.pilot.model

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.smartcam.model.SmartcamEntryPoint

import android.app.Presentation
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Display
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View

import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.interfaces.ICameraStreamManager
import dji.v5.utils.common.ContextUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class AircraftVideoPresentation(
    context: Context,
    display: Display,
    val streamCamera: StreamCamera
) :
    Presentation(context, display) {

    /**
     * With the SupervisorJob, a failing child does not cancel the scope. dismiss cancels it, which
     * ends the overlay collection started in onCreate.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A surface together with a zero width or height means it is not ready to show video, so
     * setCamera detaches it.
     */
    private var mainSurface: Surface? = null
    private var mainWidth = 0
    private var mainHeight = 0
    private var secondarySurface: Surface? = null
    private var secondaryWidth = 0
    private var secondaryHeight = 0
    private var mainSurfaceView: SurfaceView? = null
    private var overlaySurface: TextureView? = null
    private var secondarySurfaceView: SurfaceView? = null

    /**
     * This is read again each time the overlay combine runs, so changing it changes whether later
     * overlays are drawn.
     */
    var mainCameraIndex: dji.sdk.keyvalue.value.common.ComponentIndexType? = null
    private var secondaryCameraIndex: dji.sdk.keyvalue.value.common.ComponentIndexType? = null

    private val mainSurfaceCallback = object : SurfaceHolder.Callback {

        override fun surfaceCreated(p0: SurfaceHolder) {
            mainSurface = p0.surface
        }

        // Attaching happens here and not in surfaceCreated, because setCamera needs the positive
        // width (p2) and height (p3) that only this callback gives.
        override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {
            mainWidth = p2
            mainHeight = p3
            mainCameraIndex?.run { setCamera(true, this) }
        }

        // The size is zeroed first so that setCamera takes its remove branch while mainSurface
        // still points at the dying surface; only then is the reference cleared.
        override fun surfaceDestroyed(p0: SurfaceHolder) {
            mainWidth = 0
            mainHeight = 0
            setCamera(true, null)
            mainSurface = null
        }
    }

    private val secondarySurfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(p0: SurfaceHolder) {
            secondarySurface = p0.surface
        }

        override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {
            secondaryWidth = p2
            secondaryHeight = p3
            // In Single mode there is no pip index, so the view stays invisible and nothing is
            // attached.
            secondaryCameraIndex?.run {
                secondarySurfaceView?.visibility = View.VISIBLE
                setCamera(false, this)
            }
        }

        override fun surfaceDestroyed(p0: SurfaceHolder) {
            secondaryWidth = 0
            secondaryHeight = 0
            setCamera(false, null)
            secondarySurface = null
        }
    }

    /**
     * Resolved through a Hilt entry point on the application context while the presentation is
     * being constructed.
     */
    private val smartcamEntryPoint: SmartcamEntryPoint =
        dagger.hilt.android.EntryPointAccessors.fromApplication(
            ContextUtil.getContext(),
            SmartcamEntryPoint::class.java
        )

    private val smartcamRepository = smartcamEntryPoint.smartcamRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aircraft_video_presentation)

        mainSurfaceView = findViewById<SurfaceView?>(R.id.main_drone_video_surface)
        secondarySurfaceView = findViewById<SurfaceView?>(R.id.secondary_drone_video_surface)

        overlaySurface = findViewById(R.id.overlay_surface)

        // The indexes must be set before the callbacks are added, because surfaceChanged reads
        // them to decide what to attach.
        when (streamCamera) {
            is StreamCamera.Duo -> {
                mainCameraIndex = streamCamera.main.index
                secondarySurfaceView?.visibility = View.VISIBLE
                secondaryCameraIndex = streamCamera.pip.index
            }

            is StreamCamera.Single -> {
                mainCameraIndex = streamCamera.main.index
                secondarySurfaceView?.visibility = View.INVISIBLE
                secondaryCameraIndex = null
            }
        }

        mainSurfaceView?.holder?.addCallback(mainSurfaceCallback)
        secondarySurfaceView?.holder?.addCallback(secondarySurfaceCallback)

        // Observe smartcam overlay
        coroutineScope.launch {
            // combine emits first once both flows have emitted, and again on every later change of
            // either one. The collect() with no body is what keeps this pipeline running.
            combine(
                smartcamRepository.isSmartcamEnabled,
                smartcamRepository.overlayBitmap
            ) { isEnabled, overlayBitmap ->
                val isMainOrLeft =
                    mainCameraIndex == dji.sdk.keyvalue.value.common.ComponentIndexType.LEFT_OR_MAIN

                withContext(Dispatchers.Main) {
                    // The overlay is drawn only for the LEFT_OR_MAIN camera, with smartcam enabled
                    // and a bitmap present; in every other case it is cleared.
                    if (overlayBitmap != null && isMainOrLeft && isEnabled) {
                        drawToOverlays(overlayBitmap)
                    } else {
                        drawToOverlays(null)
                    }
                }
            }.collect()
        }
    }

    override fun dismiss() {
        mainSurface?.run { MediaDataCenter.getInstance().cameraStreamManager.removeCameraStreamSurface(this) }
        secondarySurface?.run {
            MediaDataCenter.getInstance().cameraStreamManager.removeCameraStreamSurface(this)
        }
        coroutineScope.cancel()

        super.dismiss()
    }

    /**
     * Example: when the main surface is 1920x1080 and the index is LEFT_OR_MAIN, the surface is
     * put with CENTER_CROP. After surfaceDestroyed, the width is 0, so the same call removes it. A
     * null surface does nothing either way.
     */
    private fun setCamera(
        isMain: Boolean,
        indexType: dji.sdk.keyvalue.value.common.ComponentIndexType?
    ) {
        val surface: Surface?
        val width: Int
        val height: Int
        if (isMain) {
            surface = mainSurface
            width = mainWidth
            height = mainHeight
        } else {
            surface = secondarySurface
            width = secondaryWidth
            height = secondaryHeight
        }

        if (width > 0 && height > 0 && indexType != null) {
            surface?.run {
                MediaDataCenter.getInstance().cameraStreamManager.putCameraStreamSurface(
                    indexType,
                    this,
                    width,
                    height, ICameraStreamManager.ScaleType.CENTER_CROP
                )
            }
        } else {
            surface?.run { MediaDataCenter.getInstance().cameraStreamManager.removeCameraStreamSurface(this) }
        }
    }

    private fun drawToOverlays(
        bitmap: Bitmap?
    ) {
        // lockCanvas gives null while the TextureView has no surface, and in that case nothing is
        // drawn or posted. CLEAR mode wipes the previous overlay to transparent, then the bitmap
        // is drawn unscaled at the top-left corner.
        val cnvs = overlaySurface?.lockCanvas()
        cnvs?.apply { drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR) }
        if (bitmap != null && !bitmap.isRecycled) {
            cnvs?.drawBitmap(bitmap, 0f, 0f, null)
        }
        // The canvas is posted only when a lock was obtained.
        cnvs?.let { overlaySurface?.unlockCanvasAndPost(it) }
    }
}
