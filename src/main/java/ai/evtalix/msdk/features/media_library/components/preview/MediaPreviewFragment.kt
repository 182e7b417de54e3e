/*
 * Reads preview arguments from the fragment's bundle and draws a full-screen Compose screen on a
 * black background. The "isAircraft" flag picks one of two screens: an aircraft album preview or a
 * downloaded-media preview. Both receive the same starting index and snapshot id list. Their
 * callbacks either pop the back stack or navigate to a stack-media or video-playback destination,
 * passing argument bundles.
 */
package ai.evtalix.msdk.features.media_library.components.preview

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.util.common.BaseFragment
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.media_library.components.album.AlbumPreview
import ai.evtalix.msdk.features.media_library.components.download.composables.DownloadPreviewScreen
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

class MediaPreviewFragment : BaseFragment() {

    private val viewModel by viewModels<MediaPreviewViewModel>(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                /**
                 * modelClass is not consulted: whatever the holder provides is cast to T. The cast
                 * matches because this factory only backs viewModels<MediaPreviewViewModel>. The
                 * factory runs lazily on first access, so requireContext needs the fragment to be
                 * attached by then.
                 */
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return FeatureComponentHolder
                        .get(requireContext())
                        .provideMediaPreviewViewModel() as T
                }
            }
        }
    )

    override fun getScreenOrientation(): Int {
        // Allows landscape or reverse landscape, following the user's rotation preference.
        return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing bundle or missing key gives false here and 0 for selectedIndex below, so the
        // download preview opens at the first item by default.
        val isAircraftAlbum = arguments?.getBoolean("isAircraft") ?: false
        // A missing id array becomes an empty list rather than null, so both preview screens
        // always receive a list.
        val ids = arguments?.getIntArray("snapshotIds") ?: intArrayOf()
        val idList = ids.toList()
        val selectedIndex = arguments?.getInt("selectedIndex") ?: 0

        // The base view is not used; the screen is drawn entirely in Compose
        super.onCreateView(inflater, container, savedInstanceState)
        // Kept in a local so the callbacks below can resolve the NavController from this view;
        // they only fire after the view is attached to the navigation host.
        val composeView = ComposeView(requireContext())
        return composeView.apply {
            setContent {
                EvtalixTheme {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black)
                    ) {
                        // Only the screen for the chosen source is composed; the other branch is
                        // never built.
                        if (isAircraftAlbum) {
                            AlbumPreview(
                                initialIndex = selectedIndex,
                                snapshotIds = idList,
                                onBack = {
                                    composeView.findNavController().popBackStack()
                                },
                                onMultiShot = { video ->
                                    composeView.findNavController().navigate(
                                        R.id.action_mediaPreviewFragment_to_stackMediaFragment,
                                        Bundle().apply {
                                            // The stack-media destination receives only the id of
                                            // the item that was tapped.
                                            putInt("previewId", video.id)
                                        }
                                    )
                                },
                                onPlayVideo = { fileIndex, date ->
                                    composeView.findNavController().navigate(
                                        R.id.action_mediaPreviewFragment_to_aircraftVideoPlayback,
                                        Bundle().apply {
                                            putInt("fileIndex", fileIndex)
                                            // Here the date is always supplied; in the download
                                            // branch it may be missing.
                                            putLong("date", date)
                                        }
                                    )
                                },
                            )
                        } else {
                            DownloadPreviewScreen(
                                selectedIndex = selectedIndex,
                                snapshotIds = idList,
                                onBack = {
                                    composeView.findNavController().popBackStack()
                                },
                                onPlayVideo = { path, date ->
                                    composeView.findNavController().navigate(
                                        R.id.action_mediaPreviewFragment_to_deviceVideoPlayback,
                                        Bundle().apply {
                                            putString("filePath", path)
                                            // A null date leaves the "date" key out entirely, so
                                            // the playback destination has to handle its absence.
                                            date?.let { putLong("date", it) }
                                        }
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
