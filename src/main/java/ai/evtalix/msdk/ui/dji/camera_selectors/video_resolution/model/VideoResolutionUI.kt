/*
 * Holds one video resolution and frame rate pair, plus whether it is the selected option.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution.model

import dji.sdk.keyvalue.value.camera.VideoFrameRate
import dji.sdk.keyvalue.value.camera.VideoResolution

data class VideoResolutionUI(
    val resolution: VideoResolution,
    val fps: VideoFrameRate,
    val isSelected: Boolean,
)
