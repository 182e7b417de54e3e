package ai.evtalix.msdk

import android.app.Application
import com.cySdkyc.clx.Helper

/**
 * Installs the SDK helper for the given application.
 */
object MSDKHelper {
   @JvmStatic
   fun install(app: Application) {
      Helper.install(app)
   }
}
