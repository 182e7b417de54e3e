/*
 * Shows one TextView holding the storage format from its widget model. Attaching sets the model
 * up. reactToModelChanges starts a main-thread coroutine that copies each format string into the
 * label, replacing any earlier collector. Detaching cancels that coroutine and then cleans the
 * model up.
 */
package ai.evtalix.msdk.ui.dji.storage

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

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
 * Shows the format new photos or videos are stored in; the pilot screen opens the save settings
 * when it is tapped.
 */
class CameraConfigStorageWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayoutWidget<Any>(context, attrs), ICameraIndex {

    private val widgetModel by lazy {
        CameraConfigStorageWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance())
    }

    private lateinit var label: TextView
    /**
     * SupervisorJob keeps one failed collector from cancelling the scope, so later launches still
     * run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var formatJob: Job? = null

    override fun getCameraIndex(): ComponentIndexType = widgetModel.cameraIndex
    override fun getLensType(): CameraLensType = widgetModel.lensType
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        label = TextView(context)
        addView(label)
    }

    override fun reactToModelChanges() {
        // Cancelling first leaves one collector at a time, so two flows never write the label.
        formatJob?.cancel()
        // Dispatchers.Main makes the label update on the UI thread; label must already exist, so
        // initView has to run first.
        formatJob = coroutineScope.launch { widgetModel.storageFormat(context).collect { label.text = it } }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        formatJob?.cancel()
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }
}
