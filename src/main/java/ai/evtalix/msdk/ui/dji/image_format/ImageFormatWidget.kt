/*
 * Hosts a vertical list of image formats for one camera lens and lets the user pick one. A tap
 * goes through the adapter callback to the model's setFormat, and a failure shows a toast. The
 * list is rebuilt only from the model's streams, which combine the offered formats with the
 * current selection. The model is set up on attach and cleaned up on detach, and camera index and
 * lens changes are passed on to it.
 */
package ai.evtalix.msdk.ui.dji.image_format

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ext.clean
import ai.evtalix.msdk.ui.dji.LinearLayoutWidget
import ai.evtalix.msdk.ui.dji.image_format.model.ImageFormatUI

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.showShortToast

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Widget can be used to set the image format on the aircraft camera
 */
class ImageFormatWidget(
        private val context: Context,
        attrs: AttributeSet?
) : LinearLayoutWidget<ImageFormatWidget.ModelState>(context, attrs), ICameraIndex {

    /**
     * Built on first access, so the click callback, the reaction and the lifecycle methods all
     * share this one instance.
     */
    private val widgetModel by lazy {
        ImageFormatWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance())
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerAdapter: ImageFormatAdapter

    //region LifeCycle
    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_image_format, this, true)

        recyclerView = findViewById(R.id.imageFormatRecycler)

        // The adapter starts empty, and rows appear only once the reaction below delivers its
        // first combined list.
        recyclerAdapter = ImageFormatAdapter(emptyList()) { format ->
            widgetModel.setFormat(format) { success ->
                if (!success) {
                    showShortToast(context.getString(ai.evtalix.aircontrol2.R.string.unable_to_set_camera_to, format.clean()))
                }
            }
        }
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = recyclerAdapter
        recyclerView.isNestedScrollingEnabled = true
    }

    override fun reactToModelChanges() {
        // Each offered format is paired with whether it equals the selected one. For formats
        // [JPEG, RAW] with RAW selected, this gives JPEG unselected and RAW selected.
        // combineLatest emits nothing until both streams have produced a value. Each result
        // replaces the adapter's sources on the UI scheduler, and notifyDataSetChanged then
        // rebinds every row.
        addReaction(
                Flowable
                        .combineLatest(
                                widgetModel.modifiedImageFormats,
                                widgetModel.selectedFormat,
                                BiFunction<List<PhotoFileFormat>, PhotoFileFormat, List<ImageFormatUI>> { formats, selected ->
                                    formats.map { ImageFormatUI(it, it == selected) }
                                }
                        )
                        .observeOn(SchedulerProvider.ui())
                        .subscribe { recyclerAdapter.sources = it; recyclerAdapter.notifyDataSetChanged() }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The model binds its camera keys here and releases them in onDetachedFromWindow, so the
        // bindings are active only while the view is attached.
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }
    //endregion

    //region Customizations
    override fun getCameraIndex(): ComponentIndexType = widgetModel.getCameraIndex()

    override fun getLensType(): CameraLensType = widgetModel.getLensType()

    /**
     * The new index and lens are passed to the model, which rebuilds its key bindings for them.
     */
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    //endregion
    sealed class ModelState

    companion object {
        private const val TAG = "ImageFormatWidget"
    }
}
