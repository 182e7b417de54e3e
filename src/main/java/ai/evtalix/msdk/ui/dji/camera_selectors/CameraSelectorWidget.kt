/*
 * Shows a camera-mode button whose icon follows the camera mode stream from the injected manager,
 * and which opens a popup holding a mode picker beside the button. While attached, a main-thread
 * coroutine collects the mode, swaps the icon and, in interval photo mode, puts an interval-time
 * widget into the popup's options area, clearing that area for any other mode. Remote controller
 * record and shutter presses switch the model to video or photo mode. The popup, the mode picker
 * and the options container are held in fields set when a popup opens, so mode updates reach
 * whichever popup was built last.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors

import ai.evtalix.aircontrol2.util.convertDpToPx
import ai.evtalix.aircontrol2.util.density
import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.ui.dji.camera_selectors.camera_type.CameraModeWidget
import ai.evtalix.msdk.ui.dji.camera_selectors.interval_time.IntervalTimeWidget
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.utils.common.ContextUtil
import dji.v5.ux.cameracore.widget.cameracontrols.RemoteControllerButtonDownModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CameraSelectorWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayoutWidget<Any>(context, attrs, defStyleAttr), ICameraIndex {

    companion object {
        private const val TAG = "CameraSelectorWidget"
    }

    private lateinit var cameraModeLayout: ConstraintLayout

    internal lateinit var iconImage: ImageView

    /**
     * Filled by the component injection in the init block, so it is available once construction
     * finishes.
     */
    @Inject
    lateinit var djiManager: DJIManager

    /**
     * Container inside the most recently opened popup where mode-specific options go; null until
     * the first popup opens, so setFrameView changes nothing before then.
     */
    private var optionsView: FrameLayout? = null

    private val cameraTypesTag = "CameraTypesTag"
    private val photoIntervalTag = "PhotoIntervalTag"

    /**
     * Holds the popup that is showing; its dismiss listener sets this back to null, so detaching
     * only dismisses a popup that is still open.
     */
    private var cameraSelectorPopupWindow: PopupWindow? = null

    /**
     * Mode picker from the last popup; it is kept after dismissal, so camera source changes are
     * still forwarded to it.
     */
    private var cameraModeWidget: CameraModeWidget? = null

    /**
     * The Main dispatcher lets the collector touch views directly, and SupervisorJob keeps one
     * failed child from cancelling the scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val widgetModel by lazy {
        CameraSelectorWidgetModel(
            DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance()
        )
    }

    private val buttonDownModel: RemoteControllerButtonDownModel by lazy {
        RemoteControllerButtonDownModel(
            DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance()
        )
    }

    /**
     * Handle of the mode collection started on attach; it is cancelled on detach so a reattach
     * does not leave two collectors running.
     */
    private var cameraModeJob: Job? = null

    init {
        FeatureComponentHolder.get(ContextUtil.getContext()).inject(this)
    }

    override fun getCameraIndex(): ComponentIndexType? {
        return widgetModel.cameraIndex
    }

    override fun getLensType(): CameraLensType? {
        return widgetModel.lensType
    }

    override fun updateCameraSource(
        cameraIndex: ComponentIndexType, lensType: CameraLensType
    ) {
        // Skips the update when neither the index nor the lens changed, so the picker and the
        // model are not fed identical values again.
        if (widgetModel.cameraIndex == cameraIndex && widgetModel.lensType == lensType) {
            return
        }
        cameraModeWidget?.updateCameraSource(cameraIndex, lensType)
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setup runs on every attach and is matched by cleanup on detach.
        widgetModel.setup()
        buttonDownModel.setup()
        // Each emitted mode updates both the icon tint target and the popup's options area.
        cameraModeJob = coroutineScope.launch {
            djiManager.cameraManager.cameraMode.collect { cameraMode ->
                iconImage.setImageDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        CameraSelectorHelper.getIconForCameraMode(cameraMode)
                    )
                )
                // Also runs when no popup is open; optionsView is then null or belongs to a
                // dismissed popup, so only that stale container changes.
                selectOptionWidget(cameraMode)
            }
        }

    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        buttonDownModel.cleanup()
        // Stops the collector so it no longer writes into views after detach.
        cameraModeJob?.cancel()
        cameraModeJob = null
        // Dismissing fires the dismiss listener, which clears the field and resets the icon tint
        // to white.
        cameraSelectorPopupWindow?.dismiss()
        super.onDetachedFromWindow()
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_camera_selector, this, true)
        cameraModeLayout = findViewById(R.id.camera_mode_layout)
        iconImage = findViewById<ImageView>(R.id.camera_mode_button)
        // Each click builds a new popup rather than reusing the previous one.
        iconImage.setOnClickListener { showCameraSelectorPopover() }
    }

    override fun reactToModelChanges() {
        // Both button streams are observed on the UI scheduler, and only a press (true) acts; the
        // release emission (false) is ignored.
        addReaction(buttonDownModel.isRecordButtonDownProcessor().toFlowable()
            .observeOn(SchedulerProvider.ui()).subscribe {
                if (it) {
                    widgetModel.changeToVideoMode()
                }
            })

        addReaction(buttonDownModel.isShutterButtonDownProcessor().toFlowable()
            .observeOn(SchedulerProvider.ui()).subscribe {
                if (it) {
                    widgetModel.changeToPhotoMode()
                }
            })
    }

    private fun showCameraSelectorPopover() {

        // configure the popup window, which will define the width and height by the measured content below.
        val popupWindow = PopupWindow(context)
        cameraSelectorPopupWindow = popupWindow
        popupWindow.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context, ai.evtalix.aircontrol2.R.drawable.transparent
            )
        )
        popupWindow.isOutsideTouchable = true

        // inflate the popup window contents from layout file
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent because the popup becomes its host, so the root's layout
        // parameters from the XML are not applied.
        val frameLayout = inflater.inflate(R.layout.popup_window_camera_controls, null, false)


        // configure the contents of what should be shown in the popup window
        optionsView = frameLayout.findViewById(R.id.options_widget)

        cameraModeWidget = frameLayout.findViewById(R.id.camera_mode_widget)
        // The fresh picker gets the current camera source only when both the index and the lens
        // are known; otherwise it keeps its own defaults.
        getCameraIndex()?.let { index ->
            getLensType()?.let { lens -> cameraModeWidget?.updateCameraSource(index, lens) }
        }
        cameraModeWidget?.onCloseListener = View.OnClickListener {
            popupWindow.dismiss()
        }

        // since the view will be measured off screen, we need to do this manually
        frameLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // assign the view to present in the popup window
        popupWindow.contentView = frameLayout

        // configure the popup window features
        popupWindow.isFocusable = true
        popupWindow.elevation = 10F

        // determine the display position of the popup window, relative to the camera mode layout
        val xy = IntArray(2)
        // The screen coordinates of the camera mode layout anchor the popup position.
        cameraModeLayout.getLocationOnScreen(xy)

        val contentSize = Size(
            popupWindow.contentView.measuredWidth,
            popupWindow.contentView.measuredHeight
        )

        // The popup's left edge is placed at the layout's x minus the content width minus this
        // margin. For example, with the layout at x=900, a 300 px wide popup and a 20 px margin,
        // the popup starts at 580 and ends 20 px left of the layout.
        val margin = convertDpToPx(density(context), 10F).toInt()

        // Whether the popup closes from an outside touch, the picker's close listener or a detach,
        // the field is cleared and the icon goes back to white.
        popupWindow.setOnDismissListener {
            cameraSelectorPopupWindow = null
            setDrawableColor(ai.evtalix.common.R.color.white)
        }

        // The yellow tint marks the button while the popup is open.
        setDrawableColor(ai.evtalix.aircontrol2.R.color.yellow)

        // show the popup window
        popupWindow.showAtLocation(
            iconImage,
            Gravity.START or Gravity.TOP,
            xy[0] - contentSize.width - margin,
            xy[1]
        )

        // Fills the new popup's options area for the current mode, since the collector only fills
        // it when a mode is emitted.
        selectOptionWidget(djiManager.cameraManager.cameraMode.value)
    }

    /**
     * Replaces the options area's content with at most one view; null empties it and hides it as
     * INVISIBLE, so its space stays reserved.
     */
    private fun setFrameView(view: View?) {
        optionsView?.removeAllViews()
        if (view == null) {
            optionsView?.visibility = View.INVISIBLE
            return
        }
        optionsView?.addView(view)
        optionsView?.visibility = View.VISIBLE
    }

    private fun addIntervalWidgetToPopup() {
        // A new interval widget is created on every call, so each PHOTO_INTERVAL emission rebuilds
        // it.
        val intervalWidget = IntervalTimeWidget(context, null)
        setFrameView(intervalWidget)
    }

    private fun removeFrameViews() {
        setFrameView(null)
    }

    /**
     * SRC_IN paints every visible pixel of the icon with the given color while keeping the icon's
     * alpha shape.
     */
    private fun setDrawableColor(@ColorRes color: Int) {
        iconImage.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN
        )
    }


    /**
     * PHOTO_INTERVAL gets the interval-time widget; any other mode, such as VIDEO_NORMAL, empties
     * and hides the options area.
     */
    internal fun selectOptionWidget(cameraMode: CameraMode) {
        when (cameraMode) {
            CameraMode.PHOTO_INTERVAL -> {
                addIntervalWidgetToPopup()
            }

            else -> {
                removeFrameViews()
            }
        }
    }
}
