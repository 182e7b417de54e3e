/*
 * Shows a tappable label that turns the thermal camera's side-by-side view on or off and colors
 * itself to show whether that view is active. The widget owns a ThermalSBSWidgetModel, starting it
 * when attached to a window and stopping it when detached, and skips both in the layout editor.
 * Display mode and picture-in-picture position from the model are combined into one state. From
 * that state the widget computes sbsEnabled and stores it back on the model, where
 * toggleSideBySide reads it to choose the next command. Camera index and lens requests are
 * forwarded to the model.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.side_by_side

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_settings.side_by_side.model.DisplayModePIP
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.getColor
import dji.v5.ux.core.extension.textColor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction

/**
 * The widget provides the ability to enable and disable the side-by-side thermal display mode.
 */
class ThermalSBSWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayoutWidget<Any?>(context, attrs), ICameraIndex {

    //region Fields

    private val widgetModel: ThermalSBSWidgetModel by lazy {
        ThermalSBSWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }

    //endregion
    private var sbsLayout: ConstraintLayout? = null

    private var sbsText: TextView? = null

    //region Lifecycle
    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_thermal_sbs, this)
        sbsLayout = findViewById(R.id.sbs_layout)

        // turn side by side on/off
        sbsText = findViewById(R.id.sbs_title)
        // A tap only sends commands, and the label color changes later, when the camera reports
        // the new mode and position.
        sbsText?.setOnClickListener { widgetModel.toggleSideBySide() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            widgetModel.setup()
        }
    }

    override fun onDetachedFromWindow() {
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
        super.onDetachedFromWindow()
    }

    override fun reactToModelChanges() {
        // combineLatest emits the latest pair whenever either value changes, so the flag is
        // recomputed from both. For example, PIP with SIDE_BY_SIDE gives true and a yellow label,
        // while PIP with another position, or THERMAL_ONLY, gives false and a white label.
        addReaction(Observable.combineLatest(widgetModel.thermalPIPPosition.toObservableOnUI(),
            widgetModel.thermalDisplayMode.toObservableOnUI(),
            BiFunction { pipPosition: ThermalPIPPosition, displayMode: ThermalDisplayMode ->
                DisplayModePIP(
                    displayMode,
                    pipPosition
                )
            }).observeOn(SchedulerProvider.ui()).subscribe { it ->

            widgetModel.sbsEnabled =
                if (it.displayMode != ThermalDisplayMode.PIP || it.pipPosition != ThermalPIPPosition.SIDE_BY_SIDE)
                    false else true
            if (widgetModel.sbsEnabled == true) sbsText?.textColor = getColor(ai.evtalix.aircontrol2.R.color.yellow)
            else sbsText?.textColor = getColor(ai.evtalix.common.R.color.white)
        })
    }
    //endregion

    //region ICameraIndex
    override fun getCameraIndex(): ComponentIndexType {
        return widgetModel.getCameraIndex()
    }

    override fun getLensType(): CameraLensType {
        return widgetModel.getLensType()
    }

    override fun updateCameraSource(
        cameraIndex: ComponentIndexType,
        lensType: CameraLensType
    ) {
        // The model uses the camera index it holds when building its display-mode and position
        // keys, always with the thermal lens.
        widgetModel.updateCameraSource(cameraIndex, lensType)
    }
    //endregion

    companion object {
        private const val TAG = "ThermalSBSWidget"
    }
}
