/*
 * Shows one media stack (a preview record and its files) in a Compose screen and lets the user
 * select, delete and download those files. The fragment returns a ComposeView whose content keeps
 * all screen state in remembered Compose state: the loaded record, a loading flag, a file count,
 * the selection and the pending delete and download targets. On first composition it asks the view
 * model for the record named by the "previewId" argument. When the file count reaches zero, the
 * screen pops itself off the navigation back stack. Deletion is driven by local state and a
 * dialog, while the download dialog follows the repository's progress flow.
 */
package ai.evtalix.msdk.features.media_library.components.stack

import ai.evtalix.aircontrol2.feature.media_library.model.GeneralMediaInfo
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.util.common.BaseFragment
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.stack.composables.StackMediaScreen
import ai.evtalix.msdk.features.media_library.models.MediaDeleteProgress
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress
import ai.evtalix.msdk.features.media_library.widgets.DeleteMediaDialog
import ai.evtalix.msdk.features.media_library.widgets.DownloadMediaDialog
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

class StackMediaFragment : BaseFragment() {

    companion object {
        private const val TAG = "StackMediaFragment"
    }

    /**
     * The factory ignores modelClass and returns the feature component's stack view model with an
     * unchecked cast to T; viewModels keeps that instance for the fragment's lifetime.
     */
    private val viewModel: StackMediaViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureComponentHolder.get(requireContext()).provideStackMediaViewModel() as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // -1 is used only when the fragment has no arguments at all; a bundle that lacks the key
        // makes getInt return 0 instead.
        val previewId = arguments?.getInt("previewId") ?: -1
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            EvtalixTheme {
                var previewEntities by remember {
                    mutableStateOf<MediaPreviewEntity?>(null)
                }
                var loading by remember { mutableStateOf(false) }
                // Starts at -1 so the pop-back effect cannot fire before loading finishes. It
                // becomes 0 for a null record, for a record with no files, or after a delete that
                // removes every remaining file.
                var initialSize by remember { mutableIntStateOf(-1) }
                val selectedFiles = remember { mutableStateListOf<GeneralMediaInfo>() }
                var mediaToDelete by remember {
                    mutableStateOf(
                        MediaDeleteProgress<MediaPreviewEntity>(
                            error = false,
                            pendingDeleteFiles = listOf()
                        )
                    )
                }
                var mediaToDownload by remember { mutableStateOf<List<MediaPreviewEntity>>(listOf()) }

                // Re-runs on every change of initialSize; for example, a stack of 3 files that all
                // get deleted sets it to 0 and leaves the screen.
                LaunchedEffect(key1 = initialSize) {
                    if (initialSize == 0) {
                        composeView.findNavController().popBackStack()
                    }
                }
                // Keyed on Unit, so the record is requested once while this content stays
                // composed, not on every recomposition.
                LaunchedEffect(key1 = Unit) {
                    loading = true
                    // The callback clears loading and records the file count; a null record counts
                    // as 0, which also pops the screen.
                    viewModel.getRecord(previewId) {
                        previewEntities = it
                        initialSize = it?.files?.size ?: 0
                        loading = false
                    }
                }

                // Any non-null progress value shows DownloadMediaDialog, so showing or hiding the
                // dialog is done only by setting the repository's progress.
                val mediaDownloadProgress = viewModel.mediaAlbumRepository.downloadProgress
                    .collectAsState().value
                if (mediaDownloadProgress != null) {
                    DownloadMediaDialog(
                        mediaDownloadProgress,
                        onSetNewOutputDirectory = {
                            viewModel.sharedMediaRepository.setDownloadDirectory(it)
                        },
                        startDownload = {
                            viewModel.mediaAlbumRepository.downloadMedia(
                                Uri.parse(it),
                                mediaToDownload
                            )
                        },
                        clearDownloadProgress = { viewModel.mediaAlbumRepository.setDownloadProgress(null) },
                        onCancel = {
                            viewModel.mediaAlbumRepository.cancelDownload()
                        },
                    )
                }

                // The dialog stays up while files are pending, and also after a failed delete so
                // that the error is visible until it is cancelled.
                if (mediaToDelete.pendingDeleteFiles.isNotEmpty() || mediaToDelete.error) {
                    // count is the number of individual files across all pending entities, not the
                    // number of entities.
                    DeleteMediaDialog(
                        count = mediaToDelete.pendingDeleteFiles.flatMap { it.files }.size,
                        mediaDeleteProgress = mediaToDelete,
                        onStartDelete = {
                            viewModel.deleteMedia(mediaToDelete.pendingDeleteFiles) { success ->
                                if (success) {
                                    // On success, deleted files are removed from the local record
                                    // by fileIndex, so the list updates without a reload; e.g.
                                    // indices 1–5 minus 2 and 4 leaves 1, 3, 5 and initialSize 3.
                                    val files = previewEntities?.files?.toMutableList() ?: mutableListOf()
                                    val deletedFiles = mediaToDelete.pendingDeleteFiles.flatMap { it.files }

                                    files.removeAll { file -> deletedFiles.any { it.fileIndex == file.fileIndex } }
                                    previewEntities = previewEntities?.copy(files = files)
                                    initialSize = files.size
                                }
                                // The pending list is emptied in both outcomes: success hides the
                                // dialog, while failure keeps it shown through error = true. The
                                // selection is cleared either way.
                                mediaToDelete = MediaDeleteProgress(error = !success, pendingDeleteFiles = listOf())
                                selectedFiles.clear()
                            }
                        },
                        onCancelAction = {
                            mediaToDelete = MediaDeleteProgress(error = false, pendingDeleteFiles = listOf())
                        },

                    )
                }

                // Falls back to an empty list while the record is loading or when none was found.
                val files = previewEntities?.files ?: listOf()
                StackMediaScreen(
                    loading = loading,
                    selectedStack = selectedFiles,
                    addToSelectedStack = {
                        selectedFiles.addAll(it)
                    },
                    removeFromSelectedStack = {
                        selectedFiles.remove(it)
                    },
                    clearSelectedStack = {
                        selectedFiles.clear()
                    },
                    previews = files,
                    onBack = {
                        composeView.findNavController().popBackStack()
                    },
                    onDelete = { files ->
                        previewEntities?.let {
                            // The target is the current record copied with only the chosen files,
                            // wrapped as a one-element list because deleteMedia takes a list of
                            // entities.
                            mediaToDelete = MediaDeleteProgress(
                                error = false,
                                pendingDeleteFiles = listOf(it.copy(files = files))
                            )
                        }
                    },
                    onDownload = { album ->
                        previewEntities?.let {
                            // Stored before the dialog opens because the dialog's startDownload
                            // reads mediaToDownload when the user confirms.
                            mediaToDownload = listOf(it.copy(files = album))
                            // A non-null progress is what shows the dialog; clearDownloadProgress
                            // hides it by setting progress back to null.
                            viewModel.mediaAlbumRepository.setDownloadProgress(
                                MediaDownloadProgress(
                                    viewModel.sharedMediaRepository.downloadDirectory, 0f, false
                                )
                            )
                        }
                    }
                )
            }
        }
        return composeView
    }

    /**
     * Requests landscape for this screen, in either landscape direction according to the user's
     * rotation setting.
     */
    override fun getScreenOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }
}
