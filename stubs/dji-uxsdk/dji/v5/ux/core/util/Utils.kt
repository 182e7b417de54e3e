// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** The UX SDK's shared preferences; initialize may be called any number of times. */
object UxSharedPreferencesUtil {
    @Volatile
    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun initialize(context: Context) {
        if (preferences == null) preferences = context.applicationContext.getSharedPreferences("uxsdk_prefs", Context.MODE_PRIVATE)
    }
}

object ViewUtil {
    /** Shows a short toast from any thread. */
    @JvmStatic
    fun showToast(context: Context, text: String) {
        val app = context.applicationContext
        Handler(Looper.getMainLooper()).post { Toast.makeText(app, text, Toast.LENGTH_SHORT).show() }
    }
}

class SettingDefinitions {
    enum class GimbalIndex { PORT }
}
