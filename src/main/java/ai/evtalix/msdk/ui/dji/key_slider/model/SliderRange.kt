/*
 * Float bounds, step size and starting position for one slider.
 */
package ai.evtalix.msdk.ui.dji.key_slider.model

data class SliderRange(
    val from: Float,
    val to: Float,
    val step: Float,
    val defaultValue: Float
)
