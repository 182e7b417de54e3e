/*
 * Toggles linked zoom for the current camera and shows the toggle only while the thermal lens is
 * selected. A tap inverts the model's last known link state and writes it back. The icon tint
 * follows the reported state: full white when linked, 33% white when not. updateZoomLevels enables
 * the view only when the lens has more than one zoom level.
 */
package ai.evtalix.msdk.ui.dji.link_zoom

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.LinearLayoutWidget
import ai.evtalix.msdk.ui.dji.exposure_auto.ExposureAutoWidget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

class LinkZoomWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?) : LinearLayoutWidget<ExposureAutoWidget.ModelState>(context, attrs),
    ICameraIndex {

    private val widgetModel by lazy {
        LinkZoomWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }

    private var linkImageView: ImageView? = null
    /**
     * Both tint colors are resolved once, when the widget is constructed.
     */
    private var disabledColor = context.getColor(R.color.uxsdk_white_33_percent)
    private var enabledColor = context.getColor(R.color.uxsdk_white)

    /** The zoom ratio the camera manager reports for the shown lens, which linking applies to both lenses. */
    var zoomRatios: Double? = null

    /** Linking zoom needs a lens with more than one zoom gear. */
    fun updateZoomLevels(levels: List<Int>) {
        // For example, [1] or an empty list disables the view, and [1, 2] enables it. A disabled
        // view does not deliver clicks, so the toggle is blocked.
        isEnabled = levels.size > 1
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_link_zoom, this, true)
        linkImageView = findViewById(R.id.link)
        setOnClickListener {
            // The new value is the negation of the processor's cached value, which starts at
            // false. The first tap therefore writes true, before any reply arrives. A failed write
            // is only logged.
            addDisposable(
                widgetModel.setLinkZoomEnabled(widgetModel.linkZoomEnabledProcessor.value?.not()!!)
                    .observeOn(SchedulerProvider.ui())
                    .doOnError {
                        Log.i(TAG, "initView: Could not changed value.")
                    }
                    .subscribe({}, {}))
        }
        // The background is set after inflating.
        setBackgroundResource(R.drawable.uxsdk_background_black_rectangle)
    }

    override fun reactToModelChanges() {
        // Only shown while the thermal lens is active
        addReaction(widgetModel.cameraLens
            .observeOn(SchedulerProvider.ui())
            .subscribe {
                // INVISIBLE keeps the widget's layout space. Because the lens stream starts at the
                // zoom lens, the widget stays hidden until a source update reports the thermal
                // lens.
                visibility = if (it == CameraLensType.CAMERA_LENS_THERMAL) View.VISIBLE else View.INVISIBLE
            })

        // Inside this lambda, isEnabled is the link-zoom state and not the view's own enabled
        // flag.
        addReaction(widgetModel.linkZoomEnabled
            .observeOn(SchedulerProvider.ui())
            .subscribe { isEnabled ->
                val color = if (isEnabled) {
                    enabledColor
                } else {
                    disabledColor
                }
                // MULTIPLY scales the icon's pixels by the chosen color, so 33% white dims the
                // icon.
                linkImageView?.setColorFilter(
                    color,
                    PorterDuff.Mode.MULTIPLY
                )
            })
    }

    //region Camera Lens
    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.getCameraIndex()
    }

    override fun getLensType(): CameraLensType? {
        return widgetModel.getLensType()
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        // The model pushes the new lens onto the stream that controls visibility, then restarts.
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }
    //endregion

    //region Lifecycle
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The link-zoom key is bound with the model's current index and lens.
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }
    //endregion
    companion object {
        private const val TAG = "LinkZoomWidget"
    }
}
