// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager

import android.content.Context
import dji.v5.common.error.IDJIError
import dji.v5.common.register.DJISDKInitEvent
import dji.v5.manager.interfaces.ISDKManager
import dji.v5.manager.interfaces.SDKManagerCallback
import dji.v5.standin.StandInAircraft

/**
 * Starts the SDK. Registration needs an app key DJI issues, and the stand-in makes none, so
 * registerApp always fails. The product's connection comes from [StandInAircraft].
 */
class SDKManager private constructor() : ISDKManager {

    @Volatile
    internal var callback: SDKManagerCallback? = null
        private set

    /** Reports the start as complete, then a product already plugged in. */
    override fun init(context: Context, callback: SDKManagerCallback) {
        this.callback = callback
        callback.onInitProcess(DJISDKInitEvent.INITIALIZE_COMPLETE, 100)
        if (StandInAircraft.isConnected) callback.onProductConnect(StandInAircraft.PRODUCT_ID)
    }

    override fun registerApp() {
        callback?.onRegisterFailure(IDJIError.of("REGISTRATION_REFUSED", "The app key was not accepted"))
    }

    override fun destroy() {
        callback = null
    }

    companion object {
        private val instance = SDKManager()

        @JvmStatic
        fun getInstance(): SDKManager = instance
    }
}
