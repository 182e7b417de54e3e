/*
 * Shows the camera's supported video resolution and frame rate pairs as a vertical list, and lets
 * a tap write the chosen pair back to the camera. initView inflates the layout and builds the
 * adapter. reactToModelChanges then combines three streams from VideoResolutionWidgetModel
 * (supported range, current selection and product type) into row items that mark the current pair.
 * The model is set up when the view attaches and cleaned up when it detaches, and camera source
 * changes are passed on to it.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution

import ai.evtalix.aircontrol2.util.common.adapters.GenericAdapter
import ai.evtalix.msdk.R
import ai.evtalix.msdk.flavor.MSDKFlavorConfig
import ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode.PhotoModeWidget
import ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution.model.VideoResolutionUI

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dji.sdk.keyvalue.value.camera.VideoFrameRate
import dji.sdk.keyvalue.value.camera.VideoResolution
import dji.sdk.keyvalue.value.camera.VideoResolutionFrameRate
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.CameraUtil

import io.reactivex.rxjava3.core.Flowable

class VideoResolutionWidget(context: Context, attrs: AttributeSet?) :
    ConstraintLayoutWidget<PhotoModeWidget.ModelState>(context, attrs), ICameraIndex {
    companion object {
        private const val TAG = "VideoResolutionWidget"
    }

    /**
     * The adapter starts with an empty list, so rows appear only once reactToModelChanges pushes
     * items into it.
     */
    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_video_resolution, this, true)
        container = findViewById(R.id.video_resolution_recycler_container)
        videoResolutionRecycler = findViewById(R.id.video_resolution_recycler)

        videoResolutionAdapter =
            GenericAdapter(
                emptyList<VideoResolutionUI>(),
                R.layout.widget_item_video_resolution,
                { view, item, _ ->
                    bindItem(view, item.resolution, item.fps, item.isSelected)
                },
                {
                    // The tap handler rebuilds the SDK pair from the row. It does not change the
                    // highlight itself; the highlight moves only when the model's
                    // selected-resolution stream reports a new value.
                    val resolution = VideoResolutionFrameRate(
                        it.resolution,
                        it.fps
                    )
                    // Failures are only logged. The empty error callback keeps the error from
                    // going unhandled, and addDisposable registers the subscription with the
                    // widget.
                    addDisposable(
                        widgetModel.setVideoResolution(resolution)
                            .observeOn(SchedulerProvider.ui())
                            .doOnError { error ->
                                Log.i(TAG, "initView: Could not set resolution: $error")
                            }
                            .subscribe({}, {})
                    )
                }
            )

        videoResolutionRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = videoResolutionAdapter
        }
    }

    /**
     * Fills one row. Both texts turn yellow when the pair is the current selection and white
     * otherwise, and the frame rate is formatted through the fps string resource.
     */
    private fun bindItem(
        view: View,
        resolution: VideoResolution,
        fps: VideoFrameRate,
        isSelected: Boolean,
    ) {
        val container = view.findViewById<LinearLayout>(R.id.widget_item_resolution_container)
        val resolutionText = view.findViewById<TextView>(R.id.widget_item_resolution_text)
        val fpsText = view.findViewById<TextView>(R.id.widget_item_resolution_fps_text)

        val color = when (isSelected) {
            true -> ai.evtalix.aircontrol2.R.color.yellow
            false -> ai.evtalix.common.R.color.white
        }

        resolutionText.text = CameraUtil.resolutionShortDisplayName(resolution)
        resolutionText.setTextColor(ContextCompat.getColor(context, color))

        fpsText.text = context.getString(ai.evtalix.aircontrol2.R.string.fps, CameraUtil.frameRateDisplayName(fps))
        fpsText.setTextColor(ContextCompat.getColor(context, color))
    }

    //region Reaction to model
    override fun reactToModelChanges() {
        // combineLatest emits a new list whenever any of the three streams changes, but only after
        // each has emitted once. The model's processors start with default values, so an empty
        // list can arrive before the SDK reports.
        addReaction(
            Flowable.combineLatest(
                widgetModel.videoResolutionRange,
                widgetModel.selectedResolution,
                widgetModel.currentAircraft
            ) { resolutions, selected, model ->

                // Thermal lenses of enterprise aircraft only offer a single fixed resolution
                if (MSDKFlavorConfig.isEnterpriseAircraft(model) && getLensType() == CameraLensType.CAMERA_LENS_THERMAL) {
                    // The lens type is read from the model each time the streams combine. This
                    // single row ignores the reported range and is always marked selected.
                    mutableListOf(
                        VideoResolutionUI(
                            VideoResolution.RESOLUTION_640x512,
                            VideoFrameRate.RATE_30FPS,
                            true
                        )
                    )
                } else {
                    // A row is selected only when both resolution and frame rate match. For
                    // example, with range (4K, 30fps), (4K, 60fps) and selection (4K, 60fps), only
                    // the second row is marked.
                    resolutions.map {
                        VideoResolutionUI(
                            it.resolution,
                            it.frameRate,
                            it.resolution == selected.resolution && it.frameRate == selected.frameRate
                        )
                    }
                }
            }.observeOn(SchedulerProvider.ui()).subscribe {
                // The whole list is replaced each time, so every visible row is bound again.
                videoResolutionAdapter.setItems(it)
                videoResolutionAdapter.notifyDataSetChanged()
            }
        )
    }

    //endregion
    //region Lifecycle
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The model's key bindings start only after the base class has handled attachment.
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        // The model is cleaned up before super, so its bindings stop before the widget finishes
        // detaching.
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }
    //endregion
    //region ICameraIndex interface

    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.getCameraIndex()
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.getLensType()
    }

    /**
     * Skips the update when neither index nor lens changed, because the model restarts its
     * bindings on every update.
     */
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        if (widgetModel.getCameraIndex() == cameraIndex && widgetModel.getLensType() == lensType) {
            return
        }
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    //endregion
    //region Data
    private val widgetModel by lazy {
        // Built on first access, from the shared SDK model and keyed store instances.
        VideoResolutionWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }
    /**
     * Assigned in initView; reading it before then throws.
     */
    private lateinit var videoResolutionAdapter: GenericAdapter<VideoResolutionUI>
    private lateinit var videoResolutionRecycler: RecyclerView
    private var container: ConstraintLayout? = null
    //endregion
}
