package ai.evtalix.msdk.ui.dji.gain_expo.components

import ai.evtalix.msdk.R
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A view for the sliderLayoutGroup Header
 *
 */
class ExpoHeader(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    //region Lifecycle
    init {
        // Inflating with this view as root attaches the header layout's views directly to it.
        inflate(context, R.layout.layout_expo_tuning_group, this)
    }
    //endregion
}
