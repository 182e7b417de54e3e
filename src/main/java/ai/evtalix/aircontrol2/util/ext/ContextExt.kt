package ai.evtalix.aircontrol2.util.ext

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows a short toast, posting it to the main thread when called from another one. */
fun Context.createToast(message: String) {
    val show = { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
}
