/*
 * Runs as an RxJava consumer for each generated media file. It converts the camera's creation time
 * into epoch millis, writes a MediaEntity keyed by the current session uuid, and increments the
 * matching capture counter in the log DAO. It depends on shared state in MSDKFlightLoggerImp
 * (captureLogsPath, uuid, startTime and _waitingForVideo), which must be set before media arrives
 * for anything to be recorded.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.flight_session.model.MediaType
import ai.evtalix.aircontrol2.feature.log.room.MediaEntity
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.util.ext.toMediaType
import android.util.Log
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import io.reactivex.rxjava3.functions.Consumer
import java.util.Calendar

/**
 * Creates the MediaRecord for the captured image or video, increments the session's capture count
 * and clears the waiting-for-video flag.
 */
internal class CaptureRecordConsumer constructor(private val imp: MSDKFlightLoggerImp) :
    Consumer<GeneratedMediaFileInfo> {
    override fun accept(mediaMetadata: GeneratedMediaFileInfo) {
        // Without a capture log path the whole call does nothing, so the waiting flag is not
        // cleared either.
        if (imp.captureLogsPath.value != null) {
            // Calendar months are zero-based and the code treats the camera month as one-based, so
            // a createTime month of 3 is set as 2. Milliseconds are not set, so they keep the
            // value from the current time.
            val date = Calendar.getInstance().apply {
                val year: Int = mediaMetadata.createTime.year
                val month: Int = mediaMetadata.createTime.month
                val day: Int = mediaMetadata.createTime.day
                val hour: Int = mediaMetadata.createTime.hour
                val minute: Int = mediaMetadata.createTime.minute
                val second: Int = mediaMetadata.createTime.second
                set(year, month - 1, day, hour, minute, second)
            }
            val uuid = imp.uuid
            val startTime = imp.startTime
            //Create entity for new entry.
            if (uuid != null && startTime != null) {
                // Only PHOTO and VIDEO trigger a counter increment; any other media type is stored
                // without being counted.
                val mediaType = mediaMetadata.type.toMediaType()
                val entity = MediaEntity(
                    uuid = uuid,
                    mediaIndex = mediaMetadata.index,
                    timestamp = date.timeInMillis,
                    size = mediaMetadata.fileSize.toLong(),
                    name = mediaMetadata.type.name,
                    latitude = null,
                    longitude = null,
                    type = mediaMetadata.type.toMediaType(),
                    directory = DateUtils.formatFlightRecordDirectory(startTime)
                )
                // A DAO failure is logged and swallowed. Because the insert comes first, the
                // counters are incremented only after the record insert succeeds.
                try {
                    imp.mediaDAO.addMediaRecord(entity)
                    // uuid is read again from imp here, so if it has become null since the earlier
                    // check, the increment is skipped.
                    imp.uuid?.let {
                        when (mediaType) {
                            MediaType.PHOTO -> imp.logDAO.incrementPhotoCaptures(it)
                            MediaType.VIDEO -> imp.logDAO.incrementVideoCaptures(it)

                            else -> { /* No increment operation */
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.d("MSDKFlightLogger", "Failed to create record: ${e.localizedMessage}")
                }
            }
            // This runs whether or not a record was written, as long as a capture path exists.
            if (imp._waitingForVideo.value) {
                imp._waitingForVideo.value = false
            }
        }
    }
}
