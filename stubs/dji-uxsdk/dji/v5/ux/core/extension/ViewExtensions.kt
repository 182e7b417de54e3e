// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.extension

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import dji.v5.ux.core.util.ViewUtil

/** Shows a short toast from any thread. */
fun View.showShortToast(text: String) = ViewUtil.showToast(context, text)

fun View.showShortToast(@StringRes id: Int) = showShortToast(context.getString(id))

fun View.getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

fun View.getColor(@ColorRes id: Int): Int = context.getColor(id)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

fun View.hide() {
    visibility = View.GONE
}

fun View.toggleVisibility() {
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

object ViewExtensions {
    @JvmStatic
    fun showShortToast(view: View, text: String) = view.showShortToast(text)
}
