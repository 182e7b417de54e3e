/*
 * Holds the edit profile view's composable lambdas as singletons, each wrapped once by
 * composableLambdaInstance with a fixed key and tracking off. Lambdas 1 and 2 take a RowScope
 * receiver, lambda 5 takes a ColumnScope receiver, and the rest take none, so each fits only a
 * slot of matching type. Lambda 6 is the only body written inline here: it draws a BaseCard whose
 * content is lambda_5. All fields are built together when EditProfileViewKt is first accessed.
 */
package ai.evtalix.aircontrol2.feature.edit_profile.view

import ai.evtalix.aircontrol2.ui.compose.BaseCard
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * A combination container file for all the various [Composable] lambdas used by the files inside the edit profile
 * feature.
 */
internal object ComposableSingletons {

    /* -------------------------------------------------------------
     * EditProfileView
     * -----------------------------------------------------------*/
    internal object EditProfileViewKt {
        //region Lambda declarations
        internal val lambda_1: @Composable RowScope.() -> Unit =
            composableLambdaInstance(1451215267, false, editProfileViewLambda1()) as @Composable RowScope.() -> Unit

        /**
         * The RowScope receiver lets the body use row-only modifiers, and it can only be passed
         * where a row content slot is expected.
         */
        internal val lambda_2: @Composable RowScope.() -> Unit =
            composableLambdaInstance(-623017887, false, editProfileViewLambda2()) as @Composable RowScope.() -> Unit

        /**
         * Lambdas 3 and 4 have no receiver, so they fit plain composable slots.
         */
        internal val lambda_3: @Composable () -> Unit =
            composableLambdaInstance(1107987644, false, editProfileViewLambda3()) as @Composable () -> Unit

        internal val lambda_4: @Composable () -> Unit =
            composableLambdaInstance(70871067, false, editProfileViewLambda4()) as @Composable () -> Unit

        /**
         * This is the ColumnScope body that lambda_6 hands to BaseCard.
         */
        internal val lambda_5: @Composable ColumnScope.() -> Unit =
            composableLambdaInstance(-297403665, false, editProfileViewLambda5()) as @Composable ColumnScope.() -> Unit

        /**
         * The field is read inside the body, so lambda_6 gets lambda_5's value when it runs rather
         * than when it is built.
         */
        internal val lambda_6: @Composable () -> Unit =
            composableLambdaInstance(1936289074, false, @Composable {
                // The type of lambda_5 matches BaseCard's ColumnScope content parameter, so no
                // adapter is needed.
                BaseCard(content = lambda_5)
            }) as @Composable () -> Unit

        internal val lambda_7: @Composable () -> Unit =
            composableLambdaInstance(1089682636, false, editProfileViewLambda7()) as @Composable () -> Unit

        internal val lambda_8: @Composable () -> Unit =
            composableLambdaInstance(2041514475, false, editProfileViewLambda8()) as @Composable () -> Unit

        internal val lambda_9: @Composable () -> Unit =
            composableLambdaInstance(-272814640, false, editProfileViewLambda9()) as @Composable () -> Unit

        /**
         * This is the last entry; its body comes from editProfileViewLambda10.
         */
        internal val lambda_10: @Composable () -> Unit =
            composableLambdaInstance(707439610, false, editProfileViewLambda10()) as @Composable () -> Unit
        //endregion Lambda declarations
    }
}
