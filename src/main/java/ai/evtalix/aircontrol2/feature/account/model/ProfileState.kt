package ai.evtalix.aircontrol2.feature.account.model

import ai.evtalix.aircontrol2.feature.login.model.AccountData
import ai.evtalix.aircontrol2.services.api.login.model.EvtalixProfile

/**
 * The signed-in account and its active profile.
 */
data class ProfileState(
    val account: Account?,
    val profile: EvtalixProfile?
)

/**
 * The account and profile ids, or null unless both are known.
 */
fun ProfileState.toAccountData(): AccountData? {
    val accountId = account?.id ?: return null
    val profileId = profile?.id ?: return null
    return AccountData(accountId = accountId, profileId = profileId)
}
