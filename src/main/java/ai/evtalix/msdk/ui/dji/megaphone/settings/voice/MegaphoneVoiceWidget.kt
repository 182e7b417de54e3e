/*
 * Provides a megaphone voice panel: the user records a clip, plays it back locally, broadcasts it,
 * and saves it under a name they type. Views are looked up in initView. On attach, the model is
 * set up and three collectors on a background scope copy the model's file state, playback flag and
 * toast events onto the views on the main thread. Click listeners call into the model. Whether
 * recording is active is read from the model's megaphoneFiles, not from the views. Hosts push file
 * and streaming state in through setAudioFiles and setIsStreaming, and receive results through the
 * two listener fields.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.voice

import ai.evtalix.msdk.R
import ai.evtalix.aircontrol2.R as AppR
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.MegaphoneRecordFiles
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.OnAudioSaveListener
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.OnFileTransmittedListener

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.ViewExtensions

import java.io.File

import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MegaphoneVoiceWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayoutWidget<Any>(context, attrs) {

    /**
     * Shared by the click handlers and collectors; SupervisorJob keeps a failure in one launched
     * coroutine from cancelling its siblings, and every view update inside it switches to Main
     * first.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Built on first access; in edit mode its setup and cleanup are skipped but the collectors
     * still read it.
     */
    internal val widgetModel by lazy { MegaphoneVoiceWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance()) }
    /**
     * Parent of the three collectors, replaced on each attach and cancelled on detach so detached
     * widgets stop updating views.
     */
    private var collectorJob: Job? = null

    private var micButton: MaterialButton? = null
    private var broadcastButton: Button? = null
    private var localPlayButton: MaterialButton? = null
    private var textInput: TextInputEditText? = null
    private var saveButton: Button? = null
    private var recordAgainButton: Button? = null
    private var audioFilesButton: ImageView? = null
    private var microphoneText: TextView? = null
    private var recordChronometer: Chronometer? = null
    private var broadcastControlsLayout: ConstraintLayout? = null
    private var micButtonLayout: LinearLayout? = null
    private var localPlayChronometer: Chronometer? = null
    private var localPlayText: TextView? = null
    private var fileLength: TextView? = null

    /**
     * Its boolean result decides whether the save controls are disabled after a save; a null
     * listener counts as failure.
     */
    var onSaveListener: OnAudioSaveListener? = null
    /**
     * Called each time a non-recording state that has a standard file name reaches the file
     * collector.
     */
    var onFileUploadedListener: OnFileTransmittedListener? = null

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_megaphone_voice, this)
        micButton = findViewById(R.id.micButton)
        recordChronometer = findViewById(R.id.recordChronometer)
        microphoneText = findViewById(R.id.microphoneText)
        micButtonLayout = findViewById(R.id.micButtonLayout)
        broadcastButton = findViewById(R.id.broadcastButton)
        localPlayButton = findViewById(R.id.localPlayButton)
        broadcastControlsLayout = findViewById(R.id.broadcastControlsConstraintLayout)
        textInput = findViewById(R.id.voiceEditText)
        fileLength = findViewById(R.id.fileLengthText)
        saveButton = findViewById(R.id.saveButton)
        recordAgainButton = findViewById(R.id.recordAgainButton)
        audioFilesButton = findViewById(R.id.audioFilesButton)
        localPlayChronometer = findViewById(R.id.localPlayChronometer)
        // Counts down so playback shows the time left; the playback collector sets its base in the
        // future by the clip length.
        localPlayChronometer?.isCountDown = true
        localPlayText = findViewById(R.id.localPlayText)
        // Stops the recording automatically once it reaches three minutes
        recordChronometer?.setOnChronometerTickListener {
            // Time since base is raised by one second, then floored to whole seconds: at 179,000
            // ms elapsed, (179000 + 1000) / 1000 = 180, times 1000 is 180000, which meets the
            // limit. A null chronometer counts from base 0. performClick goes through the mic
            // button's stop branch.
            if (((floor((SystemClock.elapsedRealtime() - (recordChronometer?.base
                    ?: 0) + 1000) / 1000.0) * 1000)) >= 180000.0
            ) {
                micButton?.performClick()
            }
        }
    }

    /**
     * Left empty because views are driven by the flow collectors started on attach.
     */
    override fun reactToModelChanges() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips model setup in layout preview, where the SDK is not available.
        if (!isInEditMode) {
            widgetModel.setup()
        }
        // Collectors start before listeners, so state is mirrored before the user can act.
        setupCollectors()
        setupListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        collectorJob?.cancel()
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
    }

    private fun setupListeners() {
        micButton?.setOnClickListener {
            coroutineScope.launch {
                // The toggle follows the model's recording flag, so a second click stops whatever
                // recording the model reports.
                val isRecording = widgetModel.megaphoneFiles.value?.isRecording == true
                if (!isRecording) {
                    startRecording()
                } else {
                    // Recorded length in milliseconds, measured from the base that startRecording
                    // set at the start of recording.
                    val length = SystemClock.elapsedRealtime() - (recordChronometer?.base ?: 0)
                    widgetModel.stopAudioRecording(length)
                    withContext(Dispatchers.Main) {
                        recordChronometer?.stop()
                    }
                }
            }
        }

        localPlayButton?.setOnClickListener {
            // Toggles local playback; playAudio returning false means playback did not start and a
            // toast is shown.
            if (widgetModel.isPlayingAudio.value) {
                widgetModel.stopAudio()
            } else if (!widgetModel.playAudio()) {
                ViewExtensions.showShortToast(
                    this,
                    context.getString(AppR.string.play_audio_error)
                )
            }
        }

        // Goes through the same start path, including the live-streaming check and stopping local
        // playback.
        recordAgainButton?.setOnClickListener {
            coroutineScope.launch {
                startRecording()
            }
        }

        broadcastButton?.setOnClickListener {
            widgetModel.playBroadcast()
        }

        saveButton?.setOnClickListener {
            saveFile()
        }
    }

    private fun setupCollectors() {
        collectorJob = coroutineScope.launch {
            launch {
                // The index counts emissions since this collector started. A non-recording state
                // at index 0 shows the mic button; any later non-recording state shows the
                // broadcast controls. For example, a clip present on attach shows the mic button;
                // after a record and stop, the broadcast controls appear.
                widgetModel.megaphoneFiles.collectIndexed { i, value ->
                    withContext(Dispatchers.Main) {
                        if (value?.isRecording == true) {
                            microphoneText?.visibility = View.GONE
                            recordChronometer?.visibility = View.VISIBLE
                            micButton?.setIconResource(AppR.drawable.baseline_stop_24)
                            broadcastControlsLayout?.visibility = View.GONE
                            micButtonLayout?.visibility = View.VISIBLE
                            setSaveAbility(false)
                        } else {
                            recordChronometer?.visibility = View.GONE
                            micButton?.setIconResource(AppR.drawable.baseline_play_arrow_24)
                            if (i == 0) {
                                broadcastControlsLayout?.visibility = View.GONE
                                micButtonLayout?.visibility = View.VISIBLE
                            } else {
                                micButtonLayout?.visibility = View.GONE
                                broadcastControlsLayout?.visibility = View.VISIBLE
                            }
                            val fileName = value?.standard?.fileName
                            if (fileName == null) {
                                textInput?.setText(AppR.string.empty)
                                setSaveAbility(false)
                            } else {
                                // The name without its extension goes into the editable field,
                                // which becomes the label used when saving.
                                textInput?.setText(fileName.removeSuffix(value.standard.extension))
                                setSaveAbility(true)
                                value.let { it1 ->
                                    onFileUploadedListener?.onTransmit(
                                        it1
                                    )
                                }
                            }
                            // Shown as length divided by 1000, which is seconds when length holds
                            // the milliseconds given to stopAudioRecording.
                            value?.length?.let {
                                fileLength?.text = context.getString(
                                    AppR.string.seconds_suffix,
                                    it / 1000
                                )
                            }
                        }
                    }
                }
            }
            launch {
                widgetModel.isPlayingAudio.collect { isPlaying ->
                    withContext(Dispatchers.Main) {
                        if (isPlaying) {
                            localPlayText?.visibility = View.GONE
                            localPlayChronometer?.visibility = View.VISIBLE
                            // Base set ahead of now by the clip length, so the countdown starts at
                            // the clip length and reaches zero as playback should end; a 5000 ms
                            // clip starts at 0:05.
                            localPlayChronometer?.base = SystemClock.elapsedRealtime() + (widgetModel.megaphoneFiles.value?.length ?: 0)
                            localPlayChronometer?.start()
                            localPlayButton?.setIconResource(AppR.drawable.baseline_stop_24)
                        } else {
                            localPlayChronometer?.visibility = View.GONE
                            localPlayChronometer?.stop()
                            localPlayText?.visibility = View.VISIBLE
                            localPlayButton?.setIconResource(AppR.drawable.baseline_play_arrow_24)
                        }
                    }
                }
            }
            launch {
                widgetModel.toastEvent.collect {
                    // getContentIfNotHandled makes each event toast only once, even if the same
                    // wrapper is collected again after reattaching.
                    it?.getContentIfNotHandled()?.let { it1 ->
                        withContext(Dispatchers.Main) {
                            ViewExtensions.showShortToast(
                                this@MegaphoneVoiceWidget,
                                context.getString(it1)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The name field and save button are enabled together: off while recording, when there is no
     * file name, or after a successful save.
     */
    internal fun setSaveAbility(saveEnabled: Boolean) {
        textInput?.isEnabled = saveEnabled
        saveButton?.isEnabled = saveEnabled
    }

    /**
     * Has effect only after initView has found the button; before that the safe call does nothing.
     */
    fun setOnAudioFilesOnClick(onClickListener: OnClickListener) {
        audioFilesButton?.setOnClickListener(onClickListener)
    }

    private fun saveFile() {
        coroutineScope.launch {
            // Destination folder under the app's private files directory; mkdirs also creates the
            // missing audio parent.
            val newDirectoryPath = File("${context.filesDir.absolutePath}/audio/saved")
            if (!newDirectoryPath.exists()) {
                newDirectoryPath.mkdirs()
            }
            val outerWrapper = widgetModel.megaphoneFiles.value
                ?: return@launch
            val fileName = "${newDirectoryPath.absolutePath}/${outerWrapper.standard?.fileName}"
            val filePath = outerWrapper.standard?.filePath ?: return@launch
            // The model stores the current file in the saved folder. On false, the user is told
            // and the stored record is left unchanged.
            val saved = widgetModel.saveAudio(filePath, newDirectoryPath.absolutePath)
            if(!saved) {
                withContext(Dispatchers.Main) {
                    ViewExtensions.showShortToast(
                        this@MegaphoneVoiceWidget,
                        context.getString(AppR.string.failed_to_save_audio_file)
                    )
                }
                return@launch
            }
            // Copies the standard record with its first two constructor parameters set to the
            // destination path and the typed text. The outer record then takes this new standard
            // as its first parameter.
            val newStandard = widgetModel.megaphoneFiles.value?.standard?.copy(fileName, textInput?.text.toString())
            val newFiles = widgetModel.megaphoneFiles.value?.copy(newStandard) ?: return@launch
            val success = onSaveListener?.onSave(newFiles) ?: false
            // Only a confirmed save disables the controls; otherwise the user can retry.
            if(success) {
                withContext(Dispatchers.Main) {
                    setSaveAbility(false)
                }
            }
        }
    }

    internal suspend fun startRecording() {
        // The flag comes from setIsStreaming; recording is refused while streaming.
        if (widgetModel.isLiveStreaming.value) {
            withContext(Dispatchers.Main) {
                ViewExtensions.showShortToast(
                    this@MegaphoneVoiceWidget,
                    context.getString(AppR.string.please_stop_live_streaming_to_record_audio)
                )
            }
        } else {
            // Local playback is stopped first, so playing and recording do not overlap.
            widgetModel.stopAudio()
            widgetModel.startAudioRecording(context)
            withContext(Dispatchers.Main) {
                // Resetting the base here is what both the three-minute tick check and the
                // stop-length calculation measure from.
                recordChronometer?.base = SystemClock.elapsedRealtime()
                recordChronometer?.start()
            }
        }
    }

    /**
     * Forwarded to the model; the file collector then refreshes the views and may call
     * onFileUploadedListener.
     */
    fun setAudioFiles(files: MegaphoneRecordFiles?) {
        widgetModel.setMegaphoneFiles(files)
    }

    /**
     * Feeds the live-streaming flag that startRecording checks before recording.
     */
    fun setIsStreaming(isStreaming : Boolean) {
        widgetModel.setIsStreaming(isStreaming)
    }

    companion object {
        @Suppress("unused")
        private val TAG = MegaphoneVoiceWidget::class.java.simpleName
    }
}
