/*
 * A list widget that shows two photo capture choices, normal and interval, and lets the user
 * switch the camera between them. initView builds a fixed two-row adapter whose binder reads the
 * model's current mode synchronously, so the matching row is tinted yellow and the rest white; a
 * row click asks the model to write that mode. reactToModelChanges rebinds every row each time the
 * model's mode stream emits, which is how a successful write shows up as a new highlight. The
 * model is started on attach and cleaned up on detach, and camera-source changes reach it only
 * when the index or lens differs.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode

import ai.evtalix.aircontrol2.util.common.adapters.GenericAdapter
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.camera_selectors.CameraSelectorHelper
import ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode.model.BasicPhotoMode
import ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode.model.BasicPhotoModeUI

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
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

class PhotoModeWidget @JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : ConstraintLayoutWidget<PhotoModeWidget.ModelState>(context, attrs), ICameraIndex {

    companion object {
        private const val TAG = "PhotoModeWidget"
    }

    private lateinit var container: ConstraintLayout
    private lateinit var photoOptionsRecycler: RecyclerView
    private lateinit var photoOptionsAdapter: GenericAdapter<BasicPhotoModeUI>

    // Created on first access, which happens from initView's binder and click lambdas or from the
    // camera-index methods, whichever runs first.
    private val widgetModel: PhotoModeWidgetModel by lazy {
        PhotoModeWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }

    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.getCameraIndex()
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.getLensType()
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        // The model's updateCameraSource restarts its key binding, so an identical source is
        // ignored here to avoid a needless rebind.
        if((widgetModel.getCameraIndex() == cameraIndex) && (widgetModel.getLensType() == lensType)) {
            return
        }
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_photo_mode, this)
        container = findViewById(R.id.photo_mode_recycler_container)
        photoOptionsRecycler = findViewById(R.id.photo_mode_recycler)

        // The dataset never changes; list order is row order, and only the selected highlight
        // varies between binds.
        val rawPhotoModes = listOf(
            BasicPhotoModeUI(
                BasicPhotoMode.NORMAL,
                CameraSelectorHelper.getIconForCameraMode(CameraMode.PHOTO_NORMAL)
            ),
            BasicPhotoModeUI(
                BasicPhotoMode.INTERVAL,
                CameraSelectorHelper.getIconForCameraMode(CameraMode.PHOTO_INTERVAL)
            )
        )

        // The binder calls blockingFirst on photoModeOptions, which yields the processor's latest
        // value, so each bind compares against the current mode; while that mode is UNKNOWN, no
        // row is highlighted.
        photoOptionsAdapter = GenericAdapter(
            dataset = rawPhotoModes,
            itemView = R.layout.widget_item_camera_type,
            binder = { view, item, _ ->
                bindItem(
                    view,
                    context.getString(item.basicMode.displayNameId),
                    item.icon,
                    widgetModel.photoModeOptions.blockingFirst() == item.basicMode
                )
            },
            onItemClick = {
                addDisposable(widgetModel.setCaptureMode(it.basicMode)
                    .observeOn(SchedulerProvider.ui())
                    .doOnError {
                        // A failed write is only logged; the empty handlers passed to subscribe
                        // swallow the error so it goes no further, and the highlight stays on the
                        // old row.
                        Log.i(TAG, "initView: Could not set mode.")
                    }
                    .subscribe({}, {}))
            }
        )

        // No orientation is given, so rows stack vertically.
        photoOptionsRecycler.layoutManager =
            LinearLayoutManager(context)
        photoOptionsRecycler.adapter = photoOptionsAdapter

    }

    override fun reactToModelChanges() {
        addReaction(
            widgetModel
                .photoModeOptions
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    // The emitted value is not read; every row is rebound because the selection
                    // can move from any row to any other, and the binder fetches the mode itself.
                    photoOptionsAdapter.notifyDataSetChanged()
                }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setup binds the camera-mode key, so the mode stream only tracks the aircraft while the
        // widget is attached.
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        // The model is cleaned up before the view's own detach handling runs.
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    private fun bindItem(view: View, displayName: String, icon: Int, isSelected: Boolean) {
        val textView = view.findViewById<TextView>(R.id.widget_item_camera_type)
        // The same tint colours both the label and the icon, so a selected row turns yellow as a
        // whole.
        val tint = if(isSelected) { ai.evtalix.aircontrol2.R.color.yellow } else { ai.evtalix.common.R.color.white }
        textView.text = displayName
        textView.setTextColor(ContextCompat.getColor(context, tint))
        val drawable = AppCompatResources.getDrawable(context, icon)
        // If the icon resource cannot be loaded, the row shows its label with no top icon rather
        // than failing.
        if (drawable != null){
            drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, tint), PorterDuff.Mode.SRC_IN)
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
    }

    sealed class ModelState
}
