package ai.evtalix.aircontrol2.services.api.login.model

/**
 * A pilot profile of the signed-in account.
 */
data class EvtalixProfile(val id: Int?)
