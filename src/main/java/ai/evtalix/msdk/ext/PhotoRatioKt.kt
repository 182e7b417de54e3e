/*
 * Turns a camera photo ratio into a width-to-height pair of integers, with any ratio not listed,
 * such as an unknown value, falling back to 16:9.
 */
package ai.evtalix.msdk.ext

import dji.sdk.keyvalue.value.camera.PhotoRatio

fun PhotoRatio.toAspectRatio(): kotlin.Pair<Int, Int> {
    return when (this) {
        PhotoRatio.RATIO_4COLON3 -> kotlin.Pair(4, 3)
        PhotoRatio.RATIO_5COLON4 -> kotlin.Pair(5, 4)
        PhotoRatio.RATIO_3COLON2 -> kotlin.Pair(3, 2)
        // The pair is left unreduced as 18 and 9 rather than 2 and 1, matching the numbers in the
        // constant.
        PhotoRatio.RATIO_18COLON9 -> kotlin.Pair(18, 9)
        PhotoRatio.RATIO_SQUARE -> kotlin.Pair(1, 1)
        else -> kotlin.Pair(16, 9)
    }
}
