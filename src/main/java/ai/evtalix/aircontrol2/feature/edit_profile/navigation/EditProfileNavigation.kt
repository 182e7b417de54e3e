/*
 * Hosts a two-screen navigation graph for profile editing: the main edit-profile screen and a
 * change-password screen. The main screen reports user intents as EditProfileNavEvent values, and
 * one remembered handler routes each of them. Back, passcode and FAA date-picker events go to
 * callbacks supplied by the caller. A password-change event pushes a typed ChangePassword route
 * carrying the email and Cognito host fields, which that destination turns back into a
 * CognitoHostInfo. The caller owns the NavHostController and the shared EditProfileViewModel.
 */
package ai.evtalix.aircontrol2.feature.edit_profile.navigation

import ai.evtalix.aircontrol2.feature.edit_profile.EditProfileNavEvent
import ai.evtalix.aircontrol2.feature.edit_profile.view.EditProfileView
import ai.evtalix.aircontrol2.feature.edit_profile.view.EditProfileViewModel
import ai.evtalix.aircontrol2.feature.login.model.login.CognitoHostInfo
import ai.evtalix.aircontrol2.feature.login.view.reset_password.ResetPasswordView
import ai.evtalix.aircontrol2.feature.login.view.reset_password.ResetPasswordViewModel
import ai.evtalix.aircontrol2.theme.EvtalixTheme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

@Composable
fun EditProfileNavigation(
    navController: NavHostController,
    editProfileViewModel: EditProfileViewModel,
    onNavigateBack: () -> Unit,
    onUpdatePasscode: (String) -> Unit,
    onDisablePasscode: (String) -> Unit,
    onShowFAADatePicker: (Long) -> Unit,
) {
    NavHost(
        navController = navController,
        startDestination = EditProfileScreen.Main.route
    ) {
        composable(route = EditProfileScreen.Main.route) {
            // Keyed on every callback and the controller, so EditProfileView gets the same lambda
            // instance across recompositions until one of those inputs changes.
            val onEvent: (EditProfileNavEvent) -> Unit = remember(
                onNavigateBack,
                navController,
                onShowFAADatePicker,
                onDisablePasscode,
                onUpdatePasscode
            ) {
                {
                    // Date and cognitoSub values are forwarded unchanged; only the password change
                    // stays inside this graph.
                    when (it) {
                        EditProfileNavEvent.Back -> onNavigateBack()
                        is EditProfileNavEvent.ToChangePassword -> {
                            // The host info is flattened into plain route fields so each travels
                            // as its own navigation argument; the ChangePassword destination
                            // reassembles them.
                            navController.navigate(
                                EditProfileScreen.ChangePassword(
                                    email = it.email,
                                    clientId = it.hostInfo.clientId,
                                    host = it.hostInfo.host,
                                    isSSO = it.hostInfo.isSSO,
                                    idpHost = it.hostInfo.idpHost,
                                    pool = it.hostInfo.pool
                                )
                            )
                        }

                        is EditProfileNavEvent.ToDatePicker -> onShowFAADatePicker(it.date)
                        is EditProfileNavEvent.ToDisablePasscode -> onDisablePasscode(it.cognitoSub)
                        is EditProfileNavEvent.ToUpdatePasscode -> onUpdatePasscode(it.cognitoSub)
                    }
                }
            }

            // The view model comes from the caller rather than being scoped to this destination,
            // so its state outlives this NavHost entry.
            EditProfileView(
                onEvent = onEvent,
                editProfileViewModel = editProfileViewModel
            )
        }

        composable<EditProfileScreen.ChangePassword> { backstackEntry ->
            val changePassword = backstackEntry.toRoute<EditProfileScreen.ChangePassword>()

            EvtalixTheme(forceStatusBarLight = false) {
                // hiltViewModel here scopes ResetPasswordViewModel to this back stack entry. Both
                // callbacks only pop the top entry, so finishing or leaving the reset flow returns
                // to the main screen instead of a login screen.
                ResetPasswordView(
                    email = changePassword.email,
                    hostInfo = CognitoHostInfo(
                        clientId = changePassword.clientId,
                        host = changePassword.host,
                        isSSO = changePassword.isSSO,
                        idpHost = changePassword.idpHost,
                        pool = changePassword.pool,
                    ),
                    viewListener = hiltViewModel<ResetPasswordViewModel>(),
                    onNavigateBack = remember(navController) {
                        { navController.popBackStack() }
                    },
                    onNavigateToLogin = remember(navController) {
                        { navController.popBackStack() }
                    }
                )
            }
        }
    }
}
