/*
 * Records voice for the aircraft megaphone, streams each encoded chunk to it live through
 * MegaphoneManager, and can replay the recording locally or start megaphone playback.
 * startAudioRecording clears old files, opens real-time transmission, builds a
 * MegaphoneAudioHandler whose callback queues every chunk on a single-threaded scope, and
 * publishes the new file pair. stopAudioRecording then stops the handler, appends end-of-data and
 * records the duration and result. UI state is exposed as StateFlows for playback, files,
 * streaming and one-shot toast messages, and each SDK completion callback is wrapped as a suspend
 * function that resumes with true or false.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.voice

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.encoders.MegaphoneAudioHandler
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.AudioFileInfo
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.MegaphoneRecordFiles
import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.common.recorder.EncodedDataCallback
import dji.v5.manager.aircraft.megaphone.MegaphoneManager
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

typealias MegaphoneFiles = MegaphoneRecordFiles

class MegaphoneVoiceWidgetModel(djiSdkModel: DJISDKModel, keyedStore: ObservableInMemoryKeyedStore) :
    WidgetModel(djiSdkModel, keyedStore) {

    companion object {
        private const val TAG = "MegaphoneVoiceWidgetMod"
    }

    /**
     * Created by playAudio and released by stopAudio, or at the start of a new recording, so
     * playback does not overlap a fresh recording.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Replaced on every startAudioRecording. It stays null if construction threw, and
     * stopAudioRecording then skips the handler call.
     */
    private var megaphoneAudioHandler: MegaphoneAudioHandler? = null

    private val _isPlayingAudio = MutableStateFlow(false)
    val isPlayingAudio = _isPlayingAudio.asStateFlow()

    private val _megaphoneFiles = MutableStateFlow<MegaphoneFiles?>(null)
    val megaphoneFiles = _megaphoneFiles.asStateFlow()

    private val _isLiveStreaming = MutableStateFlow(false)
    val isLiveStreaming = _isLiveStreaming.asStateFlow()

    /**
     * Each failure sets a new SingleEvent wrapping a string resource id. The flow keeps only the
     * most recent message.
     */
    private val _toastEvent = MutableStateFlow<SingleEvent<Int>?>(null)
    val toastEvent = _toastEvent.asStateFlow()

    /**
     * SupervisorJob keeps one failed chunk send or deletion from cancelling the other jobs in this
     * scope. One thread at a time runs its jobs in launch order, so the chunks go out in the order
     * they were encoded.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob())

    override fun inSetup() {
    }

    override fun inCleanup() {
    }

    /**
     * Order matters: the player is released, old files are queued for deletion, and only then are
     * new files created. A failed prepare only shows a toast, and recording still proceeds.
     */
    suspend fun startAudioRecording(context: Context) {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null

        deleteOldRecordings("${context.filesDir.absolutePath}/audio/recordings")

        val megaphoneFiles = setupAudioFile(context)

        val prepared = prepareAudioToMegaphone()
        if (!prepared) {
            _toastEvent.emit(SingleEvent(R.string.failed_to_prepare_megaphone_for_audio))
        }

        // If setupAudioFile returned null, the handler receives empty path strings.
        megaphoneAudioHandler = try {
            MegaphoneAudioHandler(
                // Forward each encoded chunk to the megaphone as it arrives
                EncodedDataCallback { data, size ->
                    coroutineScope.launch {
                        // Each encoded chunk is sent in its own coroutine, in order, and the success
                        // flag it returns is not checked.
                        transferAudioToDrone(data, size)
                    }
                },
                megaphoneFiles?.raw?.filePath ?: "",
                megaphoneFiles?.standard?.filePath ?: ""
            )
        } catch(e: Exception) {
            e.printStackTrace()
            null
        }

        // megaphoneFiles is published only once the handler exists. Until then, observers keep the
        // previous value.
        if (megaphoneAudioHandler != null) {
            megaphoneAudioHandler?.startRecording()

            _megaphoneFiles.value = megaphoneFiles
        } else {
            _toastEvent.emit(SingleEvent(R.string.failed_to_start_audio_recording))
        }
    }

    /**
     * success reflects only whether the end-of-data append succeeded. If no files were published,
     * megaphoneFiles stays null because copy is never called.
     */
    suspend fun stopAudioRecording(recordingDuration: Long) {
        megaphoneAudioHandler?.stopRecording()

        val stopped = stopAudioTransferToDrone()
        if (!stopped) {
            _toastEvent.emit(SingleEvent(R.string.failed_to_stop_audio_transfer_to_drone))
        }

        // Update megaphone files metadata
        _megaphoneFiles.value = megaphoneFiles.value?.copy(
            length = recordingDuration,
            isRecording = false,
            success = (stopped)
        )
    }

    /**
     * Both files share one millisecond timestamp, so time 1234 yields 1234.opus as the standard
     * file and 1234.wav as the raw file in the same folder. The remaining constructor arguments
     * are null, true and true. Any IOException gives null.
     */
    private fun setupAudioFile(context: Context): MegaphoneFiles? {
        try {
            val outputFilePath = "${context.filesDir.absolutePath}/audio/recordings"
            val file = File(outputFilePath)
            if (!file.exists()) {
                file.mkdirs()
            }

            val outputFileExtension = ".opus"
            val time = System.currentTimeMillis()
            val encodedOutputFile = File("$outputFilePath/$time$outputFileExtension")
            // The Boolean result of createNewFile is not checked, so an already existing file is
            // reused as is.
            encodedOutputFile.createNewFile()
            val decodedOutputFileExtension = ".wav"
            val decodedOutputFile = File("$outputFilePath/$time$decodedOutputFileExtension")
            decodedOutputFile.createNewFile()

            val standardizedFile = AudioFileInfo(
                encodedOutputFile.absolutePath,
                encodedOutputFile.name,
                outputFileExtension
            )

            val rawAudioFile = AudioFileInfo(
                decodedOutputFile.absolutePath,
                decodedOutputFile.name,
                decodedOutputFileExtension
            )

            return MegaphoneRecordFiles(
                standardizedFile,
                rawAudioFile,
                null,
                true,
                true
            )
        } catch (e: IOException) {
            e.printStackTrace()
            Log.d(TAG, "setupAudioFile: Error: ${e.localizedMessage}")
            return null
        }
    }

    /**
     * Plays the raw (.wav) path of the current files. isPlayingAudio turns true only after start
     * succeeds, and it is cleared by the completion listener or by stopAudio. Any exception
     * returns false and leaves the new player in mediaPlayer.
     */
    fun playAudio(): Boolean {
        mediaPlayer = MediaPlayer()
        try {
            val fileName = megaphoneFiles.value?.raw?.filePath
            mediaPlayer?.setDataSource(fileName)
            mediaPlayer?.prepare()
            mediaPlayer?.start()

            _isPlayingAudio.value = true
            mediaPlayer?.setOnCompletionListener {
                _isPlayingAudio.value = false
            }

            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The playing flag is cleared even if stop or release throws.
     */
    fun stopAudio() {
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        _isPlayingAudio.value = false
    }

    /**
     * The isActive guard ignores a callback that arrives after cancellation, so the continuation
     * is resumed at most once.
     */
    private suspend fun prepareAudioToMegaphone(): Boolean = suspendCancellableCoroutine { cont ->
        MegaphoneManager.getInstance().startRealTimeTransmission(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                if (cont.isActive) cont.resume(true)
            }

            override fun onFailure(error: IDJIError) {
                if (cont.isActive) cont.resume(false)
            }
        })
    }

    /**
     * Runs on the single-threaded scope. Suspending frees that thread, so the next chunk's send
     * can start before this one's reply arrives.
     */
    internal suspend fun transferAudioToDrone(
        buffer: ByteArray,
        size: Int,
    ): Boolean = suspendCancellableCoroutine { cont ->
        MegaphoneManager.getInstance().sendRealTimeDataToMegaphone(
            buffer, size, object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    if (cont.isActive) cont.resume(true)
                }

                override fun onFailure(error: IDJIError) {
                    if (cont.isActive) cont.resume(false)
                }
            })
    }

    /**
     * Marks the end of the real-time stream. Its result becomes the success field of the stopped
     * recording.
     */
    private suspend fun stopAudioTransferToDrone(): Boolean = suspendCancellableCoroutine { cont ->
        MegaphoneManager.getInstance().appendEOFToRealTimeData(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                if (cont.isActive) cont.resume(true)
            }

            override fun onFailure(error: IDJIError) {
                if (cont.isActive) cont.resume(false)
            }
        })
    }


    /**
     * Returns at once. The result arrives later, and only a failure is reported, through
     * toastEvent.
     */
    fun playBroadcast() {
        coroutineScope.launch {
            val streaming = playBroadcastAsync()
            if (!streaming) {
                _toastEvent.emit(SingleEvent(R.string.failed_to_broadcast_audio))
            }
        }
    }

    private suspend fun playBroadcastAsync(): Boolean = suspendCancellableCoroutine { cont ->
        MegaphoneManager.getInstance()
            .startPlay(object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    if (cont.isActive) cont.resume(true)
                }

                override fun onFailure(error: IDJIError) {
                    if (cont.isActive) cont.resume(false)
                }
            })
    }

    /**
     * copyTo does not overwrite, so if outputDir already holds a file named 1234.wav, the copy
     * throws an IOException subtype and the method returns false. A missing source file also
     * returns false.
     */
    fun saveAudio(targetFile: String, outputDir: String): Boolean {
        try {
            val from = File(targetFile)
            val to = File(outputDir, from.name)
            from.copyTo(to)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Asynchronous, and quietly does nothing when the folder does not exist yet.
     */
    private fun deleteOldRecordings(directory: String) {
        val dir = File(directory)
        if (dir.exists()) {
            // The listing is taken before the launch. Files created afterwards by setupAudioFile
            // are not in it and survive the deletion.
            val files = dir.listFiles()
            coroutineScope.launch {
                files?.forEach { file ->
                    file.delete()
                }
            }
        }
    }

    fun setMegaphoneFiles(megaphoneFiles: MegaphoneFiles?) {
        _megaphoneFiles.value = megaphoneFiles
    }

    /**
     * isLiveStreaming changes only here, and nothing in this class reads it.
     */
    fun setIsStreaming(isStreaming:Boolean) {
        _isLiveStreaming.value = isStreaming
    }
}
