/*
 * Loads a license string from an app asset and turns on LDM through the DJI SDK's LDMManager,
 * reporting the outcome as a suspending Boolean. checkAndEnableLDM loads the license only when the
 * manager reports none is loaded, then calls enableLDM with the shared exempt-module list, which
 * wraps the SDK callback in a suspended coroutine. addExemptModule and removeExemptModule change
 * that list, re-run the whole check-and-enable path, and undo their change when it fails.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.msdk.BuildConfig
import android.content.Context
import android.util.Log
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.common.ldm.LDMExemptModule
import dji.v5.manager.ldm.LDMManager
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlin.io.readLines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.StateFlow

class DJILDMManager(private val context: Context, private val sdkInitialized: StateFlow<Boolean>) {
    companion object {
        private const val TAG = "DJILDMManager"
    }

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Modules passed to every enable call; changed only by the add and remove methods, each of
     * which reverts its change when enabling fails.
     */
    private val exemptModules: MutableList<LDMExemptModule> = mutableListOf()

    // License file bundled in assets for each build flavor
    val keyLocation = when(BuildConfig.FLAVOR) {
        "stagingRaptor" -> "license_ai.evtalix.ac_pilot_app.staging.txt"
        "productionRaptor" -> "license_ai.evtalix.ac_pilot_app.txt"
        "stagingPlayStore" -> "license_ai.evtalix.aircontrol.staging.txt"
        "productionPlayStore" -> "license_ai.evtalix.aircontrol.txt"
        "productionRc" -> "license_ai.evtalix.ac_pilot_app.rc.txt"
        "stagingRc" -> "license_ai.evtalix.ac_pilot_app.staging.rc.txt"
        else -> "license_ai.evtalix.ac_pilot_app.staging.txt"
    }

    suspend fun checkAndEnableLDM(): Boolean  {
        val ldmManager = LDMManager.getInstance()
        if(!ldmManager.isLDMLicenseLoaded) {
            Log.d(TAG, "checkAndEnableLDM: Loading License")
            val isLDMLicenseLoaded = ldmManager.loadLocalLDMLicenseContent(readLicenseContents())
            // A non-null return from the load call is treated as failure, so the method returns
            // false without enabling; a null return falls through to enableLDM.
            if (isLDMLicenseLoaded != null) {
                return false
            }
        } else {
            Log.d(TAG, "checkAndEnableLDM: License Already Loaded")
        }

        return enableLDM(exemptModules)
    }

    private suspend fun enableLDM(exemptModule: List<LDMExemptModule>): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val ldmManager = LDMManager.getInstance()
            // The isActive checks stop a resume after the caller was cancelled, and the list is
            // spread as varargs, so an empty list passes no exempt modules.
            ldmManager.enableLDM(
                context,
                object: CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        Log.d(TAG, "onSuccess: Enabled LDM")
                        if(continuation.isActive) continuation.resume(true)
                    }

                    override fun onFailure(error: IDJIError) {
                        Log.d(TAG, "onFailure: Failed to enable ldm: ${error.description()}")
                        if(continuation.isActive) continuation.resume(false)
                    }
                },
                *exemptModule.toTypedArray()
            )
        }

    }

    private fun readLicenseContents(): String {
        return try {
            val reader = InputStreamReader(context.assets.open("ldm_keys/$keyLocation"))
            // Only the first line of the asset is used; an empty file or any exception, such as a
            // missing asset, yields an empty string that still goes to the load call.
            val licenseContents = reader.readLines().firstOrNull() ?: ""
            reader.close()
            licenseContents
        } catch (e: Exception) {
            Log.d(TAG, "readLicenseContents: Failed to read license contents: ${e.localizedMessage}")
            ""
        }

    }

    suspend fun addExemptModule(module: LDMExemptModule) {
        // A duplicate returns at once with no new enable attempt.
        if(exemptModules.contains(module)) return
        exemptModules.add(module)
        val wasSuccessful = checkAndEnableLDM()
        if(!wasSuccessful) {
            exemptModules.remove(module)
        }
    }

    suspend fun removeExemptModule(module: LDMExemptModule) {
        val wasRemoved = exemptModules.remove(module)
        if(!wasRemoved) return
        val wasSuccessful = checkAndEnableLDM()
        if(!wasSuccessful) {
            exemptModules.add(module)
        }
    }

}
