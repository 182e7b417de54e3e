/*
 * Counts photos captured during waypoint execution. While the execution state is EXECUTING, JPEG
 * and TIFF files increment the view model's captured-photo counter through its backing
 * _capturedPhotoCount, and other file types are only logged. Files generated in any other state
 * are ignored.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.models.flight_plan.progress.FlightPlanExecutionState
import android.util.Log
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.sdk.keyvalue.value.camera.MediaFileType
import io.reactivex.rxjava3.functions.Consumer

class PhotoCapturedConsumer(private val model: PilotViewModel) :
    Consumer<GeneratedMediaFileInfo> {
    override fun accept(file: GeneratedMediaFileInfo) {
        if (model.djiManager
                .waypointManager.executionState.value != FlightPlanExecutionState.EXECUTING
        ) {
            return
        }

        if (file.type == MediaFileType.JPEG || file.type == MediaFileType.TIFF) {
            model._capturedPhotoCount.value = model.capturedPhotoCount.value + 1
        } else {
            Log.d("PilotViewModel", "Unsupported file type: ${file.type.name}")
        }
    }

}
