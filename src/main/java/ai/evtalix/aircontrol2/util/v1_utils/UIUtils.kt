package ai.evtalix.aircontrol2.util.v1_utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt

object UIUtils {
    private lateinit var appContext: Context

    /** Called once by the application so [getAppContext] can answer. */
    fun setAppContext(context: Context) {
        appContext = context.applicationContext
    }

    fun getAppContext(): Context = appContext

    /** Pixels for [dp] at the screen's density, rounded. */
    fun convertDpToPixel(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    fun hideKeyboard(view: View) {
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Draws the drawable at its intrinsic size (vectors included) into a new bitmap. */
    fun bitmapFromDrawableRes(context: Context, @DrawableRes id: Int): Bitmap {
        val drawable = AppCompatResources.getDrawable(context, id)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
