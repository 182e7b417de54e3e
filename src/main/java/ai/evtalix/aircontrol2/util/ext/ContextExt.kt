package ai.evtalix.aircontrol2.util.ext

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.widget.Toast

/** Shows a short toast, posting it to the main thread when called from another one. */
fun Context.createToast(message: String) {
    val show = { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
}

/** The size in bytes the content provider reports for this document, or null when unknown. */
fun Uri.getFileSize(context: Context): Long? =
    context.contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
    }
