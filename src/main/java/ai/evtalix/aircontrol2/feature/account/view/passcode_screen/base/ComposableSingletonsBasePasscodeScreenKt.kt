/*
 * Keeps composable lambdas as properties of one object, so each is created once on first access
 * and then shared. They build PasscodeView in two shapes. One has four digits, with an empty
 * lambda in its header or action slot. The other has six digits, with an action slot holding an
 * IconButton whose click does nothing. Outer lambdas refer to inner ones by property and read them
 * only when they run.
 */
package ai.evtalix.aircontrol2.feature.account.view.passcode_screen.base

import androidx.compose.runtime.Composable

internal object ComposableSingletonsBasePasscodeScreenKt {

    val lambda1: @Composable () -> Unit = {}

    val lambda2: @Composable () -> Unit = {}

    val lambda3: @Composable () -> Unit = {}

    /**
     * A four-digit PasscodeView with the empty lambda3 in its action slot.
     */
    val lambda4: @Composable () -> Unit = {
        PasscodeView(
            title = "Enter Passcode",
            submitBtnLabel = "1234",
            passcodeLength = 4,
            action = lambda3,
        )
    }

    val lambda5: @Composable () -> Unit = {
        PasscodeView(
            title = "Enter Passcode",
            submitBtnLabel = "1234",
            passcodeLength = 4,
            header = lambda2,
        )
    }

    val lambda6: @Composable () -> Unit = {}

    /**
     * Wraps the empty lambda6 in an IconButton with a no-op click, and lambda8 uses it as its
     * action.
     */
    val lambda7: @Composable () -> Unit = {
        androidx.compose.material3.IconButton(
            onClick = {},
            content = lambda6,
        )
    }

    val lambda8: @Composable () -> Unit = {
        PasscodeView(
            title = "Confirm Passcode",
            submitBtnLabel = "1234",
            passcodeLength = 6,
            action = lambda7,
        )
    }

    val lambda9: @Composable () -> Unit = {}

    val lambda10: @Composable () -> Unit = {
        PasscodeView(
            title = "Enter Passcode",
            submitBtnLabel = "1234",
            passcodeLength = 4,
            header = lambda9,
        )
    }

    val lambda11: @Composable () -> Unit = {}

    val lambda12: @Composable () -> Unit = {
        androidx.compose.material3.IconButton(
            onClick = {},
            content = lambda11,
        )
    }

    val lambda13: @Composable () -> Unit = {
        PasscodeView(
            title = "Confirm Passcode",
            submitBtnLabel = "1234",
            passcodeLength = 6,
            action = lambda12,
        )
    }

}
