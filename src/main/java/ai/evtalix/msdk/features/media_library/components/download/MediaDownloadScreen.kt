/*
 * Shows the paged grid of downloaded media, or a folder picker while no download directory is
 * known. Paging data, selection and filters come from the view model, and pager events and the
 * directory come from its shared media repository. The item count and every selection change are
 * written back to that repository. Pager events drive back navigation, opening the delete dialog
 * and changing the selection. A delete waits in local state until the dialog confirms it, and the
 * delete callback then clears the selection.
 */
package ai.evtalix.msdk.features.media_library.components.download

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.msdk.di.DaggerViewModelFactory
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.download.composables.DownloadedMediaTab
import ai.evtalix.msdk.features.media_library.components.download.composables.FolderSelectScreen
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.models.DownwardMediaPagerEvent
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaDeleteProgress
import ai.evtalix.msdk.features.media_library.models.SelectMode
import ai.evtalix.msdk.features.media_library.widgets.DeleteMediaDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

/**
 * Screen showing the downloaded media, or a folder picker while no download directory is set.
 * */
@Composable
fun MediaDownloadScreen(
    onNavigateToPreview: (DownloadPreviewEntity, List<Int>) -> Unit,
    onPopBackStack: () -> Unit,
    model: MediaDownloadScreenViewModel = viewModel(factory = run {
        // The component lookup and the factory are remembered, so they are built once for this
        // composition position rather than on every recomposition.
        val context = LocalContext.current
        val component = remember { FeatureComponentHolder.get(context) }
        remember { DaggerViewModelFactory(component.viewModels()) }
    })
) {
    // The repository exposes a flow of paging flows; each new inner flow is picked up by
    // collectAsLazyPagingItems on the next line.
    val gridFlow = model.downloadFolderRepository.downloadListFlow.collectAsState()
    val items = gridFlow.value.collectAsLazyPagingItems()

    val selectedMediaState = model.selectedMedia.collectAsState()

    val pagerEventState = model.sharedMediaRepository.downwardPagerEvent.collectAsState()

    val downloadGridState = model.downloadGridState

    val filterState = model.filterState.collectAsState()

    // An open dialog is signalled by a non-empty pendingDeleteFiles; error set to true keeps the
    // dialog up after a failed delete even though the list is empty.
    val deleteState = remember {
        mutableStateOf(
            MediaDeleteProgress(
                false,
                emptyList<DownloadPreviewEntity>()
            )
        )
    }

    // Seeded once from the repository; the folder callbacks below write both the repository and
    // this state, so the screen switches branch at once.
    val downloadDirectoryState = remember {
        mutableStateOf(
            model.sharedMediaRepository.downloadDirectory
        )
    }

    // Only GridContent.Content entries are counted. For example, a snapshot with 12 entries of
    // which 10 are Content reports 10.
    LaunchedEffect(items.itemSnapshotList.size) {
        model.sharedMediaRepository.setSnapshotSize(
            items.itemSnapshotList.items.filterIsInstance<GridContent.Content<DownloadPreviewEntity>>().size
        )
    }

    // Mirrors each selection change into the shared repository so that its other readers see the
    // same selection.
    LaunchedEffect(selectedMediaState.value) {
        model.sharedMediaRepository.setSelectedMedia(
            selectedMediaState.value
        )
    }

    // Listen for media pager events
    LaunchedEffect(pagerEventState.value) {
        // Only listen for pager events when active
        if (model.sharedMediaRepository.selectedTab.value !is LibraryGroup.Downloaded) return@LaunchedEffect

        // A null from contentIfNotHandled ends the effect without acting.
        val event = pagerEventState.value?.contentIfNotHandled ?: return@LaunchedEffect
        when (event) {
            is DownwardMediaPagerEvent.BackEvent -> onPopBackStack()
            // Download requests are ignored on this tab.
            DownwardMediaPagerEvent.DownloadEvent -> {}
            DownwardMediaPagerEvent.DeleteEvent -> {
                val selected = selectedMediaState.value
                // Deleting needs a Specific selection; with None the dialog stays closed.
                if (selected is SelectedItems.Specific) {
                    deleteState.value = deleteState.value.copy(error = false, pendingDeleteFiles = selected.list)
                }
            }
            is DownwardMediaPagerEvent.SelectEvent -> {
                // SELECT turns on selection mode with nothing chosen, while ALL takes only the
                // items loaded in the snapshot, skipping non-content entries and placeholders.
                // NONE leaves selection mode.
                val newValue = when (event.mode) {
                    SelectMode.SELECT -> SelectedItems.Specific(
                        emptyList<DownloadPreviewEntity>()
                    )
                    SelectMode.ALL -> SelectedItems.Specific(
                        items.itemSnapshotList.mapNotNull {
                            (it as? GridContent.Content<DownloadPreviewEntity>?)?.data
                        }
                    )
                    SelectMode.NONE -> SelectedItems.None()
                }
                model.setSelectedMedia(newValue)
            }
        }
    }

    // The dialog stays visible while files are pending, or after a failed delete.
    if (deleteState.value.pendingDeleteFiles.isNotEmpty() || deleteState.value.error) {
        DeleteMediaDialog(
            count = deleteState.value.pendingDeleteFiles.size,
            mediaDeleteProgress = deleteState.value,
            onStartDelete = {
                model.deleteMedia(
                    deleteState.value.pendingDeleteFiles
                ) {
                    // The callback gets a success flag. On failure error becomes true and the list
                    // empties, so the dialog stays with a count of 0.
                    deleteState.value = deleteState.value.copy(error = !it, pendingDeleteFiles = emptyList())
                    model.setSelectedMedia(SelectedItems.None())
                }
            },
            onCancelAction = {
                deleteState.value = deleteState.value.copy(error = false, pendingDeleteFiles = emptyList())
            }
        )
    }

    val selectedItem = selectedMediaState.value
    // Selection mode follows a Specific selection, even an empty one, so after SELECT with no
    // items the grid is still in selection mode.
    val hasSelectedItems = remember(selectedItem) { mutableStateOf(selectedItem is SelectedItems.Specific) }

    // With no directory the picker is shown; choosing a folder stores it and flips to the grid.
    if (downloadDirectoryState.value == null) {
        FolderSelectScreen(
            onSelectFolder = { uri ->
                model.sharedMediaRepository.setDownloadDirectory(uri)
                downloadDirectoryState.value = uri.toString()
            }
        )
    } else {
        val filters = filterState.value.filters

        DownloadedMediaTab(
            scrollState = downloadGridState,
            downloadFilters = filters,
            media = items,
            onClick = {
                val itemClicked = model.onGridItemClicked(it, false)
                if (itemClicked) {
                    // Navigates only when onGridItemClicked returns true. The preview receives the
                    // ids of all loaded content items in snapshot order.
                    onNavigateToPreview(
                        it,
                        items.itemSnapshotList.mapNotNull {
                            (it as? GridContent.Content<DownloadPreviewEntity>?)?.data?.id
                        }
                    )
                }

            },
            onLongClick = {
                val itemClicked = model.onGridItemClicked(it, true)
                if (itemClicked) {
                    // A long press passes true to onGridItemClicked but otherwise navigates the
                    // same way as a tap.
                    onNavigateToPreview(
                        it,
                        items.itemSnapshotList.mapNotNull {
                            (it as? GridContent.Content<DownloadPreviewEntity>?)?.data?.id
                        }
                    )
                }
            },
            selectedItems = selectedMediaState.value,
            isSelectionModeEnabled = hasSelectedItems.value,
            onSetNewOutputDirectory = { directory, filters ->
                model.sharedMediaRepository.setDownloadDirectory(directory)
                downloadDirectoryState.value = directory.toString()
                model.updateFilterState(filters, directory.toString())
            },
            fetchData = {
                model.updateFilterState(
                    it,
                    model.sharedMediaRepository.downloadDirectory ?: ""
                )
            }
        )
    }
}
