/*
 * Hosts the media library as a Compose screen inside a fragment. On first composition it turns
 * Media Center on while showing a spinner, then shows one child screen chosen by the selected tab,
 * which lives in the view model's shared media repository. The repository's flows supply the tab,
 * the selection mode and the snapshot size. Toolbar actions are sent back into the repository as
 * downward events for the active child screen. File clicks open the preview destination with a
 * bundle of snapshot ids and a start index. Every exit path goes through navigateBack, which turns
 * Media Center off and pops the back stack.
 */
package ai.evtalix.msdk.features.media_library

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.util.common.BaseFragment
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.AircraftFolderScreen
import ai.evtalix.msdk.features.media_library.components.album.AlbumScreen
import ai.evtalix.msdk.features.media_library.components.download.MediaDownloadScreen
import ai.evtalix.msdk.features.media_library.components.library.MediaLibraryScreen
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.models.DownwardMediaPagerEvent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch

/**
 * The screen orientation is fixed through the BaseFragment hook getScreenOrientation, further
 * down.
 */
class MediaLibraryFragment : BaseFragment() {

    /**
     * The viewModels delegate keeps the instance in this fragment's ViewModelStore, so the factory
     * runs only when no stored instance exists. Because the delegate is lazy, requireContext is
     * first reached from onCreateView, when the fragment is attached.
     */
    private val viewModel: MediaLibraryViewModel by viewModels {
        object : ViewModelProvider.Factory {
            /**
             * The factory ignores modelClass and always returns the MediaLibraryViewModel from the
             * component holder, so it only works with this delegate.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureComponentHolder.get(requireContext()).provideMediaLibraryViewModel() as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view returned by the base implementation is not used; the ComposeView built below
        // becomes this fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        // Registered with this fragment's view as owner, so it is only active while the view is
        // started. System back goes through navigateBack, which disables Media Center, instead of
        // the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            navigateBack()
        }

        return ComposeView(requireContext()).apply {

            setContent {

                EvtalixTheme {

                    // ----------------------------
                    // STATE SECTION
                    // ----------------------------

                    // These are Compose state objects exposed by the shared media repository.
                    // collectAsState() turns a Flow<T> into a Compose State<T>.
                    // Whenever the underlying value changes, the UI that reads it recomposes.

                    val selectedTab = viewModel.sharedMediaRepository.selectedTab.collectAsState()
                    // Passed to MediaLibraryScreen as currentSelectMode.
                    val mediaItems = viewModel.sharedMediaRepository.mediaItems.collectAsState()
                    // Passed to MediaLibraryScreen as totalCount.
                    val snapshotSize = viewModel.sharedMediaRepository.snapshotSize.collectAsState()

                    // ----------------------------
                    // LOCAL UI STATE
                    // ----------------------------

                    // This is a Composable-owned state (remember).
                    // Changing it triggers recomposition of THIS composable tree.
                    val downloadEnabled = remember { mutableStateOf(false) }

                    /**
                     * Tracks Media Center enabling:
                     * - true  : enabling in progress (show loader)
                     * - false : enabled (show screen)
                     */
                    val isMediaCenterEnabling = remember { mutableStateOf(true) }

                    // ----------------------------
                    // ENABLE MEDIA CENTER ONCE
                    // ----------------------------

                    LaunchedEffect(Unit) {
                        // Each onCreateView builds a new ComposeView, so the remembered flags
                        // start fresh. Coming back to this fragment from the preview enables Media
                        // Center again and shows the spinner again. The flag is cleared only after
                        // setMediaCenter returns.
                        viewModel.setMediaCenter(true)
                        // Clearing this flag swaps the spinner for the tab content on the next
                        // recomposition.
                        isMediaCenterEnabling.value = false
                    }

                    // The toolbar callbacks do not act on files themselves. They put an event on
                    // the repository's downward channel, and the child screen currently shown
                    // handles it.
                    MediaLibraryScreen(
                        // Read from the Compose State (State<LibraryGroup>)
                        // Causes recomposition when selectedTab changes
                        selectedTab = selectedTab.value,
                        onTabSelected = { tab ->
                            viewModel.sharedMediaRepository.updateSelectedTab(tab)
                        },

                        // Events sent down to child screens inside MediaLibraryScreen
                        onBack = { viewModel.sharedMediaRepository.sendDownwardEvent(DownwardMediaPagerEvent.BackEvent) },
                        onDownload = { viewModel.sharedMediaRepository.sendDownwardEvent(DownwardMediaPagerEvent.DownloadEvent) },
                        onDelete = { viewModel.sharedMediaRepository.sendDownwardEvent(DownwardMediaPagerEvent.DeleteEvent) },
                        onSelectMode = { select -> viewModel.sharedMediaRepository.sendDownwardEvent(DownwardMediaPagerEvent.SelectEvent(select)) },

                        currentSelectMode = mediaItems.value,
                        totalCount = snapshotSize.value,

                        // Controls enabled/disabled state of action buttons
                        downloadEnabled = downloadEnabled.value,
                    ) {

                        // While this is true, no tab screen is composed, so no child screen can
                        // talk to the aircraft before Media Center is on.
                        if (isMediaCenterEnabling.value) {

                            // --------------------------------------------------
                            // Loading UI while Media Center is initializing
                            // --------------------------------------------------
                            // Shown in place of the content until Media Center is enabled.
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                // Only the content slot shows the spinner; the MediaLibraryScreen
                                // chrome around it is still composed.
                                CircularProgressIndicator()
                            }

                        } else {

                            // ----------------------------------------------------------
                            // SWITCH UI BASED ON SELECTED TAB
                            // ----------------------------------------------------------
                            // Only ONE screen is active at a time.
                            // Inactive screens don't execute.
                            when (val tab = selectedTab.value) {

                                is LibraryGroup.AircraftAlbum -> {
                                    // Whole-album view: no start file (fileIndex returns null) and
                                    // no folder, and back leaves the fragment rather than changing
                                    // the tab.
                                    AlbumScreen(
                                        fileIndex = { null },
                                        folderIndex = null,
                                        onBackClick = { navigateBack() }, // Keep using global back behavior from root(exit this fragment)
                                        onDownloadEnabled = { downloadEnabled.value = it },
                                        onFileClick = { file, snapshot ->
                                            val bundle = Bundle().apply {
                                                // indexOf gives -1 when file.id is not in the
                                                // snapshot, and maxOf clamps that to 0, so the
                                                // preview opens at the first item. For example,
                                                // snapshot [7, 3, 9] with id 3 gives 1; id 5 gives
                                                // -1, then 0. An empty snapshot also yields 0.
                                                val indexSelected = maxOf(
                                                    0, snapshot.indexOf(file.id)
                                                )

                                                // Tells the preview which source the ids belong to:
                                                // true for both aircraft album branches, false for
                                                // Downloaded.
                                                putBoolean("isAircraft", true)
                                                // The snapshot is the ordered id list the album had
                                                // when the file was tapped; the preview pages
                                                // through this copy.
                                                putIntArray("snapshotIds", snapshot.toIntArray())
                                                // Index into snapshotIds, not a file id.
                                                putInt("selectedIndex", indexSelected)
                                            }
                                            findNavController().navigate(
                                                R.id.action_mediaLibraryFragment_to_mediaPreviewFragment,
                                                bundle
                                            )
                                        },
                                    )
                                }

                                is LibraryGroup.AircraftFolder -> {
                                    // Picking a flight does not navigate. It replaces the
                                    // repository tab with AircraftFolderNested(flight), and
                                    // selectedTab recomposes this when into the nested branch.
                                    // That branch's back returns to AircraftFolder instead of
                                    // leaving the fragment. Its fileIndex lambda picks from the
                                    // flight's file indexes: for [12, 15, 14], OLD_NEW gives 12
                                    // and any other order gives 15. A flight with no files gives
                                    // null.
                                    AircraftFolderScreen(
                                        onPopBackStack = { navigateBack() },
                                        onNestedSelected = { flight ->
                                            viewModel.sharedMediaRepository.updateSelectedTab(
                                                LibraryGroup.AircraftFolderNested(
                                                    flight
                                                )
                                            )
                                        },
                                        setDownloadEnabled = { downloadEnabled.value = it },
                                    )
                                }

                                is LibraryGroup.AircraftFolderNested -> {
                                    // Paging starts at the folder's own first file in the album's
                                    // order: its newest under Newest first, its oldest under Oldest first.
                                    AlbumScreen(
                                        fileIndex = { order ->
                                            tab.mediaFlightEntity.files.map { it.fileIndex }
                                                .let { if (order == DateFilter.OLD_NEW) it.minOrNull() else it.maxOrNull() }
                                        },
                                        folderIndex = tab.mediaFlightEntity.folderIndex,
                                        onBackClick = {
                                            viewModel.sharedMediaRepository.updateSelectedTab(
                                                LibraryGroup.AircraftFolder
                                            )

                                        },
                                        onDownloadEnabled = { downloadEnabled.value = it },
                                        onFileClick = { file, snapshot ->
                                            val bundle = Bundle().apply {
                                                // Same clamping as the album branch. The snapshot
                                                // comes from the nested album, so the preview pages
                                                // only through what that screen listed.
                                                val indexSelected = maxOf(
                                                    0, snapshot.indexOf(file.id)
                                                )

                                                // Still aircraft media, even though the view is
                                                // limited to one folder.
                                                putBoolean("isAircraft", true)
                                                putIntArray("snapshotIds", snapshot.toIntArray())
                                                putInt("selectedIndex", indexSelected)
                                            }
                                            findNavController().navigate(
                                                R.id.action_mediaLibraryFragment_to_mediaPreviewFragment,
                                                bundle
                                            )
                                        },
                                    )
                                }

                                is LibraryGroup.Downloaded -> {
                                    // Downloaded files screen. It has no download-enable callback,
                                    // and back leaves the fragment.
                                    MediaDownloadScreen(
                                        onPopBackStack = { navigateBack() },
                                        onNavigateToPreview = { file, snapshot ->
                                            val bundle = Bundle().apply {
                                                val indexSelected = maxOf(
                                                    0, snapshot.indexOf(file.id)
                                                )

                                                // false marks the ids as downloaded files rather
                                                // than aircraft files, for the preview.
                                                putBoolean("isAircraft", false)
                                                putIntArray("snapshotIds", snapshot.toIntArray())
                                                putInt("selectedIndex", indexSelected)
                                            }
                                            findNavController().navigate(
                                                R.id.action_mediaLibraryFragment_to_mediaPreviewFragment,
                                                bundle
                                            )
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared exit path for system back and the back actions of the album, folder list and
     * downloaded screens.
     */
    private fun navigateBack() {
        // The disable call runs in a coroutine of the fragment's lifecycleScope. The pop below
        // does not wait for it to finish.
        lifecycleScope.launch {
            viewModel.setMediaCenter(false)
        }
        findNavController().popBackStack()

    }

    /**
     * Hook read by BaseFragment; this screen always asks for landscape.
     */
    override fun getScreenOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
