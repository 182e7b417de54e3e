package ai.evtalix.msdk.ui.dji.thermal_settings.isotherm_range

import android.content.Context
import android.util.AttributeSet
import dji.v5.ux.core.ui.RangeSeekBar

/**
 * The isotherm panel's range bar: a [RangeSeekBar] drawn over the palette's colour bar (set
 * through setProgressDrawable), its labels in the user's temperature unit.
 */
class PaletteRangeSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RangeSeekBar(context, attrs)
