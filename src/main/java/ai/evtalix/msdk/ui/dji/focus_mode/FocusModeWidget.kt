/*
 * Shows the camera's focus mode as a text label and switches between manual and auto focus on tap.
 * The label follows the model's focusMode flow through a coroutine started in reactToModelChanges.
 * Taps write the opposite mode to the camera through setFocusMode, and a failed write is dropped.
 * The model is set up on attach and cleaned up on detach, and the camera-source calls are
 * forwarded to it.
 */
package ai.evtalix.msdk.ui.dji.focus_mode

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Shows the focus mode (AF or MF); a tap switches between auto and manual focus.
 */
class FocusModeWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayoutWidget<Any>(context, attrs), ICameraIndex {

    /**
     * Lazy, so the model and its injection are built only the first time the widget touches it.
     */
    private val widgetModel by lazy {
        FocusModeWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance())
    }

    private lateinit var label: TextView
    /**
     * Main dispatcher because show writes to the TextView; SupervisorJob keeps one failed
     * collector from cancelling the whole scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var focusJob: Job? = null

    override fun getCameraIndex(): ComponentIndexType = widgetModel.cameraIndex
    override fun getLensType(): CameraLensType = widgetModel.lensType
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        label = TextView(context)
        addView(label)
        setOnClickListener {
            // Every mode other than MANUAL, UNKNOWN included, switches to MANUAL; only MANUAL goes
            // to AF.
            val next = if (widgetModel.focusMode.value == CameraFocusMode.MANUAL) CameraFocusMode.AF else CameraFocusMode.MANUAL
            // onErrorComplete swallows a failed write, so the label keeps showing whatever
            // focusMode last emitted.
            addDisposable(widgetModel.setFocusMode(next).onErrorComplete().subscribe())
        }
    }

    override fun reactToModelChanges() {
        // The previous collector is cancelled first, so repeated calls never leave several
        // collectors writing to the same label.
        focusJob?.cancel()
        focusJob = coroutineScope.launch { widgetModel.focusMode.collect { show(it) } }
    }

    /** Enables the switch when the shown lens can focus (not the thermal lens). */
    fun updateFocusModeState(enabled: Boolean) {
        isEnabled = enabled
        alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    /** As [updateFocusModeState], and shows the camera's focus mode again. */
    fun updateFocusMode(enabled: Boolean) {
        updateFocusModeState(enabled)
        show(widgetModel.focusMode.value)
    }

    private fun show(mode: CameraFocusMode) {
        label.text = when (mode) {
            CameraFocusMode.MANUAL -> "MF"
            CameraFocusMode.UNKNOWN -> "--"
            else -> "AF"
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        focusJob?.cancel()
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DISABLED_ALPHA = 0.4f
    }
}
