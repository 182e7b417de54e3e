/*
 * Closed set of native sign-in outcomes, grouped as navigation events, errors and an SSO state, so
 * a when over it can cover every case.
 */
package ai.evtalix.aircontrol2.feature.login.model.login

sealed class NativeLoginResult {

    // nav
    sealed class NavEvent : NativeLoginResult() {
        data object NavigateToSingleAccount : NavEvent()
        data object OpenProfileSwitch: NavEvent()
        /**
         * Carries the Cognito subject and ID token on to the multi-account step.
         */
        data class NavigateToMultiAccount(val cognitoSub: String, val idToken: String) : NavEvent()
        /**
         * Pairs the entered email with the Cognito host settings for the SSO route.
         */
        data class NavigateToSSO(val email: String, val cognitoInfo: CognitoHostInfo): NavEvent()
        data class ConfirmationRequired(val email: String): NavEvent()
    }

    // error
    sealed class Error : NativeLoginResult() {
        data object InvalidEmailPassword: Error()
        data object InvalidEmail: Error()
        data object UnknownError : Error()
        data object NoInternet: Error()
        data object BiometricsError: Error()
    }

    //  sso
    sealed class SSO : NativeLoginResult() {
        data object Disabled : SSO()
    }

}
