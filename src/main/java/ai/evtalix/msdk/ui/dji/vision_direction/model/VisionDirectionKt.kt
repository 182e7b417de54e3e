/*
 * Maps each vision direction to a localized label from string resources, and fixes the class name
 * Java callers see.
 */
@file:JvmName("VisionDirectionKt")

package ai.evtalix.msdk.ui.dji.vision_direction.model

import ai.evtalix.aircontrol2.R
import android.content.Context

/**
 * Extension function to get the string representation of a vision direction.
 */
fun VisionDirection.getString(context: Context): String? {
    return when (this) {
        // None has no label, so callers must handle a null result.
        VisionDirection.None -> null
        // Top and Bottom map to the front and back strings.
        VisionDirection.Top -> context.getString(R.string.vision_assist_direction_front)
        VisionDirection.Bottom -> context.getString(R.string.vision_assist_direction_back)
        VisionDirection.Left -> context.getString(R.string.vision_assist_direction_left)
        VisionDirection.Right -> context.getString(R.string.vision_assist_direction_right)
    }
}
