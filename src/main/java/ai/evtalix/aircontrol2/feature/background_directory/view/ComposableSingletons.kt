/*
 * Holds three composable lambdas for the background upload directory view as singletons. Each is
 * wrapped once by composableLambdaInstance with a fixed integer key and tracking off, and all
 * three are built when BackgroundUploadDirectoryViewKt is first accessed. Callers then reuse the
 * same instance instead of creating a new lambda on each composition.
 */
package ai.evtalix.aircontrol2.feature.background_directory.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * A combination container file for all the various [Composable] lambdas used by the files inside the background directory
 * feature.
 */
internal object ComposableSingletons {
    /* -------------------------------------------------------------
     * BackgroundUploadDirectoryView
     * -----------------------------------------------------------*/
    internal object BackgroundUploadDirectoryViewKt {
        //region Lambda declarations
        internal val lambda_1: @Composable () -> Unit =
            composableLambdaInstance(829489273, false, backgroundUploadDirectoryViewLambda1()) as @Composable () -> Unit
        /**
         * Each entry has its own key, so a new entry should take a key not already used here.
         */
        internal val lambda_2: @Composable () -> Unit =
            composableLambdaInstance(-1192088831, false, backgroundUploadDirectoryViewLambda2()) as @Composable () -> Unit
        /**
         * The body comes from backgroundUploadDirectoryViewLambda3 and is built in the same object
         * initialization as the other two.
         */
        internal val lambda_3: @Composable () -> Unit =
            composableLambdaInstance(1972273579, false, backgroundUploadDirectoryViewLambda3()) as @Composable () -> Unit
        //endregion Lambda declarations
    }
}
