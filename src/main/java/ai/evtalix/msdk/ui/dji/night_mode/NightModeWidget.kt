/*
 * Shows three tappable labels for the camera's night scene mode and highlights the one matching
 * the mode the model reports. A tap goes through setMode to the model, which may turn on IR cut
 * first; the highlight changes only when the model's night mode stream emits. Camera index and
 * lens type calls pass straight to the model, which holds that state. The model is set up on
 * attach and cleaned up on detach.
 */
package ai.evtalix.msdk.ui.dji.night_mode

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.LinearLayoutWidget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.content.ContextCompat

import dji.sdk.keyvalue.value.camera.CameraNightSceneMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

class NightModeWidget @JvmOverloads constructor(
        private val context: Context, attrs: AttributeSet?
    ) : LinearLayoutWidget<NightModeWidget.ModelState?>(context, attrs), ICameraIndex {

    private lateinit var enabledTv: TextView
    private lateinit var autoTv: TextView
    private lateinit var disabledTv: TextView

    /**
     * Built on first access from the shared SDK model and keyed store instances, and kept for the
     * widget's lifetime.
     */
    private val widgetModel by lazy {
        NightModeWidgetModel(
            model = DJISDKModel.getInstance(),
            store = ObservableInMemoryKeyedStore.getInstance()
         )
    }

    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.getCameraIndex()
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.getLensType()
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    /**
     * Set the night mode.
     * @param mode CameraNightSceneMode - the mode to use.
     */
    private fun setMode(mode: CameraNightSceneMode) {
        // Errors are logged in doOnError and then swallowed by the empty error handler, so a
        // failed write does not crash; the highlight is still left to the mode stream.
        addDisposable(widgetModel.setNightMode(mode)
            .observeOn(SchedulerProvider.ui())
            .doOnError { Log.i(TAG,"onClickListener: Could not set mode.") }
            .subscribe({}, {}))
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_night_mode, this, true)
        enabledTv = findViewById(R.id.enabled)
        autoTv = findViewById(R.id.auto)
        disabledTv = findViewById(R.id.disabled)
        enabledTv.setOnClickListener { setMode(CameraNightSceneMode.ENABLE) }
        disabledTv.setOnClickListener { setMode(CameraNightSceneMode.DISABLE) }
        autoTv.setOnClickListener { setMode(CameraNightSceneMode.AUTO) }

    }

    override fun reactToModelChanges() {
        addReaction(widgetModel.getNightMode()
            .observeOn(SchedulerProvider.ui())
            .subscribe { value ->
                val gray = ContextCompat.getColor(context, ai.evtalix.aircontrol2.R.color.dji_background)
                // Both colors come from the app's resource class rather than this module's R.
                val blue = ContextCompat.getColor(context, ai.evtalix.aircontrol2.R.color.blue)
                // Exactly one label turns blue and the other two gray; any other value, such as
                // UNKNOWN, leaves the colors as they were.
                when (value) {
                    CameraNightSceneMode.AUTO -> {
                        autoTv.setBackgroundColor(blue)
                        disabledTv.setBackgroundColor(gray)
                        enabledTv.setBackgroundColor(gray)
                    }
                    CameraNightSceneMode.DISABLE -> {
                        disabledTv.setBackgroundColor(blue)
                        enabledTv.setBackgroundColor(gray)
                        autoTv.setBackgroundColor(gray)
                    }
                    CameraNightSceneMode.ENABLE -> {
                        enabledTv.setBackgroundColor(blue)
                        disabledTv.setBackgroundColor(gray)
                        autoTv.setBackgroundColor(gray)
                    }
                    else -> {}
                }
            })
    }

    /**
     * Setup binds the night mode key for the current camera index and lens; updateCameraSource
     * restarts the model to rebind.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    /**
     * An empty type that only fills the base widget's type parameter; no subclass is declared
     * here.
     */
    sealed class ModelState

    companion object {
        private const val TAG = "NightModeWidget"
    }

}
