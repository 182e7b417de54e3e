/*
 * Shows the megaphone's saved audio recordings in a menu screen, sends each row's delete, play and
 * edit actions to a view model, and imports new files through the system document picker. The
 * adapter starts empty in onCreateView and is refilled from the view model's saved-audio flow,
 * which is collected again on every resume. A picked file has its duration checked on an IO
 * coroutine before an import dialog is shown with its URI. The edit flow opens an input dialog
 * whose saved text goes back to the view model. Successful uploads are reported to the listener
 * set through setFileUploadedListener.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.megaphone.model.MegaphoneConstants
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioEntity
import ai.evtalix.aircontrol2.ui.widgets.input_dialog.InputDialog
import ai.evtalix.aircontrol2.ui.widgets.input_dialog.model.InputDialogAction
import ai.evtalix.aircontrol2.ui.widgets.input_dialog.model.InputDialogListener
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentMegaphoneSavedAudioBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.adapter.AudioFileAdapter
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.model.AudioFileAction
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.model.OnAudioFileAction
import ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.ImportAudioDialog
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.FileUploadListener

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dji.v5.utils.common.ContextUtil
import dji.v5.utils.common.StringUtils

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SavedAudioFragment : MenuFragment() {

    companion object {
        private const val TAG = "SavedAudioFragment"
    }

    private lateinit var binding: FragmentMegaphoneSavedAudioBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var audioFilesAdapter: AudioFileAdapter
    /**
     * Null until setFileUploadedListener is called; PLAY uploads still run without it, but no one
     * is told when they finish.
     */
    private var fileUploadedListener: FileUploadListener?=null

    override fun getPreferencesTitle() = StringUtils.getResStr(
            ContextUtil.getContext(), R.string.audio_list
    )

    /**
     * The factory ignores modelClass and casts whatever the feature component provides. viewModels
     * keeps the instance in the fragment's store, so the component is asked only when no model
     * exists there yet.
     */
    val viewModel: SavedAudioViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val component = FeatureComponentHolder.get(requireContext())
                return component.provideSavedAudioViewModel() as T
            }
        }
    }

    private val onActionListener = object: OnAudioFileAction {
        override fun onAction(action: AudioFileAction, item: SavedAudioEntity) {
            // Each action runs on an IO coroutine in the fragment's lifecycle scope, so it is
            // cancelled if the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                when(action) {
                    AudioFileAction.DELETE -> {
                        // A false result from deleteAudio means the row was not removed. The toast
                        // is posted after switching to the main thread.
                        if(!viewModel.deleteAudio(item)) {
                            //Delete failed for some reason. Let's inform the user.
                            withContext(Dispatchers.Main){
                                requireContext().createToast(getString(R.string.unable_to_delete_audio))
                            }
                        }
                    }

                    AudioFileAction.PLAY -> {
                        //Upload & Play the file
                        lifecycleScope.launch(Dispatchers.IO) {
                            // The callback gets the file and an upload flag. The listener receives
                            // the file's recordName only when the flag is true.
                            viewModel.uploadAndPlayAudio(
                                item
                            ) { file, uploaded ->
                                if(uploaded)
                                fileUploadedListener?.onUploaded(file.recordName)
                            }
                        }
                    }

                    // The rename happens only if the user chooses save in the dialog that opens
                    // here.
                    AudioFileAction.EDIT -> {
                        //Invoke the edit file dialog
                        editFileDialog(item)
                    }
                }
            }

        }

    }

    /**
     * The launcher is registered in a property initializer so registration happens while the
     * fragment is being created, which the Activity Result API requires.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        lifecycleScope.launch(Dispatchers.IO){
            // A null uri means nothing was picked. That case falls through to the run block below.
            uri?.let { u ->
                try{

                    //Verify the audio file is short enough (3 minutes) to be uploaded
                        if(isValidAudioSize(u, 180000L))
                launchDialogImporter(u)
                    else
                        requireContext().createToast(getString(
                            R.string.audio_file_too_big_message,
                            "3"))
                } catch (e: IOException) {
                    //Something went wrong with the parsing of the file.
                    e.printStackTrace()
                    // Yielding null here makes let return null, so the elvis run block also fires
                    // and the user sees the import-failure toast. The importer branch yields Unit
                    // and skips it.
                    null
                }
            } ?: kotlin.run{
                //The file is missing or could not be read. Inform the user.
                withContext(Dispatchers.Main){
                requireContext().createToast(requireContext().getString(R.string.unable_to_import_audio_file))}
            }
        }

    }


    /**
     * The adapter gets an empty list here. Rows appear only once the collectors started in
     * onResume deliver data.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMegaphoneSavedAudioBinding.inflate(inflater, container, false)

        audioFilesAdapter = AudioFileAdapter(listOf(), onActionListener)
        recyclerView = binding.recyclerView

        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = audioFilesAdapter

        //Setup button to import a new audio file
        binding.importAudioButton.setOnClickListener {
            openFilePicker()
        }

        return binding.root
    }


    override fun onResume() {
        super.onResume()
        // Called on each resume, so collection is set up again every time the fragment returns to
        // the foreground.
        setupCollectors()
    }

    private fun setupCollectors() {
        //Collect and populate the list of available audio files.
        launchUntilPaused(lifecycleScope, this){
            launch {
                // savedAudioFiles emits flows rather than lists. The outer collect stays suspended
                // inside the inner collect until that inner flow completes, so a newer inner flow
                // is only taken up after the current one ends.
                viewModel.savedAudioFiles.collect { data ->
                    data.collect { audios ->
                        audioFilesAdapter.sources = audios
                        // No diff is computed, so every update redraws the whole list.
                        audioFilesAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * The dialog is prefilled with the current recordName. Cancel leaves the entity untouched.
     */
    private fun editFileDialog(audioFile: SavedAudioEntity) {
        //Initiate the dialog for edit. onDismiss,  we can send the new filename through audioFileViewModel...
        val inputDialog = InputDialog(
                title = getString(R.string.audio_file_edit_title),
                okText = getString(R.string.save),
                cancelText = getString(R.string.cancel),
                hint = getString(R.string.audio_file_edit_hint),
                currentValue = audioFile.recordName,
                listener = object : InputDialogListener {
                    override fun onDismiss(action: InputDialogAction, input: String) {
                        when (action) {
                            InputDialogAction.SAVE -> {
                                //Save the new audio file name
                                lifecycleScope.launch(Dispatchers.IO) {
                                    // The typed text is passed unchanged; any check of empty or
                                    // duplicate names is left to editAudioFile.
                                    viewModel.editAudioFile(audioFile, input)
                                }
                            }

                            InputDialogAction.CANCEL -> {
                                //Do nothing
                            }
                        }
                    }

                }
        )
        inputDialog.show(parentFragmentManager, "InputDialog")
    }

    private fun openFilePicker() {
        // The MIME type list from MegaphoneConstants limits which documents the picker offers.
        filePickerLauncher.launch(MegaphoneConstants.validMimeTypes)
    }

    /**
     * Returns true when a duration is read and is at most the limit, and false when no duration is
     * reported. Any exception returns true, including a non-numeric duration string that makes
     * toLong throw.
     */
    private fun isValidAudioSize(audioUri: Uri, durationLimitMillis: Long): Boolean {
        return try {
            val metadataRetriever = MediaMetadataRetriever()
            try {
                metadataRetriever.setDataSource(requireContext(), audioUri)

                val durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val duration = durationStr?.toLong()
                duration != null && duration <= durationLimitMillis
            } finally {
                // The finally block releases the retriever whether extraction succeeds or throws.
                metadataRetriever.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Unreadable metadata does not block the import
            true
        }
    }

    /**
     * The URI goes to the dialog as a parcelable argument under "AUDIO_URI_KEY". The dialog is
     * shown through the parent fragment manager, as is the edit dialog.
     */
    private fun launchDialogImporter(uri: Uri) {
        // Show the dialog
        val importAudioDialog = ImportAudioDialog()
        val args = Bundle()
        args.putParcelable("AUDIO_URI_KEY", uri)
        importAudioDialog.arguments = args
        importAudioDialog.show(parentFragmentManager, "ImportAudioDialog")
    }

    fun setFileUploadedListener(listener: FileUploadListener) {
        fileUploadedListener = listener
    }

    /**
     * The layout id comes from the msdk module's R, while the strings in this fragment come from
     * the aircontrol2 R.
     */
    override fun getLayoutId() = ai.evtalix.msdk.R.layout.fragment_megaphone_saved_audio
}
