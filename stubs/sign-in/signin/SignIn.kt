// Stand-in for the base app's sign-in (its login service is not part of this project): at the start it
// signs the pilot in, as the base app's login would, with the account and profile ids of the settings
// (system properties) evtalix.account.id and evtalix.profile.id, 1 and 1 unless set.
package signin

import ai.evtalix.aircontrol2.feature.account.model.Account
import ai.evtalix.aircontrol2.feature.account.model.ProfileState
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.services.api.login.model.EvtalixProfile

object SignIn {
    const val ACCOUNT_ID_PROPERTY = "evtalix.account.id"
    const val PROFILE_ID_PROPERTY = "evtalix.profile.id"

    /** Sets the signed-in account and profile on [accounts]. */
    fun signIn(accounts: EvtalixAccountRepository) = accounts.setUserState(
        ProfileState(
            Account(System.getProperty(ACCOUNT_ID_PROPERTY, "1").toInt()),
            EvtalixProfile(System.getProperty(PROFILE_ID_PROPERTY, "1").toInt()),
        )
    )
}
