/*
 * Holds two fixed composable lambdas that render MediaFilter with the same Aircraft parameters
 * (two names, the first selected) and an empty callback.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import androidx.compose.runtime.Composable

object `ComposableSingletons$MediaFilterKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        MediaFilter(
            MediaFilterParameters.Aircraft(listOf("Aircraft 1", "Aircraft 2"), "Aircraft 1"),
            true,
            {}
        )
    }

    /**
     * Same as lambda-1 except that the boolean argument is false.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        MediaFilter(
            MediaFilterParameters.Aircraft(listOf("Aircraft 1", "Aircraft 2"), "Aircraft 1"),
            false,
            {}
        )
    }
}
