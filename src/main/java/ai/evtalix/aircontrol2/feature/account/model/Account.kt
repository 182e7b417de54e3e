package ai.evtalix.aircontrol2.feature.account.model

/**
 * The signed-in user account.
 */
data class Account(
    val id: Int?
)
