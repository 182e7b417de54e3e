/*
 * Shows a floating panel of checkbox rows for the camera's video stream sources, whose checked
 * state comes from the stream settings that match the current capture mode. Attaching sets up
 * SdcardWidgetModel and routes adapter toggles back into it, and detaching cleans the model up.
 * reactToModelChanges combines capture mode, supported stream range, photo and video stream
 * settings and product type, builds the rows through getSdCard, then on the UI scheduler updates
 * the adapter and sends the checked sources to the model. showSdCardPanel places and reveals the
 * list, and a click on the widget itself hides it again.
 */
package ai.evtalix.msdk.ui.dji.sdcard

import ai.evtalix.msdk.R
import ai.evtalix.msdk.flavor.MSDKFlavorConfig
import ai.evtalix.msdk.ui.dji.sdcard.model.CheckItem
import ai.evtalix.msdk.ui.dji.sdcard.model.SdCard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import io.reactivex.rxjava3.core.Flowable

class SdcardWidget(
    context: Context, attrs: AttributeSet?
) : ConstraintLayoutWidget<SdcardWidget.ModelState>(context, attrs), ICameraIndex {
    sealed class ModelState

    /**
     * Built from the shared SDK model and keyed store singletons on first access rather than at
     * construction.
     */
    private val widgetModel by lazy { SdcardWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance()) }
    private var container: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var adapter: SDCardAdapter
    private var visibilityListener: WidgetVisibility? = null

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_sd_card, this, true)
        container = findViewById(R.id.container)
        // A click that reaches the widget itself, not a row, hides the panel.
        setOnClickListener { hideSdCardPanel() }
        // Starts empty in PHOTO_NORMAL until the first combined emission replaces both values.
        adapter = SDCardAdapter(listOf(), CameraMode.PHOTO_NORMAL)
        recyclerView = findViewById(R.id.sdcard_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        recyclerView?.setBackgroundResource(R.drawable.uxsdk_background_black_rectangle)
    }

    /**
     * x and y move the list by translation, and height fixes its height while width wraps content;
     * the new layout params carry no constraints from the inflated layout.
     */
    fun showSdCardPanel(x: Float, y: Float, height: Int) {
        recyclerView?.translationX = x
        recyclerView?.translationY = y
        recyclerView?.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        this.visibility = VISIBLE
        visibilityListener?.onVisibilityChanged(true)
    }

    fun hideSdCardPanel() {
        // INVISIBLE keeps the widget's layout space, unlike GONE.
        this.visibility = INVISIBLE
        visibilityListener?.onVisibilityChanged(false)
    }

    override fun reactToModelChanges() {
        addReaction(
            Flowable.combineLatest(
                widgetModel.cameraCaptureMode,
                widgetModel.cameraStreamRange,
                widgetModel.sdcardCamera,
                widgetModel.sdcardVideo,
                widgetModel.productType,
            ) { mode: CameraMode,
                streamRange: List<CameraVideoStreamSourceType>,
                sdcardCamera: CameraStreamSettingsInfo,
                sdcardVideo: CameraStreamSettingsInfo,
                productType: ProductType ->
                val distinct = hashSetOf<String>()
                // Drops repeated entries by enum name, keeping each first occurrence in its
                // original order; the set is new for every emission.
                val noDuplicateStreamRange =
                    streamRange.filter { distinct.add(it.name) }.toMutableList()
                // 判断是否为指定的飞机
                if (MSDKFlavorConfig.hardwiredZoomWideAircraftList.contains(productType)) {
                    // For listed products, the zoom and wide entries are replaced by one
                    // VISION_CAMERA entry added at the end; remove drops only the first match,
                    // which after deduplication is the only one.
                    noDuplicateStreamRange.remove(CameraVideoStreamSourceType.ZOOM_CAMERA)
                    noDuplicateStreamRange.remove(CameraVideoStreamSourceType.WIDE_CAMERA)
                    noDuplicateStreamRange.add(CameraVideoStreamSourceType.VISION_CAMERA)
                }
                getSdCard(mode, noDuplicateStreamRange, sdcardCamera, sdcardVideo)
            }
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    // Each emission replaces the mode and rows, tells the model which sources the
                    // new settings check, then rebinds every row since the whole list may differ.
                    adapter.mode = it.mode
                    adapter.sources = it.range
                    widgetModel.setSources(
                        it.range.filter { element -> element.checked }.map { element -> element.item })
                    adapter.notifyDataSetChanged()
                }
        )
    }


    fun setVisibilityListener(listener: WidgetVisibility) {
        visibilityListener = listener
    }


    /**
     * Returns an UNKNOWN SdCard with no rows when the mode is neither photo normal, photo interval
     * nor normal video, or when the matching settings are null. Otherwise each source is checked
     * when the settings list it, and DEFAULT_CAMERA is put first when absent, checked from
     * requestCurrentScreen.
     */
    private fun getSdCard(
        cameraMode: CameraMode,
        noDuplicateStreamRange: List<CameraVideoStreamSourceType>,
        sdcardCamera: CameraStreamSettingsInfo?,
        sdcardVideo: CameraStreamSettingsInfo?,
    ): SdCard {
        // Get streamInfo by cameraMode
        val cameraStreamInfo = when (cameraMode) {
            CameraMode.PHOTO_NORMAL,
            CameraMode.PHOTO_INTERVAL,
                -> sdcardCamera
            CameraMode.VIDEO_NORMAL -> sdcardVideo
            else -> null
        } ?: return SdCard(CameraMode.UNKNOWN, listOf())


        // All support sources
        val sources = noDuplicateStreamRange.map {
            CheckItem(
                item = it,
                checked = cameraStreamInfo.cameraVideoStreamSources.contains(it)
            )
        }.toMutableList()

        // Example: VIDEO_NORMAL, range [WIDE_CAMERA, ZOOM_CAMERA], video settings listing
        // ZOOM_CAMERA and requestCurrentScreen true give [DEFAULT_CAMERA checked, WIDE_CAMERA
        // unchecked, ZOOM_CAMERA checked].
        if (sources.find { it.item == CameraVideoStreamSourceType.DEFAULT_CAMERA } == null) {
            sources.add(
                0,
                CheckItem(
                    CameraVideoStreamSourceType.DEFAULT_CAMERA,
                    cameraStreamInfo.requestCurrentScreen
                )
            )
        }
        return SdCard(
            cameraMode,
            sources
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
        // Starts from the model's checkedSources, adds or removes the toggled item, stores the
        // result in the model and rebuilds the adapter's check states without notifying, because
        // the tapped box already shows the new state.
        adapter.onCheckChanged = { sourceItem ->
            val sources = widgetModel.checkedSources.value.toMutableList()
            if (sourceItem.checked) {
                sources += sourceItem.item
            } else {
                sources -= sourceItem.item
            }
            widgetModel.setSources(sources)
            adapter.sources = adapter.sources.map { CheckItem(it.item, sources.contains(it.item)) }
        }
    }

    override fun onDetachedFromWindow() {
        // The model is cleaned up before the base class handles the detach.
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    /**
     * Camera index and lens type are read from the model, which holds the current camera source.
     */
    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.lensType
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        // Identical index and lens type leave the model untouched, so repeated calls with the same
        // values do nothing.
        if (widgetModel.cameraIndex == cameraIndex && widgetModel.lensType == lensType) return
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    companion object {
        private const val TAG = "SdcardWidget"
    }
}
