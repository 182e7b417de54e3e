/*
 * Imports an audio file as a cancellable progress dialog. When the dialog is built, it reads the
 * file's name and duration from the Uri argument and starts the view model's transform. While
 * resumed, it follows the view model's progress flow. It shows an indeterminate bar for decoding
 * and a determinate bar for encoding, and it closes when the flow reports FINISHED. With no Uri
 * argument, it starts no transform and shows only an error message.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.BaseDialogFragment
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.model.AudioTransformStep

import android.app.Dialog
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout

import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.LinearProgressIndicator

import kotlinx.coroutines.launch

/**
 * A progress dialog for the transform operation.
 * Needs argument with associated audio file.
 * Relies on [ImportAudioDialogViewModel] to perform the work.
 */
class ImportAudioDialog : BaseDialogFragment() {
    companion object {
        const val TAG = "ImportAudioDialog"
        /**
         * Bundle key for the Parcelable Uri argument, which onCreateDialog reads twice.
         */
        const val AUDIO_URI = "AUDIO_URI_KEY"
    }

    /**
     * View model provided by the feature component
     */
    val viewModel: ImportAudioDialogViewModel by viewModels {
        object : ViewModelProvider.Factory {
            /**
             * Ignores modelClass and returns the feature component's view model cast to T, so this
             * factory only serves ImportAudioDialogViewModel.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val deps =
                    FeatureComponentHolder.get(requireContext()).provideImportAudioViewModel()
                return deps as T
            }
        }
    }

    /**
     * Assigned in onCreateDialog, which the framework runs before onResume starts collecting
     * progress into it.
     */
    private lateinit var progressIndicator: LinearProgressIndicator

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        progressIndicator = LinearProgressIndicator(requireContext())
        progressIndicator.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // setPadding takes raw pixels, not dp.
        progressIndicator.setPadding(30, 30, 30, 30)

        // Retrieve audio file from args
        arguments?.getParcelable<Uri>(AUDIO_URI)?.let { uri ->
            val name = DocumentFile.fromSingleUri(requireContext(), uri)?.name ?: getString(R.string.default_import_audio_name)
            // The clip's duration in ms, read as SavedAudioFragment checks it; an unreadable one is
            // passed as 0.
            val duration = runCatching {
                // The finally block releases the retriever even when setDataSource throws.
                // runCatching then turns that failure, a missing key or a non-numeric value into
                // null, and so into 0.
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(requireContext(), uri)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                } finally {
                    retriever.release()
                }
            }.getOrNull() ?: 0L
            // The transform starts as soon as the dialog is created, before any progress collector
            // exists.
            viewModel.transformAudio(uri, duration, name)
        }

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.importing_audio))
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                viewModel.cancelTransform()
                // cancelTransform is called before dismiss, so closing the dialog through this
                // button also stops the work.
                dismiss()
            }
            .run {
                // Re-reads the argument so that the view matches whether a transform was started
                // above.
                if (arguments?.getParcelable<Uri>(AUDIO_URI) != null) {
                    setView(progressIndicator)
                } else {
                    setMessage(getString(R.string.unable_to_import_audio_file))
                }
            }
            .create()
    }

    override fun onResume() {
        super.onResume()

        // Launch coroutines only when resumed
        lifecycleScope.launchUntilPaused(this) {
            launch {
                viewModel.transformProgress.collect { update ->
                    when (update.step) {
                        // Decoding reports no usable fraction, so the bar only animates.
                        AudioTransformStep.DECODE -> {
                            progressIndicator.isIndeterminate = true
                        }
                        AudioTransformStep.ENCODE -> {
                            progressIndicator.isIndeterminate = false
                            // The indicator's max is left at its default, so update.progress is
                            // shown on that scale.
                            progressIndicator.progress = update.progress
                        }
                        AudioTransformStep.FINISHED -> {
                            // FINISHED only dismisses the dialog and does not call
                            // cancelTransform.
                            dismiss()
                        }
                    }
                }
            }
        }
    }

}
