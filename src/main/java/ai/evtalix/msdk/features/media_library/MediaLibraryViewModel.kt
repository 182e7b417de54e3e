/*
 * Holds the injected shared media repository and DJIManager, and forwards media-center switching
 * to the manager's mediaManager.
 */
package ai.evtalix.msdk.features.media_library

import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository
import ai.evtalix.msdk.managers.DJIManager

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class MediaLibraryViewModel @Inject constructor(
    val sharedMediaRepository: SharedMediaRepository,
    val djiManager: DJIManager
): ViewModel() {
    /**
     * Suspends until setMediaManagerMode finishes and returns whatever that call returns.
     */
    suspend fun setMediaCenter(enabled: Boolean) = djiManager.mediaManager.setMediaManagerMode(enabled)


    companion object {
        private const val TAG = "MediaLibraryViewModel"
    }
}
