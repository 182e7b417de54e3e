/*
 * Shows one album of media as a paged grid and ties it to events from the shared media repository.
 * It reads the album's paging items, selection, download progress and filters from AlbumViewModel.
 * Pager events arriving through sharedMediaRepository become selection changes or open the delete
 * and download dialogs. Those dialogs then call back into the view model or mediaAlbumRepository.
 * The screen also copies the selection and the count of loaded content items back into the shared
 * repository. It pops back when a folder-filtered album turns out empty.
 */
package ai.evtalix.msdk.features.media_library.components.album

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.msdk.di.DaggerViewModelFactory
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.album.composables.AircraftAlbumTab
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.models.DownwardMediaPagerEvent
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaDeleteProgress
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import ai.evtalix.msdk.features.media_library.models.SelectMode
import ai.evtalix.msdk.features.media_library.widgets.DeleteMediaDialog
import ai.evtalix.msdk.features.media_library.widgets.DownloadMediaDialog

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

@Composable
fun AlbumScreen(
    onFileClick: (MediaPreviewEntity, List<Int>) -> Unit,
    // The file paging starts at, for the album's date order
    fileIndex: (DateFilter) -> Int?,
    folderIndex: Int?,
    onBackClick: () -> Unit,
    onDownloadEnabled: (Boolean) -> Unit,
    // Resolved through the feature component's Dagger view model factory
    viewModel: AlbumViewModel = run {
        val context = LocalContext.current
        // The component and factory are remembered so they are built once, not on every
        // recomposition; viewModel() then returns the instance scoped to the current
        // ViewModelStoreOwner.
        val component = remember { FeatureComponentHolder.get(context) }
        val factory = remember { DaggerViewModelFactory(component.viewModels()) }
        viewModel<AlbumViewModel>(factory = factory)
    }
) {
    // Whenever mediaListFlow emits a new paging flow, the grid collects that flow instead.
    val items = viewModel.mediaListFlow.collectAsState().value.collectAsLazyPagingItems()
    val selectedMedia = viewModel.selectedMedia.collectAsState()
    val downloadProgress = viewModel.mediaAlbumRepository.downloadProgress.collectAsState().value
    val selectEvent = viewModel.sharedMediaRepository.downwardPagerEvent.collectAsState()
    val albumFilters = viewModel.filterState.collectAsState()
    val gridState = viewModel.albumGridState
    // This is keyed on the selection, so any change to the selection resets the pending download
    // list to empty.
    var pendingDownloadFiles by remember(selectedMedia.value) { mutableStateOf(emptyList<MediaPreviewEntity>()) }
    // This is not keyed, so a pending delete or its error survives selection changes until the
    // dialog clears it.
    var deleteState by remember { mutableStateOf(MediaDeleteProgress<MediaPreviewEntity>(false, emptyList())) }

    // Pop backstack if the filtered album returned nothing
    val refreshState = items.loadState.refresh
    // Only a folder-filtered album (folderIndex set) pops back, and only once a finished refresh found
    // no items: the source has read to its end. Before the folder's first page the refresh also reads
    // NotLoading with no items, but the source has not reached its end. An unfiltered empty album
    // stays on screen.
    val popBack = refreshState is LoadState.NotLoading && items.loadState.source.append.endOfPaginationReached &&
        folderIndex != null && items.itemSnapshotList.isEmpty()
    // The effect is keyed on the boolean, so onBackClick runs once each time popBack turns true,
    // not on every recomposition.
    LaunchedEffect(popBack) {
        if (popBack) {
            onBackClick()
        }
    }

    // Only a Specific selection updates the flag, and a None selection leaves the last value. For
    // example, two selected previews where one has a downloadable file give true.
    LaunchedEffect(selectedMedia.value) {
        val selectedItems = selectedMedia.value
        if (selectedItems is SelectedItems.Specific) {
            val enableDownload = selectedItems.list.any { previewEntity ->
                previewEntity.files.any { file -> file.downloadable }
            }
            onDownloadEnabled(enableDownload)
        }
    }

    // Only GridContent.Content entries are counted. A snapshot of 12 entries with 2 other entries
    // reports 10.
    LaunchedEffect(items.itemSnapshotList.size) {
        viewModel.sharedMediaRepository.setSnapshotSize(
            items.itemSnapshotList.items.filterIsInstance<GridContent.Content<MediaPreviewEntity>>().size
        )
    }
    // The selection is mirrored into the shared repository so its other users see the same items.
    LaunchedEffect(selectedMedia.value) {
        viewModel.sharedMediaRepository.setSelectedMedia(selectedMedia.value)
    }

    // The tab check comes before contentIfNotHandled is read, so this screen does not read an
    // event while another tab is selected.
    LaunchedEffect(selectEvent.value) {
        if (
            viewModel.sharedMediaRepository.selectedTab.value !is LibraryGroup.AircraftAlbum &&
            viewModel.sharedMediaRepository.selectedTab.value !is LibraryGroup.AircraftFolderNested
        ) return@LaunchedEffect

        // The effect ends when there is no event or it yields no content.
        val event = selectEvent.value?.contentIfNotHandled ?: return@LaunchedEffect
        when (event) {
            is DownwardMediaPagerEvent.BackEvent -> {
                onBackClick()
            }
            // A delete only starts from a Specific selection. Filling pendingDeleteFiles makes the
            // delete dialog below appear.
            DownwardMediaPagerEvent.DeleteEvent -> {
                val selectedItems = selectedMedia.value
                if (selectedItems is SelectedItems.Specific) {
                    deleteState = deleteState.copy(error = false, pendingDeleteFiles = selectedItems.list)
                }
            }
            DownwardMediaPagerEvent.DownloadEvent -> {
                val selectedItems = selectedMedia.value
                if (selectedItems is SelectedItems.Specific) {
                    pendingDownloadFiles = selectedItems.list
                    // A non-null progress at 0f makes downloadProgress non-null, which shows the
                    // download dialog. It starts from the shared repository's download directory.
                    viewModel.mediaAlbumRepository.setDownloadProgress(
                        MediaDownloadProgress(
                            viewModel.sharedMediaRepository.downloadDirectory,
                            0f,
                            false
                        )
                    )
                }
            }
            is DownwardMediaPagerEvent.SelectEvent -> {
                // SELECT enters selection mode with nothing chosen. ALL takes only the Content
                // entries already loaded into the snapshot, so items not yet paged in are left
                // out. NONE leaves selection mode.
                val selectedItems = when (event.mode) {
                    SelectMode.SELECT -> SelectedItems.Specific(emptyList())
                    SelectMode.ALL -> SelectedItems.Specific(items.itemSnapshotList.mapNotNull { gridContent ->
                        (gridContent as? GridContent.Content<MediaPreviewEntity>)?.data
                    })
                    SelectMode.NONE -> SelectedItems.None()
                }
                viewModel.setSelectedMedia(selectedItems)
            }
        }
    }

    // This is true for any Specific selection, even an empty one, so selection mode stays on after
    // SELECT.
    val enableSelect = remember(selectedMedia.value) {
        mutableStateOf(selectedMedia.value is SelectedItems.Specific)
    }

    // The dialog is shown while progress is non-null. clearDownloadProgress sets it back to null
    // to hide the dialog.
    downloadProgress?.let { progress ->
        DownloadMediaDialog(
            mediaDownloadProgress = progress,
            onSetNewOutputDirectory = { uri ->
                viewModel.sharedMediaRepository.setDownloadDirectory(uri)
            },
            startDownload = { uri ->
                viewModel.mediaAlbumRepository.downloadMedia(Uri.parse(uri), pendingDownloadFiles)
            },
            clearDownloadProgress = { viewModel.mediaAlbumRepository.setDownloadProgress(null) },
            onCancel = { viewModel.mediaAlbumRepository.cancelDownload() }
        )
    }

    // The dialog stays up while files are pending or after a failed delete. In the failed case the
    // count reads 0.
    if (deleteState.pendingDeleteFiles.isNotEmpty() || deleteState.error) {
        DeleteMediaDialog(
            count = deleteState.pendingDeleteFiles.size,
            mediaDeleteProgress = deleteState,
            onStartDelete = {
                viewModel::deleteMedia.invoke(
                    deleteState.pendingDeleteFiles,
                ) { success ->
                    deleteState = deleteState.copy(error = !success, pendingDeleteFiles = emptyList())
                    // The selection is cleared whether or not the delete succeeded. A failure sets
                    // error, which keeps the dialog visible.
                    viewModel.setSelectedMedia(SelectedItems.None())
                }
            },
            onCancelAction = {
                deleteState = deleteState.copy(error = false, pendingDeleteFiles = emptyList())
            }
        )
    }

    // fetchData takes the selected order from the Date filter, or NEW_OLD if there is none, and
    // asks fileIndex for the starting file; folderIndex is passed through unchanged.
    AircraftAlbumTab(
        scrollState = gridState,
        filters = albumFilters.value.filters,
        media = items,
        onClick = { entity ->
            if (viewModel.onGridItemClicked(entity, false)) {
                // onGridItemClicked decides whether a tap opens the file. The ids passed along are
                // those of loaded Content entries, in grid order.
                onFileClick(
                    entity,
                    items.itemSnapshotList.mapNotNull { gridContent ->
                        (gridContent as? GridContent.Content<MediaPreviewEntity>)?.data?.id
                    }
                )
            }
        },
        onLongClick = { entity ->
            if (viewModel.onGridItemClicked(entity, true)) {
                // A long press goes through the same check with true, and opens the file with the
                // same id list when the check allows it.
                onFileClick(
                    entity,
                    items.itemSnapshotList.mapNotNull { gridContent ->
                        (gridContent as? GridContent.Content<MediaPreviewEntity>)?.data?.id
                    }
                )
            }
        },
        selectedItems = selectedMedia.value,
        isSelectionModeEnabled = enableSelect.value,
        cameraSources = listOf(viewModel.sharedMediaRepository.defaultCamera),
        fetchData = { filters ->
            viewModel.updateFilterState(
                filters,
                fileIndex((filters.firstOrNull { it is MediaFilterParameters.Date } as MediaFilterParameters.Date?)?.selected ?: DateFilter.NEW_OLD),
                folderIndex
            )
        }
    )
}
