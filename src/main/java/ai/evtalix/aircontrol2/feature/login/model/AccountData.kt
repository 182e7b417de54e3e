package ai.evtalix.aircontrol2.feature.login.model

/**
 * Ids of the signed-in account and its active profile.
 */
data class AccountData(
    val accountId: Int,
    val profileId: Int
)
