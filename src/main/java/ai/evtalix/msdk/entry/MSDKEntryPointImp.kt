/*
 * Implements MSDKEntryPoint around an injected Application and obtains a DJIManager from the
 * application-level Hilt component through the nested HiltDeps interface.
 */
package ai.evtalix.msdk.entry

import ai.evtalix.aircontrol2.MSDKEntryPoint
import ai.evtalix.msdk.managers.DJIManager
import android.app.Application
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject

class MSDKEntryPointImp @Inject constructor(val application: Application) :
    MSDKEntryPoint {

    /**
     * Resolved on first read, then reused.
     */
    private val djiManager: DJIManager by lazy {
        EntryPointAccessors.fromApplication(
            application,
            HiltDeps::class.java
        ).djiManager()
    }

    interface HiltDeps {
        fun djiManager(): DJIManager
    }
}
