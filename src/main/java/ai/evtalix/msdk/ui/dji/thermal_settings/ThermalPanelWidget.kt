/*
 * Hosts a thermal palette bar inside a DJI UX constraint-layout widget and shows it only while the
 * thermal lens is the selected source. initView inflates the layout and binds the bar.
 * updateCameraSource stores the camera index and lens, forwards them to the bar, then sets
 * visibility.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_settings.palette_bar.ThermalPaletteBarPanel
import android.content.Context
import android.util.AttributeSet
import android.view.View
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget

class ThermalPanelWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayoutWidget<Any>(context, attrs, defStyleAttr), ICameraIndex
{
    companion object {
        private const val TAG = "ThermalPanelWidget";
    }

    // Bound in initView. Reading it earlier, for example through updateCameraSource, throws
    // UninitializedPropertyAccessException.
    private lateinit var widgetThermalPaletteBar : ThermalPaletteBarPanel;

    // These defaults hold until updateCameraSource runs, and visibility stays untouched until
    // then.
    var mCameraIndex = ComponentIndexType.LEFT_OR_MAIN;
    override fun getCameraIndex() = mCameraIndex;
    var mLensType = CameraLensType.CAMERA_LENS_ZOOM;
    override fun getLensType() = mLensType;

    override fun getIdealDimensionRatioString(): String? = null;

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        mCameraIndex = cameraIndex;
        mLensType = lensType;
        widgetThermalPaletteBar.updateCameraSource(cameraIndex, lensType);

        // INVISIBLE rather than GONE keeps the panel's layout space reserved.
        visibility = if (lensType == CameraLensType.CAMERA_LENS_THERMAL)
            View.VISIBLE
        else
            View.INVISIBLE;
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_panel_thermal, this)
        widgetThermalPaletteBar = findViewById(R.id.widget_thermal_palette_bar);
        setBackgroundResource(R.drawable.uxsdk_background_black_rectangle);
    }

    // There is no model to observe, so every state change arrives through updateCameraSource.
    override fun reactToModelChanges() = Unit;
}
