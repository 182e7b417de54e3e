package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import androidx.navigation.fragment.findNavController

/**
 * Cancels the pending cache clear and opens the media library.
 */
internal fun PilotFragment.cancelCacheAndOpenMediaLibrary() {
    viewModel.cancelCacheClear()
    findNavController().navigate(R.id.action_pilotFragment_to_mediaLibraryFragment)
}
