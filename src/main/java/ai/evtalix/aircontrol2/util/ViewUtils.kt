package ai.evtalix.aircontrol2.util

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import java.io.File

@JvmName("densityOf")
fun density(context: Context): Float = context.resources.displayMetrics.density

fun Context.density(): Float = density(this)

val Context.density: Float @JvmName("densityValue") get() = density(this)

fun convertDpToPx(density: Float, dp: Float) = dp * density

fun convertPxToDp(density: Float, px: Float) = px / density

fun Double.convertKilometersToFeet() = this * 1000.0 / 0.3048

/** Writes the bitmap as a JPEG to [path] (creating its folder) and returns the path, or null on failure. */
fun Bitmap.saveToFile(path: String): String? = try {
    val file = File(path)
    file.parentFile?.mkdirs()
    file.outputStream().use { compress(Bitmap.CompressFormat.JPEG, 90, it) }
    file.absolutePath
} catch (e: Exception) {
    null
}

@JvmName("saveBitmapToFile")
fun saveToFile(bitmap: Bitmap, path: String) = bitmap.saveToFile(path)

/** Sizes the dialog window to [percentage] % of the screen width. Call once the dialog exists. */
fun DialogFragment.setWidthPercent(percentage: Int, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
    val width = resources.displayMetrics.widthPixels * percentage / 100
    dialog?.window?.setLayout(width, height)
}
