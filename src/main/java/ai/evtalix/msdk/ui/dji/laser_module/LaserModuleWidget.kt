/*
 * Shows two tappable containers that set the camera's laser work mode to always-on or on-demand,
 * and highlights the container that matches the current mode. A tap goes through setMode to the
 * model's Completable setter. The highlight comes from the model's mode stream in
 * reactToModelChanges, not from the tap itself. The model is set up on attach and cleaned up on
 * detach, and camera-source calls are passed straight to it.
 */
package ai.evtalix.msdk.ui.dji.laser_module

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.LinearLayoutWidget
import ai.evtalix.msdk.ui.dji.night_mode.NightModeWidget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import dji.sdk.keyvalue.value.camera.LaserWorkMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

class LaserModuleWidget @JvmOverloads constructor(
    private val context: Context, attrs: AttributeSet?
) : LinearLayoutWidget<NightModeWidget.ModelState>(context, attrs),
    ICameraIndex {
    //region Fields
    private val widgetModel by lazy {
        // The model is created lazily on first access, so attach, reactions and clicks all share
        // this one instance.
        LaserModuleWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }
    /**
     * Both containers are lateinit and are assigned in initView; touching them before the layout
     * is inflated throws.
     */
    private lateinit var enhanced: LinearLayout
    private lateinit var onDemand: LinearLayout
    //endregion

    private fun setMode(mode: LaserWorkMode) {
        // The subscription is registered with the widget so that it is disposed with it. A failed
        // write is only logged, and the empty error handler keeps the error from going further.
        // Colors are not changed here; they change only when the mode stream emits a new value.
        addDisposable(widgetModel.setLaserWorkMode(mode)
            .observeOn(SchedulerProvider.ui())
            .doOnError {
                Log.i(TAG, "onClickListener: Could not set mode.")
            }
            .subscribe({}, {}))
    }

    //region Lifecycle
    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The layout is attached to this view, so the findViewById calls below can resolve the
        // containers.
        LayoutInflater.from(context).inflate(R.layout.widget_laser_module, this, true)
        enhanced = findViewById(R.id.enhanced_container)
        onDemand = findViewById(R.id.on_demand_container)

        enhanced.setOnClickListener {
            setMode(LaserWorkMode.OPEN_ALWAYS)
        }

        onDemand.setOnClickListener {
            setMode(LaserWorkMode.OPEN_ON_DEMAND)
        }
    }

    override fun reactToModelChanges() {
        // Each emitted mode repaints both containers. For example, OPEN_ALWAYS turns enhanced blue
        // and onDemand grey. The stream's starting value, UNKNOWN, falls into the else branch and
        // leaves both backgrounds as they were.
        addReaction(widgetModel.getLaserWorkMode()
            .observeOn(SchedulerProvider.ui())
            .subscribe { mode ->
                val grey = ContextCompat.getColor(context, ai.evtalix.aircontrol2.R.color.dji_background)
                val blue = ContextCompat.getColor(context, ai.evtalix.aircontrol2.R.color.blue)

                when (mode) {
                    LaserWorkMode.OPEN_ALWAYS -> {
                        enhanced.setBackgroundColor(blue)
                        onDemand.setBackgroundColor(grey)
                    }
                    LaserWorkMode.OPEN_ON_DEMAND -> {
                        enhanced.setBackgroundColor(grey)
                        onDemand.setBackgroundColor(blue)
                    }
                    else -> {

                    }
                }


        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // setup runs after super, so the key binding uses whatever camera index the model holds at
        // attach time.
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        // The model is cleaned up before super so its bindings end while the view is still
        // attached.
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }
    //endregion

    //region ICameraIndex
    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.getCameraIndex()
    }

    override fun getLensType(): CameraLensType? {
        return widgetModel.getLensType()
    }

    /**
     * The model stores the new index and lens and then restarts.
     */
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }
    //endregion

    companion object {

        private const val TAG = "LaserModuleWidget"
    }
}
