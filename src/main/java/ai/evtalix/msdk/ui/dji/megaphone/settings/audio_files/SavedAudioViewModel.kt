package ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files

import ai.evtalix.aircontrol2.feature.account.model.toAccountData
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioDao
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioEntity
import ai.evtalix.msdk.managers.DJIManager
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The saved megaphone clips of the signed-in account (ids -1 when signed out): play one on the
 * drone (upload, then play), rename or delete it.
 */
class SavedAudioViewModel @Inject constructor(
    application: Application,
    private val djiManager: DJIManager,
    private val evtalixAccountRepository: EvtalixAccountRepository,
    private val savedAudioDao: SavedAudioDao
) : AndroidViewModel(application) {

    /** The clip being uploaded (its id) and the upload's progress in percent. */
    private val upload = MutableStateFlow<Pair<Int, Int>?>(null)

    /**
     * One list flow per account state. Each list marks the clip being uploaded with its progress.
     */
    val savedAudioFiles: Flow<Flow<List<SavedAudioEntity>>> = evtalixAccountRepository.userState.map { state ->
        val account = state?.toAccountData()
        combine(savedAudioDao.getSavedAudio(account?.accountId ?: -1, account?.profileId ?: -1), upload) { audios, current ->
            audios.onEach { it.uploadProgress = current?.takeIf { (id, _) -> id == it.id }?.second }
        }
    }

    /**
     * Deletes the clip's file and its row. False when either fails.
     */
    suspend fun deleteAudio(item: SavedAudioEntity): Boolean = try {
        val file = File(item.url)
        if (file.exists() && !file.delete()) {
            false
        } else {
            savedAudioDao.delete(item)
            true
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * Pushes the clip to the megaphone and plays it there. [onFinished] hears the clip and whether
     * it was uploaded.
     */
    suspend fun uploadAndPlayAudio(item: SavedAudioEntity, onFinished: (SavedAudioEntity, Boolean) -> Unit) {
        upload.value = item.id to 0
        val uploaded = suspendCancellableCoroutine { cont ->
            djiManager.megaphoneManager.pushFileToDrone(item.url, object : CommonCallbacks.CompletionCallbackWithProgress<Int> {
                override fun onProgressUpdate(progress: Int?) {
                    upload.value = item.id to (progress ?: 0)
                }

                override fun onSuccess() {
                    if (cont.isActive) cont.resume(true)
                }

                override fun onFailure(error: IDJIError) {
                    if (cont.isActive) cont.resume(false)
                }
            })
        }
        upload.value = null
        if (uploaded) {
            djiManager.megaphoneManager.playSpeaker()
        }
        onFinished(item, uploaded)
    }

    /**
     * Renames the clip as entered.
     */
    suspend fun editAudioFile(item: SavedAudioEntity, name: String) {
        savedAudioDao.update(item.copy(recordName = name))
    }
}
