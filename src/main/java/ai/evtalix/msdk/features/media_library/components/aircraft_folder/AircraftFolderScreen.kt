/*
 * Shows the aircraft's media flights in a paged grid and turns pager events from a shared
 * repository into selection, delete and download actions. Flows from the view model and its
 * repositories are collected into Compose state. Selection changes are pushed back to the shared
 * repository and reported to the caller through setDownloadEnabled. Delete and download requests
 * are staged in local state, and that state decides whether the delete dialog appears. The
 * download dialog appears whenever the repository's download progress is non-null.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_folder

import ai.evtalix.aircontrol2.feature.media_library.model.SelectedItems
import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity
import ai.evtalix.msdk.di.DaggerViewModelFactory
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.composables.AircraftFolderTab
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.models.DownwardMediaPagerEvent
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.models.MediaDeleteProgress
import ai.evtalix.msdk.features.media_library.models.MediaDownloadProgress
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
import androidx.paging.compose.collectAsLazyPagingItems

@Composable
fun AircraftFolderScreen(
    onNestedSelected: (media: MediaFlightEntity) -> Unit,
    onPopBackStack: () -> Unit,
    setDownloadEnabled: (status: Boolean) -> Unit,
    model: AircraftFolderViewModel = run {
        val context = LocalContext.current
        // remember keeps the component and factory across recompositions, so the lookup and
        // factory creation happen only once for this screen.
        val component = remember { FeatureComponentHolder.get(context) }
        viewModel<AircraftFolderViewModel>(factory = remember { DaggerViewModelFactory(component.viewModels()) })
    }
) {
    val selectedTab by model.sharedMediaRepository.selectedTab.collectAsState()
    // mediaFlightFlow emits paging data, so a new emission swaps the data source the grid is
    // paging from.
    val mediaFlights = model.mediaFlightFlow.collectAsState().value.collectAsLazyPagingItems()
    val selectedFlight by model.selectedFlights.collectAsState()
    val mediaFlightDownloadProgress by model.mediaFlightRepository.downloadProgress.collectAsState()
    val folderGridState = model.folderGridState

    // Only a Specific selection updates the download flag; for example, two selected flights where
    // one has a single downloadable file give true, while None leaves the last reported value
    // unchanged.
    LaunchedEffect(selectedFlight) {
        val flight = selectedFlight
        if (flight is SelectedItems.Specific) {
            setDownloadEnabled(flight.list.any { flight -> flight.files.any { file -> file.downloadable } })
        }
    }

    // Keyed on the snapshot size, so the count is refreshed whenever pages load or drop; only
    // GridContent.Content entries are counted.
    LaunchedEffect(mediaFlights.itemSnapshotList.size) {
        model.sharedMediaRepository.setSnapshotSize(mediaFlights.itemSnapshotList.items.count { it is GridContent.Content })
    }

    LaunchedEffect(selectedFlight) {
        model.sharedMediaRepository.setSelectedMedia(selectedFlight)
    }

    val downwardPagerEvent  = model.sharedMediaRepository.downwardPagerEvent.collectAsState()
    // Keyed on selectedFlight, so the flag is recomputed whenever the selection changes.
    val selected by remember(selectedFlight) { mutableStateOf(selectedFlight is SelectedItems.Specific) }
    // A non-empty pending list, or a set error flag, keeps the delete dialog on screen.
    var pendingDeleteFlights by remember { mutableStateOf(MediaDeleteProgress(error = false, pendingDeleteFiles = emptyList<MediaFlightEntity>())) }
    var pendingDownloadFlights by remember { mutableStateOf<List<MediaFlightEntity>>(emptyList()) }

    // Pager events are only handled while the aircraft folder tab is shown
    LaunchedEffect(downwardPagerEvent.value, selectedTab) {
        if (selectedTab !is LibraryGroup.AircraftFolder) return@LaunchedEffect
        // A null event, or a null result from contentIfNotHandled, skips handling entirely.
        downwardPagerEvent.value?.contentIfNotHandled?.let {
            when(it) {
                DownwardMediaPagerEvent.DeleteEvent -> {
                    selectedFlight?.let { selected ->
                        if (selected is SelectedItems.Specific) {
                            // Staging the selected flights opens the delete dialog and clears any
                            // earlier error.
                            pendingDeleteFlights = pendingDeleteFlights.copy(error = false, pendingDeleteFiles = selected.list)
                        }
                    }
                }
                DownwardMediaPagerEvent.DownloadEvent -> {
                    selectedFlight?.let { selected ->
                        if (selected is SelectedItems.Specific) {
                            pendingDownloadFlights = selected.list
                            // A non-null progress of 0 opens the download dialog; the staged
                            // flights are used once the user starts the download.
                            model.mediaFlightRepository.setDownloadProgress(
                                MediaDownloadProgress(
                                    downloadDirectory = model.sharedMediaRepository.downloadDirectory,
                                    progress = 0f, error = false
                                )
                            )
                        }
                    }
                }
                is DownwardMediaPagerEvent.BackEvent -> onPopBackStack()
                is DownwardMediaPagerEvent.SelectEvent -> model.setSelectedMedia(
                    when(it.mode) {
                        SelectMode.NONE -> SelectedItems.None()
                        SelectMode.SELECT -> SelectedItems.Specific(emptyList())
                        // Only items already loaded into the snapshot are selected, since unloaded
                        // slots map to null and are dropped; for example, with 30 of 100 items
                        // loaded, 30 are selected.
                        SelectMode.ALL -> SelectedItems.Specific(mediaFlights.itemSnapshotList.mapNotNull{ (it as? GridContent.Content)?.data })
                    }
                )
            }
        }
    }

    // The repository's progress alone drives this dialog; clearDownloadProgress sets it back to
    // null, which removes the dialog.
    if (mediaFlightDownloadProgress != null) {
        DownloadMediaDialog(
            mediaDownloadProgress = mediaFlightDownloadProgress!!,
            onSetNewOutputDirectory = model.sharedMediaRepository::setDownloadDirectory,
            startDownload = { str ->
                val uri = Uri.parse(str)  // Convert the String to a URI
                model.mediaFlightRepository.downloadMedia(uri, pendingDownloadFlights)
            },
            clearDownloadProgress = { model.mediaFlightRepository.setDownloadProgress(null) },
            onCancel = { model.mediaFlightRepository.cancelDownload() }
        )
    }

    // After a failed delete the pending list is empty but error is true, so the dialog stays to
    // show the failure until it is cancelled.
    if (pendingDeleteFlights.pendingDeleteFiles.isNotEmpty() || pendingDeleteFlights.error) {
        DeleteMediaDialog(
            count = pendingDeleteFlights.pendingDeleteFiles.size,
            mediaDeleteProgress = pendingDeleteFlights,
            onStartDelete = {
                model.deleteFlights(pendingDeleteFlights.pendingDeleteFiles) { success ->
                    pendingDeleteFlights = pendingDeleteFlights.copy(error = !success, pendingDeleteFiles = emptyList())
                    // The selection is cleared after a delete whether or not it succeeded.
                    model.setSelectedMedia(SelectedItems.None())
                } },
            onCancelAction = {
                pendingDeleteFlights = pendingDeleteFlights.copy(error = false, pendingDeleteFiles = emptyList())
            }
        )
    }

    val filters = model.filterState.collectAsState().value.filters

    // Both click handlers differ only in the flag passed to onGridItemClicked, and they navigate
    // into a flight only when that call returns true.
    AircraftFolderTab(
        folderGridState,
        filters,
        mediaFlights,
        { media -> if (model.onGridItemClicked(media, false)) onNestedSelected(media) },
        { media -> if (model.onGridItemClicked(media, true)) onNestedSelected(media) },
        selectedFlight, selected,
        listOf(model.sharedMediaRepository.defaultCamera),
        { filters -> model.updateFilterState(filters) }
    )
}
