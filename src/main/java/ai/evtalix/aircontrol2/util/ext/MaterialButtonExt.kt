package ai.evtalix.aircontrol2.util.ext

import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.DeterminateDrawable
import com.google.android.material.progressindicator.IndeterminateDrawable

/** Removes any progress drawable shown as the button's icon. */
fun MaterialButton.clearProgressIndicator() {
    icon = null
}

private fun MaterialButton.progressSpec(color: Int) =
    CircularProgressIndicatorSpec(context, null, 0, com.google.android.material.R.style.Widget_Material3_CircularProgressIndicator_ExtraSmall)
        .apply { indicatorColors = intArrayOf(color) }

/** Shows a spinning indicator as the button's icon, or removes it. */
fun MaterialButton.showProgress(show: Boolean, color: Int) {
    icon = if (show) IndeterminateDrawable.createCircularDrawable(context, progressSpec(color)) else null
}

/**
 * Shows a determinate indicator as the button's icon and returns it (its level 0..10000 is the
 * progress), or removes the icon and returns null.
 */
fun MaterialButton.showDeterminateProgress(show: Boolean, color: Int = currentTextColor): DeterminateDrawable<CircularProgressIndicatorSpec>? {
    if (!show) {
        clearProgressIndicator()
        return null
    }
    return DeterminateDrawable.createCircularDrawable(context, progressSpec(color)).also { icon = it }
}
