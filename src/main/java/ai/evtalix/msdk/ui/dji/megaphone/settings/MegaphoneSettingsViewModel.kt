/*
 * Holds the megaphone settings screen state and saves recorded audio. Three state flows expose the
 * last recording, the last uploaded file name and the selected TTS mode button id, and each is
 * written only through its setter. isStreaming is taken from the live stream service once, when
 * the view model is built. saveAudio turns a recording's standard file into a saved-audio database
 * row tagged with the current account.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings

import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import ai.evtalix.aircontrol2.feature.account.model.toAccountData
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioDao
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioEntity
import ai.evtalix.aircontrol2.services.api.livestream.LiveStreamService
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.model.MegaphoneRecordFiles

import androidx.annotation.IdRes
import androidx.lifecycle.ViewModel

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MegaphoneSettingsViewModel @Inject constructor(
    private val savedAudioDao: SavedAudioDao,
    private val evtalixAccountRepository: EvtalixAccountRepository,
    private val liveStreamService: LiveStreamService
): ViewModel() {
    private val _megaphoneRecordFiles = MutableStateFlow<MegaphoneRecordFiles?>(null)
    val megaphoneRecordFiles = _megaphoneRecordFiles.asStateFlow()

    private val _lastUploaded = MutableStateFlow<String?>(null)
    val lastUploaded = _lastUploaded.asStateFlow()

    private val _selectedTTSMode: MutableStateFlow<Int> =
        MutableStateFlow(R.id.recordAndBroadcastImage)
    val selectedTTSMode: StateFlow<Int> = _selectedTTSMode

    val isStreaming = liveStreamService.isStreaming()

    /**
     * Returns true only after a row is inserted. Returns false when there is no standard file or
     * when any step throws, including the ProfileState cast if the user state has another type.
     */
    suspend fun saveAudio(files: MegaphoneRecordFiles): Boolean {
        try {
            val account = (evtalixAccountRepository.userState.value as ProfileState).toAccountData()
            val standard = files.standard ?: return false

            val file = File(standard.filePath)
            savedAudioDao.insert(
                SavedAudioEntity(
                    url = standard.filePath,
                    accountId = account?.accountId ?: -1,
                    profileId = account?.profileId ?: -1,
                    size = file.length(),
                    duration = files.length ?: 0L,
                    recordName = standard.fileName,
                )
            )

            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun setLastRecordedAudio(files: MegaphoneRecordFiles) {
        _megaphoneRecordFiles.value = files
    }

    fun setLastUploaded(fileName: String) {
        _lastUploaded.value = fileName
    }

    fun setSelectedTTSMode(@IdRes res: Int) {
        _selectedTTSMode.value = res
    }
}
