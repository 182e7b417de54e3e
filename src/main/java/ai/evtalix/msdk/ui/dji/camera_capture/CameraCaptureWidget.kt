/*
 * Shutter button widget that takes its icon and tint from a ShootPhotoWidgetModel and passes taps
 * to its capture(). A coroutine on the main thread collects the model's camera mode to pick the
 * icon. An Rx reaction combines the taking-photo and recording flags to pick the tint. The model
 * is set up on attach and cleaned up on detach. Camera source calls go straight to the model, so
 * the model decides which camera the capture keys target.
 */
package ai.evtalix.msdk.ui.dji.camera_capture

import ai.evtalix.msdk.ui.dji.camera_capture.shoot_photo.ShootPhotoWidgetModel
import ai.evtalix.msdk.ui.dji.camera_selectors.CameraSelectorHelper

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import io.reactivex.rxjava3.core.Flowable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The shutter button: its icon follows the camera mode and turns red while a photo series or a
 * recording runs; a tap shoots, records or stops.
 */
class CameraCaptureWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayoutWidget<Any>(context, attrs), ICameraIndex {

    /**
     * Lazy, so the model and its injection are built on first use rather than during construction.
     */
    private val widgetModel by lazy {
        ShootPhotoWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance())
    }

    private lateinit var button: ImageView
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var modeJob: Job? = null

    override fun getCameraIndex(): ComponentIndexType = widgetModel.cameraIndex
    override fun getLensType(): CameraLensType = widgetModel.lensType
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        button = ImageView(context)
        addView(button)
        button.setOnClickListener { widgetModel.capture() }
    }

    override fun reactToModelChanges() {
        // Cancelling the earlier collector keeps a repeated call from leaving two collectors
        // setting the icon.
        modeJob?.cancel()
        modeJob = coroutineScope.launch {
            widgetModel.cameraMode.collect { mode: CameraMode ->
                button.setImageResource(CameraSelectorHelper.getIconForCameraMode(mode))
            }
        }
        // Either flag alone turns the button red: recording true with shooting false gives red,
        // and only both false give white.
        addReaction(Flowable.combineLatest(
            widgetModel.isShootingPhoto.toFlowable(), widgetModel.isRecording.toFlowable()
        ) { shooting, recording -> shooting || recording }
            .observeOn(SchedulerProvider.ui())
            .subscribe { busy -> button.imageTintList = ColorStateList.valueOf(if (busy) Color.RED else Color.WHITE) })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        // The mode collector runs in a scope not tied to the view, so it is stopped here before
        // the model is cleaned up.
        modeJob?.cancel()
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }
}
