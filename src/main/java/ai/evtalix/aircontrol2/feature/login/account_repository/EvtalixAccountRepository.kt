package ai.evtalix.aircontrol2.feature.login.account_repository

import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Session state of the signed-in user. It starts signed out; the sign-in flow sets the account and
 * profile with [setUserState] and clears them with null. Authenticated means an account is set.
 */
@Singleton
class EvtalixAccountRepository @Inject constructor() {
    private val _userState = MutableStateFlow<ProfileState?>(null)
    val userState: StateFlow<ProfileState?> = _userState.asStateFlow()

    private val _authenticated = MutableStateFlow(false)
    val authenticated: StateFlow<Boolean> = _authenticated.asStateFlow()

    fun setUserState(state: ProfileState?) {
        _userState.value = state
        _authenticated.value = state?.account != null
    }
}
