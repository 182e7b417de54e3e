/*
 * Imports a user-chosen audio file as a saved recording. It decodes the file to a temporary file,
 * encodes that with the Opus encoder into the saved directory under a random UUID name, and
 * inserts a database row tagged with the current account and profile. Progress moves through
 * DECODE, ENCODE and FINISHED on a state flow the dialog observes. cancelTransform stops whichever
 * coder is active and sets a flag that hides error toasts and skips encoding if it has not begun.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.account.model.toAccountData
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioDao
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioEntity
import ai.evtalix.aircontrol2.util.audio.decoders.DecoderFactory
import ai.evtalix.aircontrol2.util.audio.decoders.IDecoder
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.model.AudioTransformStep
import ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.model.ImportAudioUpdate
import ai.evtalix.msdk.utils.audio.AudioProgressListener
import ai.evtalix.msdk.utils.audio.encoders.EvtalixOpusEncoder
import ai.evtalix.msdk.utils.audio.encoders.EncoderData
import ai.evtalix.msdk.utils.audio.encoders.IEncoder

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import java.io.File
import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ImportAudioDialogViewModel @Inject constructor(
	private val context: Application,
	private val savedAudioDao: SavedAudioDao,
	private val evtalixAccountRepository: EvtalixAccountRepository,
) : AndroidViewModel(context) {

	private var decoder: IDecoder? = null
	private var encoder: IEncoder? = null

	@Volatile
	private var canceled = false

	private val _transformProgress = MutableStateFlow(ImportAudioUpdate(AudioTransformStep.ENCODE, 0))
	val transformProgress: StateFlow<ImportAudioUpdate> = _transformProgress

	/** The import this view model runs. A dialog rebuilt after a configuration change asks again; that call is ignored. */
	private var transformJob: Job? = null

	fun transformAudio(fileUri: Uri, duration: Long, fileName: String) {
		// transformJob is never cleared, so this view model runs at most one import in its
		// lifetime.
		if (transformJob != null) return
		transformJob = viewModelScope.launch(Dispatchers.IO) {
			// Cleared at the start so the flag reflects only this run.
			canceled = false
			val mimeType = context.contentResolver.getType(fileUri)

			// get correct decoder for the file's MIME type
			decoder = DecoderFactory.getDecoder(mimeType)
			if (decoder == null) {
				displayError()
				return@launch
			}

			val tempDirectory = "${context.filesDir.absolutePath}/audio/temp"
			val saveDirectory = "${context.filesDir.absolutePath}/audio/saved"

			_transformProgress.value = ImportAudioUpdate(AudioTransformStep.DECODE, 0)
			val decodePath = decoder?.decode(
				context = context,
				inputUri = fileUri,
				tempDirectory = tempDirectory,
				fileName = fileName
			)

			// Also null when cancelTransform cleared the decoder before this point; displayError
			// then skips the toast because canceled is set.
			if (decodePath == null) { // if decoding failed, show an error, finish and exit
				displayError()
				return@launch
			}

			// begin encoding
			encoder = EvtalixOpusEncoder(
				progressListener = object : AudioProgressListener {
					override fun onProgressUpdate(bytesRead: Long, totalBytes: Long) {
						_transformProgress.value = ImportAudioUpdate(
							step = AudioTransformStep.ENCODE,
							progress = ((bytesRead / totalBytes.toDouble()) * 100.0).toInt()
						)
					}
				}
			)

			// A cancel that lands after decoding skips encoding; the null result then takes the
			// silent branch below, since canceled is true.
			val encodePath: String? = if (canceled) null else encoder?.encode(
				EncoderData(
					inputFilePath = decodePath,
					saveDirectory = saveDirectory,
					fileName = UUID.randomUUID().toString()
				)
			)

			if (encodePath != null) {
				val encodeFile = File(encodePath)
				// With no signed-in user, both ids fall back to -1.
				val accountData = evtalixAccountRepository.userState.value?.toAccountData()

				val newSavedAudio = SavedAudioEntity(
					url = encodeFile.absolutePath,
					accountId = accountData?.accountId ?: -1,
					profileId = accountData?.profileId ?: -1,
					recordName = fileName,
					duration = duration,
					size = encodeFile.length(),
				)

				savedAudioDao.insert(
					newSavedAudio
				)

			} else if (!canceled) {
				withContext(Dispatchers.Main) {
					context.createToast(
						context.getString(R.string.failed_to_import_audio)
					)
				}
			}


			// The temporary decoded file is removed whether encoding succeeded, failed or was
			// skipped.
			val deleteFile = File(decodePath)
			if (deleteFile.exists()) {
				deleteFile.delete()
			}

			// FINISHED is sent on every path that reaches here, so the dialog closes after
			// success, failure or cancel alike.
			_transformProgress.value = ImportAudioUpdate(
				step = AudioTransformStep.FINISHED,
				progress = 0
			)
		}
	}

	/**
	 * Shows the failure toast on the main thread unless the user canceled, then reports FINISHED
	 * so the dialog can close.
	 */
	private suspend fun displayError() {
		if(!canceled) {
			withContext(Dispatchers.Main) {
				context.createToast(
					context.getString(R.string.failed_to_import_audio)
				)
			}
		}

		_transformProgress.value = ImportAudioUpdate(
			step = AudioTransformStep.FINISHED,
			progress = 0
		)
	}

	/**
	 * Does not cancel transformJob; the coroutine keeps running through cleanup and still reports
	 * FINISHED.
	 */
	fun cancelTransform() {
		encoder?.cancel()
		decoder?.cancel()

		encoder = null
		decoder = null

		canceled = true
	}
}
