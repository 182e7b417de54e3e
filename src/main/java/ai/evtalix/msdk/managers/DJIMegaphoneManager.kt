/*
 * Wraps the DJI SDK MegaphoneManager singleton: constructing the class registers a listener that
 * keeps the latest megaphone info in a StateFlow, file upload passes progress straight to a caller
 * callback, and play, cancel-upload and work-mode calls become suspending functions that return
 * true on the SDK's success callback and false on failure.
 */
package ai.evtalix.msdk.managers

import android.content.Context
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.megaphone.FileInfo
import dji.v5.manager.aircraft.megaphone.MegaphoneInfo
import dji.v5.manager.aircraft.megaphone.MegaphoneManager
import dji.v5.manager.aircraft.megaphone.UploadType
import dji.v5.manager.aircraft.megaphone.WorkMode
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DJIMegaphoneManager(private val context: Context) {

    /**
     * Holds null until the SDK listener first reports, then the most recent info it delivered.
     */
    private val _megaphoneInfoListener = MutableStateFlow<MegaphoneInfo?>(null)
    val megaphoneInfoListener: StateFlow<MegaphoneInfo?> = _megaphoneInfoListener

    init {
        // Registered in init for each instance and never removed in this class, so every new
        // instance adds another listener.
        MegaphoneManager.getInstance().addMegaphoneInfoListener{
            _megaphoneInfoListener.value = it
        }

    }

    fun pushFileToDrone(filePath: String, completionCallbackWithProgress: CommonCallbacks.CompletionCallbackWithProgress<Int>) {
        val file = File(filePath)
        // The file is sent as a voice upload; the call does not suspend, so completion and
        // progress arrive only through the given callback.
        val fileInfo = FileInfo(UploadType.VOICE_FILE, file, null)
        MegaphoneManager.getInstance().startPushingFileToMegaphone(fileInfo,
            completionCallbackWithProgress)
    }


    suspend fun playSpeaker(): Boolean {
        // The callback result is bridged into the coroutine; the error detail is dropped, and
        // isActive guards against resuming a cancelled caller.
        return suspendCancellableCoroutine {
            MegaphoneManager.getInstance().startPlay(
                object: CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if(it.isActive) it.resume(true)
                    }

                    override fun onFailure(error: IDJIError) {
                        if(it.isActive) it.resume(false)
                    }

                }
            )
        }
    }

    suspend fun cancelUpload(): Boolean {
        return suspendCancellableCoroutine {
            MegaphoneManager.getInstance().cancelPushingFileToMegaphone(
                object: CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if(it.isActive) it.resume(true)
                    }

                    override fun onFailure(error: IDJIError) {
                        if(it.isActive) it.resume(false)
                    }
                }
            )
        }
    }

    suspend fun setSpeakerMode(workMode: WorkMode): Boolean {
        return suspendCancellableCoroutine {
            MegaphoneManager.getInstance().setWorkMode(
                workMode,
                object: CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if(it.isActive) it.resume(true)
                    }

                    override fun onFailure(error: IDJIError) {
                        if(it.isActive) it.resume(false)
                    }
                }
            )
        }
    }

}
