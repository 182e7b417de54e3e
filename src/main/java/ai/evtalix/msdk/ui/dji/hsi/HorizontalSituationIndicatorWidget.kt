package ai.evtalix.msdk.ui.dji.hsi

import ai.evtalix.msdk.databinding.WidgetFpvViewHorizontalSituationIndicatorBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType

/**
 * The full horizontal situation indicator: heading, attitude, gimbal pitch and speed. Simple mode
 * keeps only the heading and the speed.
 */
class HorizontalSituationIndicatorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = WidgetFpvViewHorizontalSituationIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

    fun setDropdownClickListener(listener: View.OnClickListener) {
        binding.dropdownImageView.setOnClickListener(listener)
    }

    /**
     * The gimbal pitch follows the gimbal of the given camera.
     */
    fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        binding.pfdHsiGimbalPitchDisplay.updateCameraSource(cameraIndex, lensType)
    }

    fun setSimpleModeEnable(isEnable: Boolean) {
        val visibility = if (isEnable) View.GONE else View.VISIBLE
        binding.pfdHsiAttitudeDisplay.visibility = visibility
        binding.pfdHsiGimbalPitchDisplay.visibility = visibility
    }
}
