/*
 * Shows a swipeable preview of the media items whose ids were passed in, with a back button, the
 * current item's date, and delete, stack and download actions. The entities are loaded once
 * through the view model and kept in one AlbumPreviewState, and page changes, preview pulls and
 * deletions each replace it with a copy. A delete opens DeleteMediaDialog by filling local
 * delete-progress state. A download sets the repository's shared download progress, which the
 * collected flow turns into DownloadMediaDialog. When deletions leave no items, the tracked count
 * reaches zero and the screen calls onBack.
 */
package ai.evtalix.msdk.features.media_library.components.album

import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.msdk.di.DaggerViewModelFactory
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.MediaBottomAppBar
import ai.evtalix.msdk.features.media_library.components.album.model.AlbumPreviewState
import ai.evtalix.msdk.features.media_library.components.library.MediaPanel
import ai.evtalix.msdk.features.media_library.components.preview.MediaPreviewViewModel
import ai.evtalix.msdk.features.media_library.components.preview.composables.MediaPreviewScreen
import ai.evtalix.msdk.features.media_library.components.preview.model.MediaPreviewUI
import ai.evtalix.msdk.features.media_library.models.MediaDeleteProgress
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress
import ai.evtalix.msdk.features.media_library.widgets.DeleteMediaDialog
import ai.evtalix.msdk.features.media_library.widgets.DownloadMediaDialog
import ai.evtalix.msdk.features.media_library.widgets.MediaBackButton
import ai.evtalix.msdk.features.media_library.widgets.MediaDeleteButton
import ai.evtalix.msdk.features.media_library.widgets.MediaDownloadButton
import ai.evtalix.msdk.features.media_library.widgets.StackCount
import ai.evtalix.msdk.features.media_library.widgets.StackDate
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun AlbumPreview(
  initialIndex: Int,
  snapshotIds: List<Int>,
  model: MediaPreviewViewModel = run {
    val context = LocalContext.current
    // Remembered so the component lookup and factory creation are not repeated on every
    // recomposition.
    val component = remember { FeatureComponentHolder.get(context) }
    val factory = remember { DaggerViewModelFactory(component.viewModels()) }
    // Resolved against the nearest ViewModelStoreOwner, so recompositions get the same view model
    // instance back.
    viewModel<MediaPreviewViewModel>(factory = factory)
  },
  onBack: () -> Unit,
  onMultiShot: (e: MediaPreviewEntity) -> Unit,
  onPlayVideo: (id: Int, time: Long) -> Unit,
) {
  val context = LocalContext.current
  // A null value means no download is in progress, and then no download dialog is composed.
  val state = model.mediaLibraryRepository.downloadProgress.collectAsState()
  // Starts at the number of requested ids and changes only after a successful delete, to the
  // number of entities left.
  val snapshotSize = remember {
    mutableIntStateOf(snapshotIds.size)
  }

  // The effect also runs on first composition, so an empty snapshotIds list sends the user back
  // straight away.
  LaunchedEffect(snapshotSize.intValue) {
    // We began with having media, but now we don't.
    // Probably the media has been deleted, so go back
    if (snapshotSize.intValue == 0) {
      onBack()
    }
  }

  val previewState =
    remember {
      // Starts at initialIndex with no entities and in the loading state.
      mutableStateOf(AlbumPreviewState(initialIndex, listOf(), true))
    }

  // Keyed on Unit, so the load runs once while this composable stays in composition; a later
  // change to snapshotIds does not reload.
  LaunchedEffect(Unit) {
    previewState.value = previewState.value.copy(isLoading = true)
    // The callback copies the current state, so a selectedIndex changed while loading is kept.
    model.getAlbumPreviews(snapshotIds) { entities ->
      previewState.value = previewState.value.copy(entities = entities, isLoading = false)
    }
  }

  // Holds the item queued for download; the dialog's startDownload reads it when it fires.
  val pendingFiles = remember { mutableStateOf(emptyList<MediaPreviewEntity>()) }
  // An empty pending list with no error keeps the delete dialog hidden.
  val deleteStateProgress = remember { mutableStateOf(MediaDeleteProgress<MediaPreviewEntity>(false, listOf())) }

  state.value?.let { mediaPreviewProgress ->
    DownloadMediaDialog(
      mediaDownloadProgress = mediaPreviewProgress,
      onSetNewOutputDirectory = { uri -> model.sharedMediaRepository.setDownloadDirectory(uri) },
      startDownload = { uri ->
        model.mediaLibraryRepository.downloadMedia(Uri.parse(uri), pendingFiles.value)
      },
      clearDownloadProgress = {
        model.mediaLibraryRepository.setDownloadProgress(null)
      },
      onCancel = {
        model.mediaLibraryRepository.cancelDownload()
      }
    )
  }

  deleteStateProgress.value.let { mediaDeleteProgress ->
    if (mediaDeleteProgress.pendingDeleteFiles.isNotEmpty() || mediaDeleteProgress.error) {
      // Shown while files are pending or after a failure; after a failure the pending list is
      // empty, so count is 0.
      DeleteMediaDialog(
        count = mediaDeleteProgress.pendingDeleteFiles.size,
        mediaDeleteProgress = mediaDeleteProgress,
        onStartDelete = {
          val pendingFiles = deleteStateProgress.value.pendingDeleteFiles
          model.deleteMedia(pendingFiles) { success ->
            if (success) {
              // Entities are matched to the deleted files by id, and every match is removed.
              val newEntities = previewState.value.entities.toMutableList()
              newEntities.removeAll { e -> pendingFiles.any { file -> file.id == e.id } }
              // Example: with 5 entities and index 4, deleting the last leaves 4, so the index
              // moves to 3; if none remain, the index is left as is.
              if (previewState.value.selectedIndex >= newEntities.size && newEntities.isNotEmpty()) {
                previewState.value = previewState.value.copy(selectedIndex = newEntities.size - 1)
              }
              previewState.value = previewState.value.copy(entities = newEntities)
              // Writing the new count restarts the LaunchedEffect above, which goes back once it
              // reaches 0.
              snapshotSize.intValue = newEntities.size
              deleteStateProgress.value =
                deleteStateProgress.value.copy(error = false, pendingDeleteFiles = listOf())
            } else {
              // The pending list is cleared but the error flag keeps the dialog open to show the
              // failure.
              deleteStateProgress.value =
                deleteStateProgress.value.copy(error = true, pendingDeleteFiles = listOf())
            }
          }
        },
        onCancelAction = {
          deleteStateProgress.value =
            deleteStateProgress.value.copy(error = false, pendingDeleteFiles = listOf())
        })
    }
  }

  // Keyed on the whole state, so any copy, including a page change, rebuilds the list; each item
  // uses its first file's preview path and counts as video when it has a duration.
  val items by remember(previewState.value) {
    mutableStateOf(
      previewState.value.entities.map { e ->
        MediaPreviewUI(
          e.id,
          e.files.firstOrNull()?.previewPath,
          false,
          e.videoDuration,
          e.videoDuration != null
        )
      }
    )
  }

  // Null while loading, or when selectedIndex lies past the end of the list.
  val currentPreview by remember(previewState.value) {
    mutableStateOf(previewState.value.entities.getOrNull(previewState.value.selectedIndex))
  }

  MediaPanel(
    visible = true,
    opaqueContainer = false,
    leftActionItem = {
      MediaBackButton(onClick = onBack)
    },
    rightActionItem = {},
    centerContent = { StackDate(date = currentPreview?.createdAt) },
    content = {
      if (previewState.value.isLoading) {
        // Shown in place of the pager until the entity load callback clears isLoading.
        Box(
          modifier = Modifier.fillMaxSize(),
          contentAlignment = Alignment.TopStart
        ) {
          CircularProgressIndicator()
        }
      } else {
        // initialPage comes from the state, and each page change writes its index back into it.
        MediaPreviewScreen(
          mediaPreviewItems = items,
          initialPage = previewState.value.selectedIndex,
          onPageUpdated = { index, _ ->
            previewState.value =
              previewState.value.copy(selectedIndex = index)
            // The page can lie beyond the list's end for a moment after its last items were deleted.
            val currentEntity = previewState.value.entities.getOrNull(index) ?: return@MediaPreviewScreen
            val newFiles = currentEntity.files.toMutableList()

            // Pull a preview
            val file = newFiles.firstOrNull() ?: return@MediaPreviewScreen
            model.mediaLibraryRepository.pullPreview(
              currentEntity.id, file.fileIndex
            ) { previewFile ->

              // Update the file
              val updatedFile = file.copy(previewPath = previewFile)
              // Only the file with the same fileIndex as the pulled one is swapped for the copy
              // with the new preview path.
              newFiles.replaceAll { f ->
                if (updatedFile.fileIndex == f.fileIndex) {
                  updatedFile
                } else {
                  f
                }
              }

              // Update the entity
              val newEntity = currentEntity.copy(files = newFiles)
              // Built from the state as it is when the pull finishes, so changes made while the
              // pull was running are kept; only the entity captured at the page change is
              // replaced.
              val newEntities = previewState.value.entities.toMutableList()
              // Matched by id, so the entity is not added again if it is no longer in the list.
              newEntities.replaceAll { e ->
                if (e.id == currentEntity.id) newEntity else e
              }

              // Update the preview state
              previewState.value = previewState.value.copy(entities = newEntities)
            }
          },
          onPlayVideo = { ui ->
            val previewEntity =
              previewState.value.entities.firstOrNull { it.id == ui.id } ?: return@MediaPreviewScreen
            val file = previewEntity.files.firstOrNull() ?: return@MediaPreviewScreen
            onPlayVideo(file.fileIndex, previewEntity.createdAt)
          })
      }
    },
    bottomBar = {
      MediaBottomAppBar {
        // Queues only the current item and clears any earlier error, which opens the delete
        // dialog.
        MediaDeleteButton {
          currentPreview?.let { preview ->
            deleteStateProgress.value =
              deleteStateProgress.value.copy(
                error = false,
                pendingDeleteFiles = listOf(preview)
              )
          }
        }
        // Weighted spacers spread the buttons across the bar.
        Spacer(Modifier.weight(1f))
        // The stack count is shown only for items that are not videos and have at least one file.
        if (currentPreview?.videoDuration == null &&
          (currentPreview?.files?.size ?: 0) >= 1
        ) {
          StackCount(stackCount = currentPreview?.files?.size ?: 0) {
            // Hands the current entity to the caller.
            currentPreview?.let(onMultiShot)
          }
          Spacer(Modifier.weight(1f))
        }
        // A local copy gives the click lambda and the null checks one fixed value instead of
        // rereading the delegated state.
        val preview = currentPreview
        // Enabled when any file of the current item is downloadable, and disabled when there is no
        // current item.
        MediaDownloadButton(
          enabled = preview?.files?.any { f -> f.downloadable } ?: false
        ) {
          if (preview != null) {
            // Set before the progress is published, so the dialog's startDownload finds this item.
            pendingFiles.value = listOf(preview)
            // A non-null progress with 0 and no error is what opens the download dialog
            // above.
            model.mediaLibraryRepository.setDownloadProgress(
              MediaDownloadProgress(
                downloadDirectory = model.sharedMediaRepository.downloadDirectory,
                progress = 0.0F,
                error = false
              )
            )
          }
        }
      }
    })
}
