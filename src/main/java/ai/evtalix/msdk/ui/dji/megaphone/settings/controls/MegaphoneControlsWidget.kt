/*
 * Playback panel for the drone megaphone. Each button press goes straight to the megaphone manager
 * singleton, and any failure is shown as a toast. Loop and mute state live only in this widget and
 * in the toggles' selected flags; they are not read back from the device. The last volume picked
 * on the seekbar is kept so that unmuting restores it. Device status arrives through an info
 * listener that is registered only while the view is attached.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.controls

import ai.evtalix.msdk.R
import ai.evtalix.msdk.databinding.WidgetMegaphoneControlsBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.megaphone.MegaphoneInfoListener
import dji.v5.manager.aircraft.megaphone.MegaphoneManager
import dji.v5.manager.aircraft.megaphone.PlayMode
import dji.v5.ux.core.extension.showShortToast

/**
 * Playback controls of the megaphone for the audio last sent to it: play, stop, loop on/off, mute
 * and volume, with the megaphone's status and the name of the audio it holds.
 */
class MegaphoneControlsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = WidgetMegaphoneControlsBinding.inflate(LayoutInflater.from(context), this, true)
    private val manager get() = MegaphoneManager.getInstance()
    private var loop = false
    /** The volume to restore when unmuted. */
    private var volume = 50

    /**
     * post queues the text change on the view's UI thread, whatever thread calls the listener.
     */
    private val infoListener = MegaphoneInfoListener { info -> post { binding.statusText.text = info.status.name } }

    private val reportFailure = object : CommonCallbacks.CompletionCallback {
        override fun onSuccess() {}

        override fun onFailure(error: IDJIError) {
            // Falls back to the error code, then to an empty string, when the description is null.
            post { showShortToast(error.description() ?: error.errorCode() ?: "") }
        }
    }

    init {
        binding.volumeSeekbar.max = 100
        binding.volumeSeekbar.progress = volume
        binding.volumeValue.text = context.getString(R.string.megaphone_volume_value, volume)
        binding.playButton.setOnClickListener { manager.startPlay(reportFailure) }
        binding.stopButton.setOnClickListener { manager.stopPlay(reportFailure) }
        binding.loopToggle.setOnClickListener {
            // Flipped before the request is sent; reportFailure only shows a toast, so the flag
            // stays flipped whatever the device answers.
            loop = !loop
            binding.loopToggle.isSelected = loop
            manager.setPlayMode(if (loop) PlayMode.LOOP else PlayMode.SINGLE, reportFailure)
        }
        binding.volumeToggle.setOnClickListener {
            val muted = !binding.volumeToggle.isSelected
            binding.volumeToggle.isSelected = muted
            // Mute sends 0 but leaves volume alone, so unmuting after picking 70 sends 70 again.
            manager.setVolume(if (muted) 0 else volume, reportFailure)
        }
        binding.volumeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only the label follows the drag; nothing is sent to the megaphone until the
                // touch ends.
                binding.volumeValue.text = context.getString(R.string.megaphone_volume_value, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            /** The volume is sent once the user lets go, and unmutes. */
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Stored before sending, so a later unmute restores this value and not an earlier
                // one.
                volume = seekBar.progress
                binding.volumeToggle.isSelected = false
                manager.setVolume(volume, reportFailure)
            }
        })
    }

    /**
     * Shows the name of the audio last sent to the megaphone.
     */
    fun setUploadedFileName(fileName: String?) {
        // A null name sets the text to null, which clears the line.
        binding.uploadFileName.text = fileName?.let { context.getString(R.string.megaphone_status_uploaded, it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        manager.addMegaphoneInfoListener(infoListener)
    }

    override fun onDetachedFromWindow() {
        manager.removeMegaphoneInfoListener(infoListener)
        super.onDetachedFromWindow()
    }
}
