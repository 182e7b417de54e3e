/*
 * Shows a swipeable preview of downloaded media for a list of ids, loading the entities through
 * the preview view model and letting the user delete the item on screen. A local
 * DownloadPreviewState holds the entities, the selected index and a loading flag. The selected
 * entity and the MediaPreviewUI list are rebuilt whenever that state object is replaced. Deleting
 * goes through a pending list in MediaDeleteProgress, which opens the dialog. A successful delete
 * shrinks the list, clamps the index and updates a count; when that count reaches zero, onBack is
 * called.
 */
package ai.evtalix.msdk.features.media_library.components.download.composables

import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.msdk.di.DaggerViewModelFactory
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.MediaBottomAppBar
import ai.evtalix.msdk.features.media_library.components.download.model.DownloadPreviewState
import ai.evtalix.msdk.features.media_library.components.library.MediaPanel
import ai.evtalix.msdk.features.media_library.components.preview.MediaPreviewViewModel
import ai.evtalix.msdk.features.media_library.components.preview.composables.MediaPreviewScreen
import ai.evtalix.msdk.features.media_library.components.preview.model.MediaPreviewUI
import ai.evtalix.msdk.features.media_library.models.MediaDeleteProgress
import ai.evtalix.msdk.features.media_library.widgets.DeleteMediaDialog
import ai.evtalix.msdk.features.media_library.widgets.MediaBackButton
import ai.evtalix.msdk.features.media_library.widgets.MediaDeleteButton
import ai.evtalix.msdk.features.media_library.widgets.StackDate

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun DownloadPreviewScreen(
    selectedIndex: Int,
    snapshotIds: List<Int>,
    model: MediaPreviewViewModel = run {
        // Feature view model backed by the feature component's Dagger factory
        val context = LocalContext.current
        // Remembered so the component lookup and factory creation happen once per composition
        // rather than on every recomposition.
        val component = remember { FeatureComponentHolder.get(context) }
        val factory = remember { DaggerViewModelFactory(component.viewModels()) }
        viewModel(factory = factory)
    },
    onBack: () -> Unit,
    onPlayVideo: (String, Long?) -> Unit,
) {
    // Starts at the id count, so an empty id list calls onBack on first composition; afterwards
    // only successful deletes change it.
    val snapshotSize = remember { mutableIntStateOf(snapshotIds.size) }
    LaunchedEffect(snapshotSize.intValue) { if (snapshotSize.intValue == 0) onBack() }
    // isLoading starts true so the spinner shows before the fetch effect has run.
    val previewState = remember { mutableStateOf(DownloadPreviewState(selectedIndex, listOf(), true)) }
    // Keyed on Unit, so previews are fetched once when the screen enters composition; a later
    // change to snapshotIds does not reload them.
    LaunchedEffect(Unit) {
        previewState.value = previewState.value.copy(isLoading = true)
        model.getDownloadPreviews(snapshotIds) { previewState.value = previewState.value.copy(entities = it, isLoading = false) }
    }
    // Keyed on the whole state object, so any copy (new entities or a new index) re-derives the
    // selection; an out-of-range index, such as any index while entities is still empty, gives
    // null.
    val selectedEntity = remember(previewState.value) {
        mutableStateOf(previewState.value.entities.getOrNull(previewState.value.selectedIndex))
    }
    val deleteState = remember { mutableStateOf(MediaDeleteProgress<DownloadPreviewEntity>(error = false, pendingDeleteFiles = listOf())) }
    // The dialog stays up while a delete is pending or after a failed one; cancelling clears both
    // conditions.
    if (deleteState.value.pendingDeleteFiles.isNotEmpty() || deleteState.value.error)
        DeleteMediaDialog(
            count = deleteState.value.pendingDeleteFiles.size,
            mediaDeleteProgress = deleteState.value,
            onStartDelete = {
                model.deleteDownloads(deleteState.value.pendingDeleteFiles) {
                    // Read inside the callback, this is still the list that was being deleted,
                    // because pendingDeleteFiles is cleared only below.
                    val deleteList = deleteState.value.pendingDeleteFiles
                    if (it) {
                        val items = previewState.value.entities.toMutableList()
                        items.removeAll { it.id in deleteList.map { it.id } }
                        // Clamps the index when the deleted item was last, e.g. 3 items at index
                        // 2, delete one, 2 remain, index becomes 1; when nothing remains the index
                        // is left alone and the zero count triggers onBack.
                        if (previewState.value.selectedIndex >= items.size && items.isNotEmpty()) {
                            previewState.value = previewState.value.copy(selectedIndex = items.size - 1)
                        }
                        previewState.value = previewState.value.copy(entities = items)
                        // Feeding the new size back is what lets the effect on snapshotSize close
                        // the screen once every item is gone.
                        snapshotSize.intValue = items.size
                        deleteState.value = deleteState.value.copy(error = false, pendingDeleteFiles = listOf())
                    } else deleteState.value = deleteState.value.copy(error = true, pendingDeleteFiles = listOf())
                }
            },
            onCancelAction = {
                deleteState.value = deleteState.value.copy(error = false, pendingDeleteFiles = listOf())
            },
        )
    // Because the key is the full state, this list is also rebuilt on every page change, not only
    // when entities change.
    val mediaPreviewItems = remember(previewState.value) {
        mutableStateOf(
            previewState.value.entities.map { entity ->
                MediaPreviewUI(entity.id, entity.filePath, true, entity.videoDuration, false)
            },
        )
    }
    MediaPanel(
        visible = true,
        opaqueContainer = false,
        leftActionItem = {
            MediaBackButton {
                onBack()
            }
        },
        centerContent = { StackDate(date = selectedEntity.value?.createdAt) },
        rightActionItem = {},
        content = {
            if (previewState.value.isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // initialPage reads the current index, which after a delete has already been
                // clamped to a valid page.
                MediaPreviewScreen(
                    mediaPreviewItems = mediaPreviewItems.value,
                    onPageUpdated = { index, item ->
                        item?.let {
                            // Only a non-null item updates the index, which drives both the date
                            // shown at the top and the delete target.
                            previewState.value = previewState.value.copy(selectedIndex = index)
                        }
                    },
                    onPlayVideo = { item ->
                        val model = previewState.value.entities.firstOrNull { it.id == item.id }
                        item.filePath?.let { path ->
                            onPlayVideo(path, model?.createdAt)
                        }
                    },
                    initialPage = previewState.value.selectedIndex,
                )
            }
        },
        bottomBar = {
            MediaBottomAppBar {
                // Queues just the currently selected entity for deletion; when nothing is selected
                // the tap does nothing.
                MediaDeleteButton(onClick = { selectedEntity.value?.let { deleteState.value = deleteState.value.copy(error = false, pendingDeleteFiles = listOf(it)) } })
            }
        },
    )
}
