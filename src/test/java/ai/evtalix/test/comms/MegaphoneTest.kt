/*
 * Drives the megaphone feature end to end through the app's UI under Robolectric: recording from a
 * simulated microphone, local play, broadcast, saving, renaming, deleting, importing clips, and
 * text to speech. Before each test, outside() installs a microphone source that loops a 440 Hz
 * tone at real-time pace and a media player that accepts any file. Each test opens the pilot
 * screen and reaches the page through openMegaphone or openSavedAudio. It then checks results in
 * three places: the views, the files under filesDir/audio, and the saved-audio rows read back
 * through dao. The aircraft side is read from StandInAircraft.megaphoneAudio and from
 * MegaphoneManager through megaphoneStatus.
 */
package ai.evtalix.test.comms

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioEntity
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.megaphone.settings.MegaphoneFragment
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.SavedAudioFragment
import ai.evtalix.test.Program.screen
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.comms.Comms.app
import ai.evtalix.test.comms.Comms.await
import android.app.Activity
import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.geojson.Point
import dji.sdk.keyvalue.key.PayloadKey
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import dji.v5.manager.aircraft.megaphone.MegaphoneInfoListener
import dji.v5.manager.aircraft.megaphone.MegaphoneManager
import dji.v5.manager.aircraft.megaphone.MegaphoneStatus
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class MegaphoneTest : ProgramTest() {
    /**
     * A getter, so each use fetches the DAO again from the provided database. saved() reads the
     * current rows by blocking on the first emission of the DAO's flow.
     */
    private val dao get() = Comms.provided<AppDatabase>("evtalixDatabaseProvider").savedAudioDao()
    // The account and profile the sign-in stand-in signs in with.
    private fun saved() = runBlocking { dao.getSavedAudio(1, 1).first() }

    /** A 440 Hz tone as 16-bit mono PCM at 16 kHz, [ms] long. */
    private fun tone(ms: Int) = ByteArray(ms * 32).also { pcm ->
        for (i in 0 until pcm.size / 2) {
            // The buffer is ms * 32 bytes because 16000 samples per second at 2 bytes each is 32
            // bytes per millisecond, so tone(1000) holds 16000 samples. Sample i has phase
            // 2π·440·i/16000, and its amplitude of 8000 stays well inside the 16-bit range of
            // ±32767.
            val s = (Math.sin(2 * Math.PI * 440 * i / 16000.0) * 8000).toInt()
            // Little-endian: the low byte goes at 2i and the high byte at 2i + 1, so s = -1 is
            // written as 0xFF, 0xFF.
            pcm[2 * i] = s.toByte(); pcm[2 * i + 1] = (s shr 8).toByte()
        }
    }

    /** The Opus packets of a file written as 2-byte length + packet. */
    private fun packets(file: File): Int {
        // Walks the file as a chain of length prefixes and counts one packet per prefix.
        val bytes = file.readBytes(); var at = 0; var n = 0
        // Each step skips the 2 prefix bytes plus the length they encode, high byte first. The
        // bytes 0, 3, 1, 2, 3 give length 3, move at from 0 to 5 and count 1 packet.
        while (at < bytes.size) { at += 2 + ((bytes[at].toInt() and 0xFF) shl 8 or (bytes[at + 1].toInt() and 0xFF)); n++ }
        // The last packet must end exactly at the end of the file. A declared length that runs
        // past the end leaves at beyond bytes.size and fails here.
        assertEquals(bytes.size, at)
        return n
    }

    /**
     * Registers a listener and removes it at once. status is set only if the manager calls the
     * listener during addMegaphoneInfoListener, and otherwise the result is null, so awaits built
     * on this keep polling.
     */
    private fun megaphoneStatus(): MegaphoneStatus? {
        var status: MegaphoneStatus? = null
        val listener = MegaphoneInfoListener { status = it.status }
        MegaphoneManager.getInstance().addMegaphoneInfoListener(listener)
        MegaphoneManager.getInstance().removeMegaphoneInfoListener(listener)
        return status
    }

    /**
     * Runs before every test, so each test gets a new source object whose read position starts at
     * 0.
     */
    @Before
    fun outside() {
        // The microphone hears a tone; the media player knows every file.
        val pcm = tone(1000)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // The position persists across reads, so successive reads continue the tone rather
            // than restart it.
            var at = 0
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // Sleeps 1 ms per 32 bytes, the byte rate of 16 kHz 16-bit mono. A 640-byte read
                // therefore takes 20 ms, and the time a test spends recording matches the audio
                // produced.
                Thread.sleep(sizeInBytes / 32L)
                // Copies bytes cyclically: the modulo wraps after 32000 bytes, so the one-second
                // tone repeats for any recording length.
                for (i in 0 until sizeInBytes) audioData[offsetInBytes + i] = pcm[(at++) % pcm.size]
                return sizeInBytes
            }
        })
        // Every data source reports a 1000 ms duration and no preparation delay, so local playback
        // of any file prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    private fun start(): MainActivity = Comms.start()

    /** Plugs the megaphone in and taps the pilot screen's megaphone shortcut. */
    private fun openMegaphone(main: MainActivity): MegaphoneFragment {
        val toggle = main.findViewById<View>(R.id.megaphoneToggleWidget)
        // Marks the payload at the UP index as connected. The shortcut's root becomes visible only
        // after that, which the following await checks before the tap.
        StandInAircraft.set(PayloadKey.KeyConnection.create(ComponentIndexType.UP), true)
        await("the shortcut") { toggle.findViewById<View>(R.id.toggleRootView).visibility == View.VISIBLE }
        toggle.findViewById<View>(R.id.megaphoneToggle).performClick()
        // The lateinit is filled inside the await condition, so the method returns the fragment
        // that was resumed when the condition passed.
        lateinit var page: MegaphoneFragment
        await("the megaphone page") {
            (main.screen().childFragmentManager.findFragmentByTag("MegaphoneFragment") as? MegaphoneFragment)
                ?.takeIf { it.isResumed }?.also { page = it } != null
        }
        return page
    }

    private fun openSavedAudio(main: MainActivity): SavedAudioFragment {
        // Goes through the megaphone page first, then taps its audio files button.
        openMegaphone(main).requireView().findViewById<View>(R.id.audioFilesButton).performClick()
        lateinit var page: SavedAudioFragment
        // Matches by type rather than by tag and takes the first resumed instance.
        await("the saved audio page") {
            main.screen().childFragmentManager.fragments.filterIsInstance<SavedAudioFragment>()
                .firstOrNull { it.isResumed }?.also { page = it } != null
        }
        return page
    }

    @Test
    fun `the megaphone shortcut shows only with the payload on top and opens the megaphone page`() {
        val main = start()
        val root = main.findViewById<View>(R.id.megaphoneToggleWidget).findViewById<View>(R.id.toggleRootView)
        // Settles first, so the GONE checked next is the state after the app has reacted with no
        // payload connected, not just the initial layout.
        Comms.settle()
        assertEquals(View.GONE, root.visibility)
        openMegaphone(main)
        // Disconnecting the top payload must hide the shortcut again even while the megaphone page
        // is open.
        StandInAircraft.set(PayloadKey.KeyConnection.create(ComponentIndexType.UP), false)
        await("the shortcut hidden") { root.visibility == View.GONE }
    }

    @Test
    fun `record a clip, play it here, broadcast it, save it under a new name`() {
        val main = start()
        val voice = openMegaphone(main).requireView().findViewById<View>(R.id.voiceWidget)
        fun view(id: Int) = voice.findViewById<View>(id)
        view(R.id.micButton).performClick()
        await("recording") { view(R.id.recordChronometer).visibility == View.VISIBLE }
        // Records about 600 ms of the looping tone, read at real-time pace, before the second tap
        // stops it.
        Comms.settle(600)
        view(R.id.micButton).performClick()
        await("the recorded clip") { view(R.id.broadcastControlsConstraintLayout).visibility == View.VISIBLE }
        // The edit text holds the clip's generated name, which names both the .opus and the .wav
        // under audio/recordings.
        val name = (view(R.id.voiceEditText) as EditText).text.toString()
        val recording = File(main.filesDir, "audio/recordings/$name.opus")
        assertTrue(packets(recording) > 5)
        // Audio has already reached the aircraft after recording alone, before any broadcast tap.
        assertTrue("sent to the megaphone as it was recorded", StandInAircraft.megaphoneAudio!!.isNotEmpty())
        // 44 bytes is the size of a standard WAV header, so the .wav must hold sample data beyond
        // it.
        assertTrue(File(main.filesDir, "audio/recordings/$name.wav").length() > 44)

        view(R.id.localPlayButton).performClick()
        await("local play") { view(R.id.localPlayChronometer).visibility == View.VISIBLE }
        view(R.id.broadcastButton).performClick()
        await("broadcast") { megaphoneStatus() == MegaphoneStatus.PLAYING }

        (view(R.id.voiceEditText) as EditText).setText("Gate call")
        view(R.id.saveButton).performClick()
        await("the saved row") { saved().isNotEmpty() }
        val row = saved().single()
        assertEquals("Gate call", row.recordName)
        assertEquals(File(main.filesDir, "audio/saved/$name.opus").absolutePath, row.url)
        // The saved copy is byte-for-byte the recording.
        assertTrue(recording.readBytes().contentEquals(File(row.url).readBytes()))
        await("save disabled") { !view(R.id.saveButton).isEnabled }
    }

    @Test
    fun `no recording while live streaming, and no save over an existing copy`() {
        val main = start()
        // Starts a live stream through the app's own service before the page opens, so the mic tap
        // meets an active stream.
        runBlocking { (app as EvtalixApplication).generatedComponent().livestreamService().startStreamingAsync(Point.fromLngLat(0.0, 0.0), null) }
        val voice = openMegaphone(main).requireView().findViewById<View>(R.id.voiceWidget)
        voice.findViewById<View>(R.id.micButton).performClick()
        await("the toast") { ShadowToast.getTextOfLatestToast() == main.getString(ai.evtalix.aircontrol2.R.string.please_stop_live_streaming_to_record_audio) }
        // The chronometer never appears, so recording did not start.
        assertEquals(View.GONE, voice.findViewById<View>(R.id.recordChronometer).visibility)
    }

    @Test
    fun `a copy already saved under the clip's name is not overwritten`() {
        val main = start()
        val voice = openMegaphone(main).requireView().findViewById<View>(R.id.voiceWidget)
        voice.findViewById<View>(R.id.micButton).performClick()
        // About 400 ms of recording, enough for the save button to enable.
        Comms.settle(400)
        voice.findViewById<View>(R.id.micButton).performClick()
        await("the recorded clip") { voice.findViewById<View>(R.id.saveButton).isEnabled }
        val name = voice.findViewById<EditText>(R.id.voiceEditText).text.toString()
        // Puts a file at the exact path a save would write, creating audio/saved first.
        File(main.filesDir, "audio/saved/$name.opus").apply { parentFile.mkdirs() }.writeText("older")
        voice.findViewById<View>(R.id.saveButton).performClick()
        await("the toast") { ShadowToast.getTextOfLatestToast() == main.getString(ai.evtalix.aircontrol2.R.string.failed_to_save_audio_file) }
        // The older content survives and no row is added, so the failed save leaves both the disk
        // and the database unchanged.
        assertEquals("older", File(main.filesDir, "audio/saved/$name.opus").readText())
        assertTrue(saved().isEmpty())
    }

    @Test
    fun `saved clips - play on the drone, rename, delete, and a file that will not delete`() {
        val main = start()
        val dir = File(main.filesDir, "audio/saved").apply { mkdirs() }
        // One packet in the length-prefixed format: length 3, then 3 bytes.
        val clip = File(dir, "a.opus").apply { writeBytes(byteArrayOf(0, 3, 1, 2, 3)) }
        // b.opus is a directory that holds a file, so it cannot be deleted as a single file. It
        // serves as the clip whose delete fails.
        val stuck = File(dir, "b.opus").apply { mkdirs(); File(this, "x").writeText("x") }
        runBlocking {
            // Both rows use account 1 and profile 1, the ones saved() reads. Their size and
            // duration are given directly rather than measured from the files.
            dao.insert(SavedAudioEntity(url = clip.absolutePath, accountId = 1, profileId = 1, size = clip.length(), duration = 2000, recordName = "Clip A"))
            dao.insert(SavedAudioEntity(url = stuck.absolutePath, accountId = 1, profileId = 1, size = 1, duration = 1000, recordName = "Clip B"))
        }
        val list = openSavedAudio(main).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun row(name: String): View {
            lateinit var found: View
            await("row $name") {
                // Measures and lays out the list at 800×800 pixels on every poll, since the
                // RecyclerView only has children after a layout pass. Rows are then matched by
                // their label text.
                list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 800, 800)
                (0 until list.childCount).map(list::getChildAt)
                    .firstOrNull { it.findViewById<TextView>(R.id.fileLabelText).text == name }?.also { found = it } != null
            }
            return found
        }
        row("Clip A").findViewById<View>(R.id.playButton).performClick()
        await("played on the drone") { megaphoneStatus() == MegaphoneStatus.PLAYING }
        // Playing on the drone sends the stored file's bytes unchanged.
        assertTrue(clip.readBytes().contentEquals(StandInAircraft.megaphoneAudio))

        row("Clip A").findViewById<View>(R.id.editButton).performClick()
        lateinit var rename: androidx.fragment.app.DialogFragment
        // The rename dialog is found by the tag InputDialog and counts only once its dialog is
        // showing.
        await("the rename dialog") {
            (main.screen().childFragmentManager.findFragmentByTag("InputDialog") as? androidx.fragment.app.DialogFragment)
                ?.takeIf { it.dialog?.isShowing == true }?.also { rename = it } != null
        }
        val dialog = rename.dialog as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("Gate")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await("renamed") { saved().any { it.recordName == "Gate" } }
        // The list rebinds with the new label.
        row("Gate")

        row("Gate").findViewById<View>(R.id.deleteButton).performClick()
        await("deleted") { saved().none { it.recordName == "Gate" } }
        // Deleting the row also removes its file.
        assertFalse(clip.exists())
        row("Clip B").findViewById<View>(R.id.deleteButton).performClick()
        await("the toast") { ShadowToast.getTextOfLatestToast() == main.getString(ai.evtalix.aircontrol2.R.string.unable_to_delete_audio) }
        // The failed delete leaves Clip B's row in place.
        assertEquals(listOf("Clip B"), saved().map { it.recordName })
    }

    /** The file the picker returns, served by a document provider of the test. */
    private fun pick(main: MainActivity, page: SavedAudioFragment, name: String, mime: String, durationMs: Int, pcm: ByteArray): Uri {
        val uri = TestAudioProvider.add(name, mime, pcm)
        // Registers the duration that a length check reads, keyed by the uri's DataSource.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(main, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        // Gives the uri a single track carrying pcm as its data. The track format is always
        // audio/mpeg at 16 kHz mono, whatever mime was passed.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(main, uri), MediaFormat.createAudioFormat("audio/mpeg", 16000, 1), pcm)
        page.requireView().findViewById<View>(R.id.importAudioButton).performClick()
        // The import tap must have started an open-document request. Its result comes back as
        // RESULT_OK with the uri as data, as a picker would return it.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        return uri
    }

    @Test
    fun `import an audio file into an Opus clip`() {
        // MP3 decoding is the platform's: here Robolectric's codec hands the track's PCM through.
        ShadowMediaCodec.addDecoder("audio/mpeg", ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
        Robolectric.setupContentProvider(TestAudioProvider::class.java, TestAudioProvider.AUTHORITY)
        val main = start()
        val pcm = tone(2000)
        pick(main, openSavedAudio(main), "siren.mp3", "audio/mpeg", 2000, pcm)
        // Importing decodes and encodes the whole file, so this await gets a 20-second limit.
        await("the imported row", 20_000) { saved().isNotEmpty() }
        val row = saved().single()
        assertEquals("siren.mp3", row.recordName)
        assertEquals(2000L, row.duration)
        // tone(2000) is 64000 bytes. At 640 bytes per packet (320 samples, 20 ms at 16 kHz) that
        // is 100 packets.
        assertEquals(pcm.size / 640, packets(File(row.url)))
        assertTrue(row.url.startsWith(File(main.filesDir, "audio/saved").absolutePath))
    }

    @Test
    fun `too long and undecodable files are refused`() {
        Robolectric.setupContentProvider(TestAudioProvider::class.java, TestAudioProvider.AUTHORITY)
        val main = start()
        val page = openSavedAudio(main)
        // 180_001 ms is one millisecond past three minutes, so this file is refused on its
        // reported duration.
        pick(main, page, "long.mp3", "audio/mpeg", 180_001, tone(100))
        await("too long") { ShadowToast.getTextOfLatestToast() == "Audio file is too long (max 3 minutes)" }
        // This file is under the limit, but this test registers no decoder, and pick gives every
        // track the audio/mpeg format, so decoding fails.
        pick(main, page, "clip.wav", "audio/wav", 1000, tone(100))
        await("no decoder") { ShadowToast.getTextOfLatestToast() == main.getString(ai.evtalix.aircontrol2.R.string.failed_to_import_audio) }
        assertTrue(saved().isEmpty())
    }

    @Test
    fun `text to speech - send needs text, network and drone, the server's speech comes back`() {
        val main = start()
        val page = openMegaphone(main)
        page.requireView().findViewById<View>(R.id.textToSpeechImage).performClick()
        val tts = page.requireView().findViewById<View>(R.id.ttsWidget)
        await("the speech page") { tts.visibility == View.VISIBLE }
        val send = tts.findViewById<View>(R.id.sendButton)
        // With an empty input, send stays disabled.
        assertFalse("no text", send.isEnabled)
        tts.findViewById<EditText>(R.id.speechInput).setText("Clear the area")
        await("send enabled") { send.isEnabled }
        // 14 is the length of "Clear the area"; the maximum comes from the tts_max_length
        // resource.
        assertEquals(main.getString(R.string.tts_counter_format, 14, main.resources.getInteger(R.integer.tts_max_length)),
            tts.findViewById<TextView>(R.id.counterText).text.toString())
        StandInAircraft.disconnect()
        await("send disabled without the drone") { !send.isEnabled }
        // Reconnects with the same product and serials the program uses, which must re-enable
        // send.
        StandInAircraft.connect(dji.sdk.keyvalue.value.product.ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES, ai.evtalix.test.Program.AIRCRAFT_SERIAL, ai.evtalix.test.Program.RC_SERIAL)
        await("send enabled") { send.isEnabled }

        send.performClick()
        // The server answers MP3; the platform's MP3 decoder does not run under Robolectric, so the
        // job stops at decoding with its own error, leaving the speech it fetched.
        await("the answer", 20_000) { ShadowToast.getTextOfLatestToast() == main.getString(R.string.couldn_t_convert_text_to_speech) }
        // Exactly one .mp3 must exist anywhere under audio/tts, because single throws on none or
        // several.
        val mp3 = File(main.filesDir, "audio/tts").walk().single { it.name.endsWith(".mp3") }
        assertTrue(mp3.length() > 100)
        // After the failed job the button's label returns to Send.
        await("Send again") { (send as TextView).text.toString() == main.getString(R.string.send) }
    }
}
