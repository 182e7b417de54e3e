/*
 * Lists saved audio recordings in a RecyclerView, one row per entry of sources, in the order
 * given. Each row shows a one-based index, the recording name, and a line with the duration and
 * size. Rows with an upload in progress swap the play button for a progress indicator. Delete,
 * edit and play taps are passed to the optional listener together with that row's entity.
 */
package ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.adapter

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioEntity
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.databinding.ItemSavedAudioFileBinding
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.model.AudioFileAction
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.model.OnAudioFileAction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class AudioFileAdapter(
    var sources: List<SavedAudioEntity>,
    val onActionListener: (OnAudioFileAction)? = null
) : RecyclerView.Adapter<AudioFileAdapter.ViewHolder>() {
    companion object {
        private const val TAG = "AudioFileAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            ItemSavedAudioFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun getItemCount() = sources.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        sources[position].let { item -> with(holder) { bind(item, position) } }
    }

    inner class ViewHolder(private val binding: ItemSavedAudioFileBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SavedAudioEntity, position: Int) {
            with(binding) {
                // The index is for display only, so position 0 shows as 1.
                indexText.text = "${position + 1}"
                fileLabelText.text = item.recordName
                // The byte count is divided by 1000 for the kilobyte figure, so 250,000 bytes
                // shows as 250.
                fileInfoText.text = root.context.getString(
                    R.string.audio_file_info_kb,
                    DateUtils.formatDurationChronometer(item.duration),
                    "${item.size / 1000}"
                )

                // Both views are set in each branch because holders are reused, and a recycled row
                // would otherwise keep the previous item's visibility. INVISIBLE keeps the row
                // layout fixed.
                if (item.uploadProgress != null) {
                    playButton.visibility = View.INVISIBLE
                    uploadProgressIndicator.progress = item.uploadProgress!!
                    uploadProgressIndicator.visibility = View.VISIBLE
                } else {
                    uploadProgressIndicator.visibility = View.INVISIBLE
                    playButton.visibility = View.VISIBLE
                }

                // Listeners are reassigned on every bind so a reused holder reports its current
                // item. With no listener, taps do nothing.
                deleteButton.setOnClickListener { onActionListener?.onAction(AudioFileAction.DELETE, item) }
                editButton.setOnClickListener { onActionListener?.onAction(AudioFileAction.EDIT, item) }
                playButton.setOnClickListener { onActionListener?.onAction(AudioFileAction.PLAY, item) }
            }
        }
    }
}
