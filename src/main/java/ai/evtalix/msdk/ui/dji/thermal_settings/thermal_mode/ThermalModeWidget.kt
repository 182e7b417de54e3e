/*
 * Shows the temperature range of the thermal lens's current gain mode, and switches the gain mode
 * when the widget is tapped. The model starts when the view attaches and stops when it detaches.
 * While the model runs, its mode and range streams are combined into one label built from the low
 * and high bounds of the active mode. A tap swaps the label for a spinner, asks the model to flip
 * the mode, and brings the label back when that request ends. Camera source queries and updates go
 * straight to the model.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.thermal_mode

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_settings.thermal_mode.model.ThermalRangeMode
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import dji.sdk.keyvalue.value.camera.ThermalGainMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.showShortToast
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * Widget to display and allow changing the thermal mode.
 */

class ThermalModeWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayoutWidget<Any>(context, attrs), ICameraIndex {
    /**
     * Built on first access, then shared by setup, cleanup, the reaction, the click handler and
     * the camera source calls.
     */
    private val widgetModel by lazy {
        ThermalModeWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }

    private var modeText: TextView? = null
    private var progressIndicator: CircularProgressIndicator? = null
    private var thermalTitle: TextView? = null
    private var textLayout: LinearLayout? = null
    private var modeWidgetLayout: ConstraintLayout? = null

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_thermal_mode, this)

        modeText = findViewById(R.id.mode_text)
        progressIndicator = findViewById(R.id.progress_indicator)
        thermalTitle = findViewById(R.id.thermal_mode_title)
        textLayout = findViewById(R.id.text_layout)
        modeWidgetLayout = findViewById(R.id.mode_widget_layout)
        modeWidgetLayout?.apply {
            setOnClickListener {
                // The spinner replaces the text until the change finishes. Success hides it only
                // after COMPLETION_DELAY (3000 ms). RxJava's delay does not hold back errors by
                // default, so a failure restores the text and shows the toast at once. The delay
                // runs on a background scheduler, so the views are touched back on the UI thread.
                displayProgress(true)
                // The Completable only runs because it is subscribed at the end. The empty
                // handlers there keep an error that doOnError has already handled from reaching
                // RxJava's global error handler.
                widgetModel.toggleThermalMode()
                    .delay(COMPLETION_DELAY, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.ui())
                    .doOnComplete {
                        displayProgress(false)
                    }
                    .doOnError {
                        displayProgress(false)
                        // The qualifier makes the widget the receiver, because inside apply a
                        // plain this would be the clicked layout.
                        this@ThermalModeWidget.showShortToast(
                            context.getString(ai.evtalix.aircontrol2.R.string.couldnt_change_thermal_mode)
                        )
                    }.subscribe({}, {})
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isInEditMode is true in the layout editor preview, so the model is neither set up nor
        // cleaned up there.
        if (!isInEditMode) {
            widgetModel.setup()
        }
    }

    override fun onDetachedFromWindow() {
        // Cleanup runs before super, the reverse of attach, where setup runs after super.
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
        super.onDetachedFromWindow()
    }

    override fun reactToModelChanges() {
        // combineLatest waits for one value from each stream, then emits again whenever either one
        // changes, so the label follows both the mode and the range.
        addReaction(
            Observable.combineLatest(
                widgetModel.thermalMode.toObservableOnUI(),
                widgetModel.thermalModeRange.toObservableOnUI(),
            ) { thermalMode, thermalModeRange -> ThermalRangeMode(thermalMode, thermalModeRange) }
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    // For example, with mode LOW and low-gain bounds of -20.0 and 150.0, low and
                    // high become -20.0 and 150.0. Any mode other than LOW or HIGH gives null for
                    // both.
                    val (low, high) = when (it.mode) {
                        ThermalGainMode.LOW -> it.range.lowGainMin to it.range.lowGainMax
                        ThermalGainMode.HIGH -> it.range.highGainMin to it.range.highGainMax
                        else -> null to null
                    }
                    val modeString = if (low != null && high != null) {
                        // Each bound goes through toInt, so a fractional bound such as 149.7 is
                        // shown as 149.
                        context.getString(
                            ai.evtalix.aircontrol2.R.string.one_tilde_two,
                            "${low.toInt()}",
                            "${high.toInt()}"
                        )
                    } else {
                        // Reached for UNKNOWN, the model's initial mode, and for any other mode
                        // that has no matching bounds.
                        context.getString(ai.evtalix.aircontrol2.R.string.unknown)
                    }
                    modeText?.text = modeString
                }
        )
    }

    /**
     * Swaps the label and the spinner. INVISIBLE rather than GONE keeps the hidden view's space,
     * so the layout does not shift.
     */
    private fun displayProgress(value: Boolean) {
        if (value) {
            textLayout?.visibility = View.INVISIBLE
            progressIndicator?.visibility = View.VISIBLE
        } else {
            progressIndicator?.visibility = View.INVISIBLE
            textLayout?.visibility = View.VISIBLE
        }
    }

    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.lensType
    }

    override fun updateCameraSource(
        cameraIndex: ComponentIndexType,
        lensType: CameraLensType
    ) {
        // The model reads cameraIndex when it binds its keys in inSetup and when it writes a new
        // gain mode.
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }

    companion object {
        private const val TAG = "ThermalModeWidget"

        private const val COMPLETION_DELAY = 3000L
    }
}
