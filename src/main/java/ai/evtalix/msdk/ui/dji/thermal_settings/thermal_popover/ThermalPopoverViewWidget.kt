/*
 * Builds a popover that switches between a palette selection panel and an isotherm range panel
 * through a segmented button group, and adds a switch that turns isotherm on or off. The switch
 * sends its new state through the widget model. The model's isotherm processor sends the camera's
 * current state back to the switch and resizes the isotherm panel to match. The model is set up
 * when the view is attached and cleaned up when it is detached.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.thermal_popover

import ai.evtalix.aircontrol2.util.convertDpToPx
import ai.evtalix.aircontrol2.util.density
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_settings.isotherm_range.IsothermRangeWidget
import ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.ThermalSelectionPanelWidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch

import androidx.constraintlayout.widget.ConstraintLayout

import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.ui.component.SegmentedButtonGroup

class ThermalPopoverViewWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayoutWidget<Any>(context, attrs, defStyleAttr), ICameraIndex {
    
    
    companion object {
        private const val TAG = "ThermalPopoverViewWidget"
    }
    
    
    /**
     * Created on first access, not when the view is built, from the SDK model and keyed store
     * singletons.
     */
    private val widgetModel: ThermalPopoverViewWidgetModel by lazy {
        ThermalPopoverViewWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }
    
    private var group: SegmentedButtonGroup? = null
    private lateinit var paletteSelectionPanel: ThermalSelectionPanelWidget
    private lateinit var thermalSelectionPanel: IsothermRangeWidget
    private lateinit var isothermSwitch: Switch
    /**
     * True only while the error handler puts the switch back, so the change listener ignores that
     * change made in code and sends no second write.
     */
    private var revertingSwitch = false
    
    /**
     * Set to 0 by initView; nothing in this class reads it.
     */
    var selectIndex: Int = 0

    /**
     * These defaults hold until updateCameraSource replaces them.
     */
    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN
    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM
    override fun getCameraIndex(): ComponentIndexType = cameraIndex
    override fun getLensType(): CameraLensType = lensType
    /**
     * Stores the new source and passes it to both child panels. Those panels are lateinit, so this
     * must not run before initView has found them.
     */
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        paletteSelectionPanel.updateCameraSource(cameraIndex, lensType)
        thermalSelectionPanel.updateCameraSource(cameraIndex, lensType)
    }
    
    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        
        FrameLayout.inflate(context, R.layout.widget_thermal_palette_popover, this)
        paletteSelectionPanel = findViewById(R.id.palette_selection_panel)
        thermalSelectionPanel = findViewById(R.id.thermal_selection_panel)
        isothermSwitch = findViewById(R.id.isotherm_switch)
        group = findViewById(R.id.segmented_button_group)
        
        // The checked id picks the visible panel: stream_selection shows the palette panel, and
        // any other id shows the isotherm panel. The switch becomes INVISIBLE rather than GONE, so
        // it keeps its space in the layout. post delays the change until after the listener
        // returns.
        group?.setOnCheckedChangedListener {
            post {
                when (it) {
                    R.id.stream_selection -> {
                        paletteSelectionPanel.visibility = View.VISIBLE
                        thermalSelectionPanel.visibility = View.GONE
                        isothermSwitch.visibility = View.INVISIBLE
                    }
                    else -> {
                        thermalSelectionPanel.visibility = View.VISIBLE
                        paletteSelectionPanel.visibility = View.GONE
                        isothermSwitch.visibility = View.VISIBLE
                    }
                }
            }
        }
        selectIndex = 0
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            widgetModel.setup()
        }
        // The listener is set here and replaced on each attach. isothermSwitch is lateinit, so
        // initView must have run first.
        isothermSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (revertingSwitch) return@setOnCheckedChangeListener
            widgetModel.setIsothermStatus(isChecked)
                .observeOn(SchedulerProvider.ui())
                .doOnComplete {}
                .doOnError {
                    revertingSwitch = true
                    isothermSwitch.isChecked = !isChecked
                    revertingSwitch = false
                }
                .subscribe({}, {})
        }
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
    }
    
    /**
     * Each isotherm value from the model arrives on the UI thread, sets the switch and resizes the
     * isotherm panel to match.
     */
    override fun reactToModelChanges() {
        addReaction(widgetModel.isothermEnabledProcessor.toFlowable()
            .observeOn(SchedulerProvider.ui())
            .subscribe {
                isothermSwitch.isChecked = it
                resizeIsothermContainer(it)
            })
    }
    
    private fun resizeIsothermContainer(isothermEnabled: Boolean) {
        val layoutParams = thermalSelectionPanel.layoutParams as ConstraintLayout.LayoutParams
        // The panel is 190 dp when isotherm is on and 90 dp when it is off, converted to pixels
        // with the screen density. Reassigning layoutParams makes the view request a new layout.
        val targetHeightDp = if (isothermEnabled) 190f else 90f
        layoutParams.height = convertDpToPx(context.density(), targetHeightDp).toInt()
        thermalSelectionPanel.layoutParams = layoutParams
    }
    
}
