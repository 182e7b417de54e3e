/*
 * Lets the user type text, choose a speaking rate and send both to the view model for conversion
 * into speech audio, then shows the conversion's progress on the send button. While the fragment
 * is resumed, the progress state, network status, drone connection and character count are
 * combined, and each combined emission redraws the button, counter and offline banner. The button
 * switches between Send and Cancel through setActionButton, which also drops the cached progress
 * drawable. A success event hides the keyboard and notifies onFileUploadListener.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.tts

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.aircontrol2.util.ext.clearProgressIndicator
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.aircontrol2.util.ext.showDeterminateProgress
import ai.evtalix.aircontrol2.util.ext.showProgress
import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import ai.evtalix.msdk.databinding.WidgetMegaphoneTtsBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.model.TTSProgressState
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.model.TextToSpeechStep
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.FileUploadListener

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.DeterminateDrawable
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputLayout

import java.util.UUID

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class MegaphoneTTSFragment : Fragment() {
    private lateinit var binding: WidgetMegaphoneTtsBinding
    /**
     * The factory takes the instance from FeatureComponentHolder. viewModels caches it, so create
     * runs only when the fragment's ViewModelStore has no instance yet.
     */
    val viewModel: MegaphoneTTSViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FeatureComponentHolder.get(requireContext()).provideMegaphoneTTSViewModel() as T
            }
        }
    }
    private lateinit var mainLayout: ConstraintLayout
    private lateinit var offlineLayout: ConstraintLayout
    private lateinit var ttsEditLayout: TextInputLayout
    private lateinit var counterTextView: TextView
    private lateinit var speakingRateSlider: Slider
    private lateinit var sendButton: MaterialButton

    /**
     * Cached so the determinate indicator is created only once per upload while UPLOADING updates
     * keep arriving. setActionButton(false) nulls it so the next upload builds a fresh one.
     */
    private var progressDrawable: DeterminateDrawable<CircularProgressIndicatorSpec>? = null

    /**
     * Set by the host. When it is null, a success event only hides the keyboard.
     */
    var onFileUploadListener: FileUploadListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WidgetMegaphoneTtsBinding.inflate(inflater, container, false)

        mainLayout = binding.mainLayout
        offlineLayout = binding.offlineLayout
        ttsEditLayout = binding.speechInputLayout
        counterTextView = binding.counterText
        speakingRateSlider = binding.speakingRateSlider
        // Each slider value is formatted through R.string.time_speed_x for the thumb label.
        speakingRateSlider.setLabelFormatter { value: Float ->
            getString(R.string.time_speed_x, value)
        }

        ttsEditLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            // Pushes the full length after every edit. A null Editable counts as 0, and a count of
            // 0 keeps the send button disabled.
            override fun afterTextChanged(text: Editable?) {
                val ttsCharacterCount: Int = text?.length ?: 0
                viewModel.updateCharacterCount(ttsCharacterCount)
            }
        })


        sendButton = binding.sendButton
        // Puts the button in the Send state before any state has been collected, so a tap already
        // triggers defaultActionButtonConfig.
        setActionButton(false)

        return binding.root
    }

    // ** Observers for text to speech **
    override fun onResume() {
        super.onResume()

        // Starts the three collectors in lifecycleScope on each resume, through the
        // launchUntilPaused helper.
        launchUntilPaused(lifecycleScope, this) {
            launch{
                // Listener for network connectivity; used to update UI layout in textToSpeechUIHandler()
                combine(
                    viewModel.ttsProgressState,
                    viewModel.connectionStatus,
                    viewModel.droneConnection,
                    viewModel.ttsCharacterCount
                ) { progressState, networkStatus, droneStatus, ttsCount ->
                    textToSpeechUIHandler(progressState, networkStatus, droneStatus, ttsCount)
                }.collect()
            }

            // Listener for toast event display
            launch {
                // Null events are skipped. A toast shows only when contentIfNotHandled yields a
                // string resource id.
                viewModel.toastEvent.collect { event ->
                    event?.contentIfNotHandled?.let { messageId -> toastEventListener(messageId) }
                }
            }

            // Listener for event where upload is ready
            launch {
                // successEventListener runs only when contentIfNotHandled yields content.
                viewModel.successEvent.collect { event ->
                    event?.contentIfNotHandled?.let { successEventListener() }
                }
            }
        }
    }

    /** Updates UI based on the current progress of the text to speech converter **/
    private fun textToSpeechUIHandler(
        ttsProgressState: TTSProgressState,
        connectionStatus: Boolean,
        droneStatus: Boolean,
        ttsCharacterCount: Int
    ) {
        // Check that network and drone are connected and there is text to send
        sendButton.isEnabled = connectionStatus && droneStatus && (ttsCharacterCount != 0)

        // With 12 typed characters and a max of 200, the counter is built from
        // tts_counter_format(12, 200).
        val maxLength = resources.getInteger(R.integer.tts_max_length)
        counterTextView.text = getString(R.string.tts_counter_format, ttsCharacterCount, maxLength)
        // Only network status drives the banner. Drone status affects only whether the button is
        // enabled.
        offlineLayout.visibility = when (connectionStatus) {
            true -> View.GONE
            false -> View.VISIBLE
        }

        // The button's look follows the step. GETTING and UPLOADING need setActionButton(true)
        // first, so the button becomes Cancel.
        when (ttsProgressState.step) {
            // Return to default state
            TextToSpeechStep.NONE -> {
                setActionButton(false)
            }

            TextToSpeechStep.GETTING -> {
                setActionButton(true)
                // Run as indeterminate progress indicator on action button
                sendButton.showProgress(true, requireContext().getColor(R.color.blue))
            }

            TextToSpeechStep.UPLOADING -> {
                // Update action button with progress when uploads start
                if (progressDrawable == null)
                    // The returned drawable is kept so later UPLOADING emissions update this same
                    // indicator.
                    progressDrawable = sendButton.showDeterminateProgress(
                        true,
                        requireContext().getColor(R.color.blue)
                    )

                // Drawable levels run from 0 to 10000, so a progress of 45 becomes level 4500.
                progressDrawable?.setLevel(ttsProgressState.progress * 100)
            }

            // Reset processing state, update action button
            TextToSpeechStep.ERROR -> {
                setActionButton(false)
                // Runs after setActionButton(false), which has already cleared the indicator and
                // the cached drawable.
                sendButton.showDeterminateProgress(false)
            }

            // The decode and encode stages keep what GETTING shows.
            else -> {}
        }
    }

    private fun toastEventListener(stringId: Int?) {
        stringId?.let { requireContext().createToast(getString(it)) }
    }

    private fun successEventListener() {
        view?.let { UIUtils.hideKeyboard(it) }
        // The listener gets the current time in milliseconds as a string, not the audio path or
        // the remote file name.
        onFileUploadListener?.onUploaded("${System.currentTimeMillis()}")
    }

    /**
     * true shows Cancel, wired to cancelTextToSpeechJob. false restores Send, clears any indicator
     * and resets progressDrawable, so an indicator left from a finished or failed run never
     * carries over.
     */
    private fun setActionButton(isConverting: Boolean) {
        if (isConverting) {
            sendButton.text = getString(R.string.cancel)
            sendButton.setOnClickListener { viewModel.cancelTextToSpeechJob() }
        } else {
            sendButton.text = getString(R.string.send)
            sendButton.clearProgressIndicator()
            progressDrawable = null
            sendButton.setOnClickListener { defaultActionButtonConfig() }
        }
    }

    /** When the send button is tapped, execute these actions */
    private fun defaultActionButtonConfig() {
        // Reads the text and rate at tap time, so edits made after sending do not change the
        // request in flight.
        val ttsText = ttsEditLayout.editText?.text.toString()
        val ttsSpeakingRate = speakingRateSlider.value

        // Local output goes to <filesDir>/audio/tts/<current millis>, so requests made in
        // different milliseconds get distinct paths.
        val ttsAudioFilePath = (requireContext().filesDir).absolutePath +
                "/" + TTS_FOLDER_PATH + "/${System.currentTimeMillis()}"

        // To track this particular request
        val remoteAudioFileName = UUID.randomUUID().toString()

        // Starts the conversion. Its progress returns through ttsProgressState, and its outcome
        // through toastEvent or successEvent.
        viewModel.sendTTS(
            text = ttsText,
            speed = ttsSpeakingRate,
            outputPath = ttsAudioFilePath,
            fileName = remoteAudioFileName
        )
    }

    companion object {
        private const val TAG = "MegaphoneTTSFragment"
        /**
         * Relative to the app's private filesDir and joined with "/" separators in
         * defaultActionButtonConfig.
         */
        private const val TTS_FOLDER_PATH = "audio/tts"
    }
}
