/*
 * Settings page for the drone megaphone. It switches between a voice-recording widget and a
 * text-to-speech child fragment, with playback controls below. State lives in a
 * MegaphoneSettingsViewModel taken from the feature component: the option group writes the
 * selected mode, and recordings and uploads write the last recorded clip and the last uploaded
 * file name. onResume feeds the mode and the uploaded name back into the views through collectors
 * launched with launchUntilPaused.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.databinding.FragmentMegaphoneSettingsBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.SavedAudioFragment
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.MegaphoneTTSFragment
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.FileUploadListener
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.MegaphoneRecordFiles
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.OnAudioSaveListener
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.OnFileTransmittedListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dji.v5.utils.common.StringUtils
import kotlinx.coroutines.launch

/**
 * Megaphone page of the settings panel: record and broadcast a voice clip, or send typed text as
 * speech (chosen with the option group), the saved clips, and the playback controls.
 */
class MegaphoneFragment : MenuFragment() {

    private lateinit var binding: FragmentMegaphoneSettingsBinding

    /**
     * The factory ignores modelClass and casts whatever the component provides; viewModels keeps
     * that instance for the fragment, so the component is asked only on first access.
     */
    private val viewModel: MegaphoneSettingsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FeatureComponentHolder.get(requireContext()).provideMegaphoneSettingsViewModel() as T
        }
    }

    /**
     * Shared by the saved-audio page and the TTS fragment, so a file uploaded from either becomes
     * the last uploaded name.
     */
    private val uploadedListener = object : FileUploadListener {
        override fun onUploaded(fileName: String) {
            viewModel.setLastUploaded(fileName)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_megaphone_settings

    override fun getPreferencesTitle(): String = StringUtils.getResStr(R.string.setting_menu_title_megaphone)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMegaphoneSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.megaphoneOptionsGroup.setOnCheckedChangedListener { viewModel.setSelectedTTSMode(it) }
        // A recording made before the page was rebuilt is shown again.
        viewModel.megaphoneRecordFiles.value?.let { binding.voiceWidget.setAudioFiles(it) }
        binding.voiceWidget.onSaveListener = object : OnAudioSaveListener {
            override suspend fun onSave(files: MegaphoneRecordFiles): Boolean = viewModel.saveAudio(files)
        }
        binding.voiceWidget.onFileUploadedListener = object : OnFileTransmittedListener {
            override fun onTransmit(audioFileInfo: MegaphoneRecordFiles) {
                viewModel.setLastRecordedAudio(audioFileInfo)
                // Only the standard file's name is recorded; when standard or its name is null,
                // the last uploaded name stays as it was.
                audioFileInfo.standard?.fileName?.let { viewModel.setLastUploaded(it) }
            }
        }
        binding.voiceWidget.setOnAudioFilesOnClick {
            // A new SavedAudioFragment is built on each click and given the shared upload listener
            // before it is added to the parent fragment manager.
            addFragment(parentFragmentManager, SavedAudioFragment().apply { setFileUploadedListener(uploadedListener) }, true)
        }
        (childFragmentManager.findFragmentById(R.id.ttsWidget) as? MegaphoneTTSFragment)?.onFileUploadListener = uploadedListener
    }

    override fun onResume() {
        super.onResume()
        // Read once per resume, so a streaming change while the page stays visible is not shown
        // until the next resume.
        binding.voiceWidget.setIsStreaming(viewModel.isStreaming)
        lifecycleScope.launchUntilPaused(this) {
            launch {
                viewModel.selectedTTSMode.collect { mode ->
                    val voice = mode == R.id.recordAndBroadcastImage
                    // The mode is a view id; only the record-and-broadcast image id counts as
                    // voice, so any other value shows the TTS widget.
                    binding.recordAndBroadcastImage.isSelected = voice
                    binding.textToSpeechImage.isSelected = !voice
                    binding.voiceWidget.visibility = if (voice) View.VISIBLE else View.GONE
                    binding.ttsWidget.visibility = if (voice) View.GONE else View.VISIBLE
                }
            }
            launch {
                // A null name, if emitted, clears the uploaded-file line in the controls widget.
                viewModel.lastUploaded.collect { binding.controlsWidget.setUploadedFileName(it) }
            }
        }
    }
}
