/*
 * Turns text into speech and plays it on the drone megaphone. sendTTS starts a coroutine on the IO
 * dispatcher that asks the repository to build an audio file, pushes that file to the aircraft
 * through the megaphone manager, and then starts playback. Progress, toast message ids and a
 * success signal reach the UI through state flows. The running job and cancelTextToSpeechJob share
 * textToSpeechJob and currentDirectory, so either one can delete the temporary files in the output
 * directory.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.tts

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.services.network.NetworkConnection
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.model.TTSProgressState
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.TTSRepository
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model.GetTTSListener
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model.TextToSpeechStep

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import java.io.File

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@HiltViewModel
class MegaphoneTTSViewModel @Inject constructor(
    private val djiManager: DJIManager,
    private val ttsRepository: TTSRepository,
    private val networkConnection: NetworkConnection
): ViewModel() {
    companion object {
        private const val TAG = "MegaphoneTTSViewModel"
    }
    /**
     * Starts as null. Each toast posts a new SingleEvent that holds a string resource id.
     */
    private val _toastEvent = MutableStateFlow<SingleEvent<Int>?>(null)
    val toastEvent: StateFlow<SingleEvent<Int>?> get() = _toastEvent
    private val _successEvent = MutableStateFlow<SingleEvent<Unit>?>(null)
    val successEvent: StateFlow<SingleEvent<Unit>?> get() = _successEvent

    val connectionStatus: StateFlow<Boolean> = networkConnection.connectionStatus
    val droneConnection: StateFlow<Boolean> = djiManager.droneConnected
    private val _ttsProgressState: MutableStateFlow<TTSProgressState> = MutableStateFlow(
        TTSProgressState()
    )
    val ttsProgressState: StateFlow<TTSProgressState> get() = _ttsProgressState

    private val _ttsCharacterCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val ttsCharacterCount: StateFlow<Int> get() =  _ttsCharacterCount
    /**
     * Holds the job of the latest request. While it is non-null, sendToastEvent is allowed to post
     * toasts.
     */
    private var textToSpeechJob: Job? = null
    /**
     * Holds the output directory of the request in flight, so cancelling it can delete its
     * temporary files. It is cleared after each cleanup.
     */
    private var currentDirectory: String? = null

    fun updateCharacterCount(count: Int) {
        _ttsCharacterCount.value = count
    }

    fun sendTTS(text: String, speed: Float, outputPath: String, fileName: String) {
        currentDirectory = outputPath

        // Only one request runs at a time, so the previous job is cancelled before the new one
        // replaces it.
        textToSpeechJob?.cancel()
        textToSpeechJob = viewModelScope.launch(Dispatchers.IO) {
            // Resets the UI to step NONE with progress 0 before synthesis begins.
            updateTextToSpeechUI(TTSProgressState(0, TextToSpeechStep.NONE))
            val directoryFile = File(outputPath)
            if (!directoryFile.exists()) {
                directoryFile.mkdirs()
            }

            // Step reports from the repository carry no percentage, so progress is set to 0 at
            // each step.
            val uploadProgressListener = object : GetTTSListener {
                override fun onUpdate(step: TextToSpeechStep) {
                    updateTextToSpeechUI(TTSProgressState(progress = 0, step = step))
                }
            }

            val filePath = ttsRepository.getTTS(text, speed,
                outputPath, fileName,
                ttsListener = uploadProgressListener)
            // A null file means synthesis failed. The UI shows ERROR and a toast is posted instead
            // of uploading.
            filePath?.let {
                uploadTTS(outputPath, it.absolutePath)
            } ?: run {
                updateTextToSpeechUI(TTSProgressState(
                    progress = 0,
                    step = TextToSpeechStep.ERROR
                ))
                sendToastEvent(R.string.couldn_t_convert_text_to_speech)
                return@launch
            }
        }
    }

    /**
     * Turns the callback-based DJI upload into a suspend call that returns true on success and
     * false on failure. The isActive checks keep a cancelled continuation from being resumed. Each
     * progress update shows UPLOADING, with a null progress shown as 0.
     */
    private suspend fun pushTTSFile(filePath: String): Boolean = suspendCancellableCoroutine { cont ->
        val uploadProgressListener: CommonCallbacks.CompletionCallbackWithProgress<Int> = object :
            CommonCallbacks.CompletionCallbackWithProgress<Int> {
            override fun onProgressUpdate(progress: Int?) {
                updateTextToSpeechUI(TTSProgressState(progress = progress ?: 0, step = TextToSpeechStep.UPLOADING))
            }

            override fun onSuccess() {
                if(cont.isActive) cont.resume(true)
            }

            override fun onFailure(error: IDJIError) {
                if(cont.isActive) cont.resume(false)
            }
        }
        djiManager.megaphoneManager.pushFileToDrone(filePath, uploadProgressListener)
    }

    /**
     * A failed push shows ERROR and a toast. A successful push waits 1000 ms, starts speaker
     * playback, posts success and resets the UI to NONE. Temporary files are deleted in both
     * cases.
     */
    private suspend fun uploadTTS(directory: String, filePath: String) {
        if(!pushTTSFile(filePath)) {
            updateTextToSpeechUI(TTSProgressState(progress = 0, step = TextToSpeechStep.ERROR))
            sendToastEvent(R.string.couldn_t_send_text_to_aircraft)
            onTextToSpeechFinished(directory)
            return
        }
        delay(1000L)
        djiManager.megaphoneManager.playSpeaker()
        sendSuccessEvent()
        updateTextToSpeechUI(TTSProgressState(progress = 0, step = TextToSpeechStep.NONE))
        onTextToSpeechFinished(directory)
    }

    private suspend fun  onTextToSpeechFinished(directory: String) {
        ttsRepository.deleteTempFiles(directory)
        // Clearing the directory means a later cancel finds nothing left to delete.
        currentDirectory = null
    }

    internal fun updateTextToSpeechUI(progressState: TTSProgressState) {
        _ttsProgressState.value = progressState
    }

    /**
     * Cancels the running request and clears its job reference. From then on, toasts from that
     * request are suppressed. The progress state is reset to NONE right away, without waiting for
     * cleanup.
     */
    fun cancelTextToSpeechJob() {
        textToSpeechJob?.cancel()
        textToSpeechJob = null

        // The cancelled job never reaches onTextToSpeechFinished, so its temporary files are
        // deleted in a separate coroutine here.
        viewModelScope.launch {
            currentDirectory?.let { currentDir ->
                ttsRepository.deleteTempFiles(currentDir)
            }
            currentDirectory = null
        }

        _ttsProgressState.value = TTSProgressState(progress = 0, step =  TextToSpeechStep.NONE)
    }

    private fun sendToastEvent(message: Int) {
        // Toasts are posted only while a job reference exists, so a request cancelled through
        // cancelTextToSpeechJob posts none.
        if(textToSpeechJob != null) {
            _toastEvent.value = SingleEvent(message)
        }
    }

    private fun sendSuccessEvent() {
        _successEvent.value = SingleEvent(Unit)
    }

}
