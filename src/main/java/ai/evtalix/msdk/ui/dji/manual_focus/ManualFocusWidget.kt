/*
 * Shows a scroll picker for manual focus ring values, but only when the camera reports manual
 * focus mode, the current lens is in ManualFocusHelper.manualFocusLens, and the maximum focus
 * value is nonzero. The widget model exposes the mode, min, max and current values as StateFlows.
 * reactToModelChanges combines mode, min and max on an IO coroutine, then switches to the UI
 * thread to show or hide the layout and reset the picker bounds. When the picker value changes,
 * the new value goes back through the model, which writes the focus ring key. Attaching runs the
 * model's setup, and detaching cancels the collector and cleans up the model.
 */
package ai.evtalix.msdk.ui.dji.manual_focus

import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.ui.dji.manual_focus.model.ManualFocusHelper
import ai.evtalix.msdk.ui.scroll_picker.ScrollPicker
import ai.evtalix.msdk.ui.scroll_picker.model.ScrollPickerListener
import ai.evtalix.msdk.ui.scroll_picker.model.ScrollPickerState

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout

import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.utils.common.ThreadUtil
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ManualFocusWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayoutWidget<ManualFocusWidget.ModelState>(context, attrs), ICameraIndex {
    
    companion object {
        private const val TAG = "ManualFocusWidget"
    }

    @Inject
    lateinit var djiManager: DJIManager

    /**
     * The manual focus layout
     */
    @VisibleForTesting
    lateinit var manualFocusLayout: ConstraintLayout

    @VisibleForTesting
    lateinit var scrollPicker: ScrollPicker

    /**
     * Created on first access from the SDK model and keyed-store singletons; the model's own init
     * injects itself and reads the camera manager flows, so that injection graph must be ready by
     * then.
     */
    @VisibleForTesting
    val widgetModel: ManualFocusWidgetModel by lazy {
        ManualFocusWidgetModel(
            DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance()
        )
    }

    /**
     * Holds the single collector launched by reactToModelChanges; it is cancelled before each
     * relaunch and on detach, so at most one collector updates the views.
     */
    private var focusJob: Job? = null
    /**
     * SupervisorJob keeps a failure in one launched child from cancelling the scope, so later
     * launches still run.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.getCameraIndex()
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.getLensType()
    }

    /**
     * Forwards only when the index or lens actually differs, because the model's
     * updateCameraSource always calls restart().
     */
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        if (widgetModel.getCameraIndex() != cameraIndex || widgetModel.getLensType() != lensType) {
            widgetModel.updateCameraSource(cameraIndex, lensType)
        }
    }

    init {
        FeatureComponentHolder.get(context).inject(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
    }

    /**
     * The collector is cancelled before model cleanup, so no further visibility or bounds updates
     * are posted after detachment.
     */
    override fun onDetachedFromWindow() {
        focusJob?.cancel()
        focusJob = null
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_manual_focus, this, true)
        manualFocusLayout = findViewById(R.id.manual_focus_layout)
        scrollPicker = findViewById(R.id.scroll_picker)

        scrollPicker.apply {
            //set the colors and tint
            setTopCapColor(ai.evtalix.aircontrol2.R.color.manual_focus_cap_color)
            setBottomCapColor(ai.evtalix.aircontrol2.R.color.manual_focus_cap_color)
            setTopCapIcon(
                ai.evtalix.aircontrol2.R.drawable.ic_landscape,
                ai.evtalix.aircontrol2.R.color.manual_focus_icon_color
            )
            setBottomCapIcon(
                ai.evtalix.aircontrol2.R.drawable.ic_flower,
                ai.evtalix.aircontrol2.R.color.manual_focus_icon_color
            )
            setProgressIndicatorIcon(
                ai.evtalix.aircontrol2.R.drawable.ic_chevron_left_cropped,
                ai.evtalix.aircontrol2.R.color.manual_focus_icon_color
            )
            setSelectedTick(
                uxsdkTickImage = R.drawable.uxsdk_background_black_rectangle,
                tickSelectedTint = ai.evtalix.aircontrol2.R.color.yellow
            )
            setSliderBackgroundColor(ai.evtalix.aircontrol2.R.color.manual_focus_background_color)
            setScrollPickerListener(object : ScrollPickerListener {
                override fun onScrollChanged(state: ScrollPickerState) {
                }

                // A null value is ignored. Each write's Disposable is registered through
                // addDisposable, and errors are logged and then absorbed by the empty error
                // consumer rather than thrown.
                override fun onValueChanged(value: Int?) {
                    value?.let {
                        val disposable = widgetModel.setFocusModeValue(value).doOnError {
                            Log.i(TAG, "onValueChanged: Could not set mode.")
                        }.subscribe({}, {})
                        addDisposable(disposable)
                    }
                }

            })
        }

    }

    /**
     * StateFlows always hold a value, so combine emits right away and again whenever mode, min or
     * max changes. The current value is only read as a snapshot, so a change to it alone does not
     * reset the bounds.
     */
    override fun reactToModelChanges() {
        focusJob?.cancel()
        focusJob = coroutineScope.launch {
            combine(
                widgetModel.focusModeState,
                widgetModel.focusModeMinState,
                widgetModel.focusModeMaxState
            ) { mode, min, max ->
                val cameraLens = ManualFocusHelper.manualFocusLens.contains(getLensType())
                // Example: mode MANUAL, min 0, max 100 and a listed lens shows the picker with
                // bounds 0..100 at the current value. If max is 0, or the mode is not MANUAL, or
                // the lens is not listed, the layout is hidden.
                if (max != 0 && cameraLens && mode == CameraFocusMode.MANUAL) {
                    val current = widgetModel.focusModeCurrentState.value
                    // Collection runs on Dispatchers.IO, so every view change is posted to the UI
                    // thread.
                    ThreadUtil.runOnUiThread {
                        manualFocusLayout.visibility = View.VISIBLE
                        scrollPicker.setBounds(min, max, current, R.layout.item_manual_focus_tick)
                    }
                } else {
                    ThreadUtil.runOnUiThread {
                        manualFocusLayout.visibility = View.GONE
                    }
                }
            }.collect()
        }
    }

    sealed class ModelState
}
