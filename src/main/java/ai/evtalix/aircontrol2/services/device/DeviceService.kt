package ai.evtalix.aircontrol2.services.device

import android.os.Build
import java.util.TimeZone

/**
 * Facts about the phone or controller the app runs on, for the equipment log.
 */
object DeviceService {
    fun getTimezone(): String = TimeZone.getDefault().id
    fun getOsVersion(): String = "Android ${Build.VERSION.RELEASE}"
    fun getManufacturer(): String = Build.MANUFACTURER
    fun getModel(): String = Build.MODEL
    fun getVersion(): String = Build.VERSION.SDK_INT.toString()
}
