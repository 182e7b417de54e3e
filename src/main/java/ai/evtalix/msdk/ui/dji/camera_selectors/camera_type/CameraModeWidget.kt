/*
 * Shows a two-item list, photo and video, for choosing a camera's basic capture mode, with an
 * options panel for the selected mode below it. Tapping an item asks CameraModeWidgetModel to
 * write the mode. The model's basicCameraMode stream then drives reactToModelChanges, which swaps
 * in a PhotoModeWidget or VideoResolutionWidget and redraws the list so the highlight follows the
 * camera. The camera index and lens are held by the model and forwarded to whichever options
 * widget is shown. The model is set up when the view attaches and cleaned up when it detaches.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.camera_type

import ai.evtalix.aircontrol2.util.common.adapters.GenericAdapter
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.camera_selectors.CameraSelectorHelper
import ai.evtalix.msdk.ui.dji.camera_selectors.camera_type.model.BasicCameraMode
import ai.evtalix.msdk.ui.dji.camera_selectors.camera_type.model.BasicCameraModeUI
import ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode.PhotoModeWidget
import ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution.VideoResolutionWidget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

/**
 * Widget to show the available modes for a camera. When opened,
 * it shows the list of available photo and video modes and the options
 * for them.
 */
class CameraModeWidget(context: Context, attrs: AttributeSet?) :
    ConstraintLayoutWidget<CameraModeWidget.ModelState?>(context, attrs), ICameraIndex {

    private lateinit var cameraTypeRecycler: RecyclerView
    private lateinit var container: LinearLayout
    private lateinit var modeOptionsButton: Button
    private lateinit var modeOptionsLayout: FrameLayout

    /**
     * The options widget now in the frame, kept so that camera-source changes reach it. It is null
     * until the mode stream first emits.
     */
    private var currentWidget: ICameraIndex? = null
    /**
     * Created on first access. Attach, detach, the ICameraIndex getters and the list's bind
     * callback all share this single instance.
     */
    private val widgetModel by lazy {
        CameraModeWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }

    private lateinit var cameraTypeAdapter: GenericAdapter<BasicCameraModeUI>

    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.getCameraIndex()
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.getLensType()
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        // The model and the shown options widget are updated only when the index or the lens
        // differs from what the model already holds, which avoids a needless restart.
        if (widgetModel.getCameraIndex() !== cameraIndex || widgetModel.getLensType() !== lensType) {
            widgetModel.updateCameraSource(cameraIndex, lensType)
            currentWidget?.updateCameraSource(cameraIndex, lensType)
        }
    }

    /**
     * Receives the options button's view when that button is tapped. setFrameView shows the button
     * only while no options widget is in the frame.
     */
    var onCloseListener: OnClickListener? = null

    //region Lifecycle
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_camera_type, this, true)
        container = findViewById(R.id.camera_type_container)
        modeOptionsLayout = findViewById(R.id.mode_options_layout)
        modeOptionsButton = findViewById(R.id.mode_options_button)
        cameraTypeRecycler = findViewById(R.id.mode_recycler)
        modeOptionsButton.setOnClickListener { view: View? ->
            onCloseListener?.onClick(
                view
            )
        }

        // The list is fixed at two entries. Photo uses an app drawable, while video asks
        // CameraSelectorHelper for the VIDEO_NORMAL icon.
        val allCameraTypes: MutableList<BasicCameraModeUI> = mutableListOf()
        allCameraTypes.add(BasicCameraModeUI(BasicCameraMode.PHOTO, ai.evtalix.aircontrol2.R.drawable.baseline_camera_alt_24))
        allCameraTypes.add(
            BasicCameraModeUI(
                BasicCameraMode.VIDEO,
                CameraSelectorHelper.getIconForCameraMode(CameraMode.VIDEO_NORMAL)
            )
        )
        cameraTypeAdapter = GenericAdapter(
            allCameraTypes, R.layout.widget_item_camera_type, { view, item: BasicCameraModeUI, position: Int ->
                val displayName = context.getString(item.basicMode.displayNameId)
                // blockingFirst takes the first value the stream gives. The model's processor is
                // created with PHOTO, so a value exists from the start, and an item is highlighted
                // when it equals that value.
                val isSelected = widgetModel.basicCameraMode.blockingFirst() == item.basicMode
                bindItem(view, displayName, item.icon, isSelected)
            }
        ) { item: BasicCameraModeUI ->
            val subscribe = widgetModel.setCaptureMode(item.basicMode)
                .observeOn(SchedulerProvider.ui())
                .doOnError { error: Throwable ->
                    Log.i(
                        TAG,
                        "initView: Could not set mode. $error."
                    )
                }
                .subscribe({ }, { })
            // The write's disposable is tracked with the widget's other subscriptions. Errors are
            // logged and then swallowed by the empty handler. The list is not redrawn here, so the
            // highlight changes only when the mode stream emits.
            addDisposable(subscribe)
        }
        cameraTypeRecycler.layoutManager = LinearLayoutManager(context)
        cameraTypeRecycler.adapter = cameraTypeAdapter
    }

    override fun reactToModelChanges() {
        // Every emission, including a repeat of the same mode, builds a new options widget and
        // replaces the previous one in the frame.
        addReaction(widgetModel.basicCameraMode
            .observeOn(SchedulerProvider.ui())
            .subscribe { cameraMode: BasicCameraMode ->
                when (cameraMode) {
                    BasicCameraMode.PHOTO ->{
                        val photoOptionsWidget = PhotoModeWidget(getContext(), null)
                        currentWidget = photoOptionsWidget
                        setFrameView(photoOptionsWidget)
                    }
                    BasicCameraMode.VIDEO -> {
                        val videoResolutionWidget = VideoResolutionWidget(getContext(), null)
                        currentWidget = videoResolutionWidget
                        setFrameView(videoResolutionWidget)
                    }
                }
                // The new options widget starts with this widget's current index and lens, so it
                // follows the same camera as the model.
                currentWidget?.updateCameraSource(getCameraIndex(), getLensType())
                // Rebinds both items so that each one re-reads the current mode and recolors
                // itself.
                cameraTypeAdapter.notifyDataSetChanged()
            })
    }
    //endregion

    //region Helpers
    private fun setFrameView(view: View?) {
        // Old content is always removed first. A null view hides the frame and shows the button
        // instead, though the callers here always pass a widget.
        modeOptionsLayout.removeAllViews()
        if (view == null) {
            modeOptionsLayout.visibility = INVISIBLE
            modeOptionsButton.visibility = VISIBLE
            return
        }
        modeOptionsLayout.addView(view)
        modeOptionsLayout.visibility = VISIBLE
        modeOptionsButton.visibility = GONE
    }

    private fun bindItem(view: View, displayName: String?, @DrawableRes icon: Int, isSelected: Boolean) {
        val cameraTypeItem = view.findViewById<TextView>(R.id.widget_item_camera_type)
        // Selected items are yellow and all others white. The same color is applied to both the
        // label and the icon.
        val color = if (isSelected) ai.evtalix.aircontrol2.R.color.yellow else ai.evtalix.common.R.color.white
        cameraTypeItem.text = displayName
        cameraTypeItem.setTextColor(ContextCompat.getColor(context, color))
        val drawable = AppCompatResources.getDrawable(context, icon)
        if (drawable != null) {
            // SRC_IN keeps the icon's shape and replaces its colors with the tint.
            drawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, color),
                PorterDuff.Mode.SRC_IN
            )
        }
        // The icon goes in the top slot, above the label.
        cameraTypeItem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
    }
    //endregion

    /**
     * ModelState of CameraType widget
     */
    sealed class ModelState

    companion object {
        private const val TAG = "CameraModeWidget"
    }
}
