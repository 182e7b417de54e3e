/*
 * Builds the gain and expo tuning panel: it inflates a layout, creates nine tuning sliders and one
 * header view in code, and appends them in a fixed order to the layout's slider container. Every
 * child receives the same context and attribute set as this group, so the GainExpoGroup
 * flight-mode attribute that each slider reads decides the mode for all of them at once. The reset
 * button is wired to a handler that calls resetSettingValue on each slider in turn.
 */
package ai.evtalix.msdk.ui.dji.gain_expo.components

import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.BrakeSensitivitySlider
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.ExpoPitchRollSlider
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.ExpoUpDownSlider
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.ExpoYawSlider
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.HorizontalSpeedSlider
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.MaxAngularVelocitySlider
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.MaxAscentSpeedSlider
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.MaxDescentSpeedSlider
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.YawSmoothnessSlider
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * View container for setting various flight performance values. These include speed, angular velocity,
 * yaw smoothness, brake sensitivity and stick expo sliders, with a button to reset them to their defaults.
 */
class GainExpoSliderGroup(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Bound from the inflated layout in init; its click handler is the only caller of
     * resetDefaultSettings.
     */
    private lateinit var resetDefaultsButton: MaterialButton

    /**
     * Slider references are kept so resetDefaultSettings can reach them after they are added to
     * the container; they are lateinit because they are only created inside init.
     */
    private lateinit var horizontalSpeedSlider: HorizontalSpeedSlider
    private lateinit var ascentSpeedSlider: MaxAscentSpeedSlider
    private lateinit var descentSlider: MaxDescentSpeedSlider
    private lateinit var angularVelocitySlider: MaxAngularVelocitySlider
    private lateinit var yawSmoothnessSlider: YawSmoothnessSlider
    private lateinit var brakeSensitivitySlider: BrakeSensitivitySlider
    private lateinit var expoPitchRollSlider: ExpoPitchRollSlider
    private lateinit var expoYawSlider: ExpoYawSlider
    private lateinit var expoUpDownSlider: ExpoUpDownSlider
    private lateinit var expoHeader: ExpoHeader

    //region Lifecycle
    init {
        // inflate attaches the layout to this view and returns this group as the root, so the
        // findViewById lookups below search the inflated hierarchy.
        inflate(context, R.layout.widget_expo_slider_group, this).apply {
            findViewById<LinearLayout>(R.id.sliderLayoutGroup).also { sliderGroup ->
                resetDefaultsButton = findViewById(R.id.resetSliderSettingsButton)
                // The sliders this handler resets are assigned further down in this same init
                // block.
                resetDefaultsButton.setOnClickListener {
                    resetDefaultSettings()
                }

                // Passing attrs forwards this group's XML attributes, including the flight-mode
                // attribute, to each slider; if attrs is null, the sliders skip building their
                // models. Each child gets a generated id, so it has its own id within the
                // hierarchy.
                horizontalSpeedSlider = HorizontalSpeedSlider(context, attrs).apply {
                    id = generateViewId()
                }
                ascentSpeedSlider = MaxAscentSpeedSlider(context, attrs).apply {
                    id = generateViewId()
                }
                descentSlider = MaxDescentSpeedSlider(context, attrs).apply {
                    id = generateViewId()
                }
                angularVelocitySlider = MaxAngularVelocitySlider(context, attrs).apply {
                    id = generateViewId()
                }
                yawSmoothnessSlider = YawSmoothnessSlider(context, attrs).apply {
                    id = generateViewId()
                }
                brakeSensitivitySlider = BrakeSensitivitySlider(context, attrs).apply {
                    id = generateViewId()
                }
                expoPitchRollSlider = ExpoPitchRollSlider(context, attrs).apply {
                    id = generateViewId()
                }
                expoYawSlider = ExpoYawSlider(context, attrs).apply {
                    id = generateViewId()
                }
                expoUpDownSlider = ExpoUpDownSlider(context, attrs).apply {
                    id = generateViewId()
                }
                // The header is not a slider and has nothing to reset; its 16dp top padding
                // separates the expo section from the sliders above it.
                expoHeader = ExpoHeader(context, attrs).apply {
                    id = generateViewId()
                    setPadding(0, UIUtils.convertDpToPixel(16f), 0, 0)
                }

                ("Adding Sliders to Layout").also {
                    // Insertion order is display order: six speed and sensitivity sliders, then
                    // the header, then the three expo sliders.
                    sliderGroup.addView(horizontalSpeedSlider)
                    sliderGroup.addView(ascentSpeedSlider)
                    sliderGroup.addView(descentSlider)
                    sliderGroup.addView(angularVelocitySlider)
                    sliderGroup.addView(yawSmoothnessSlider)
                    sliderGroup.addView(brakeSensitivitySlider)
                    sliderGroup.addView(expoHeader)
                    sliderGroup.addView(expoPitchRollSlider)
                    sliderGroup.addView(expoYawSlider)
                    sliderGroup.addView(expoUpDownSlider)
                }
            }
        }
    }
    //endregion

    //region User Interaction

    /**
     * Reset all of the settings back to their default values
     */
    private fun resetDefaultSettings() {
        // Covers all nine sliders. A slider added to the group must also be added here, or the
        // reset button will not restore it.
        horizontalSpeedSlider.resetSettingValue()
        ascentSpeedSlider.resetSettingValue()
        descentSlider.resetSettingValue()
        angularVelocitySlider.resetSettingValue()
        yawSmoothnessSlider.resetSettingValue()
        brakeSensitivitySlider.resetSettingValue()
        expoPitchRollSlider.resetSettingValue()
        expoYawSlider.resetSettingValue()
        expoUpDownSlider.resetSettingValue()
    }
    //endregion
}
