/*
 * Serializable Cognito endpoint settings, with a flag choosing SSO sign-in and an optional pool.
 */
package ai.evtalix.aircontrol2.feature.login.model.login

import kotlinx.serialization.Serializable

@Serializable
data class CognitoHostInfo(
    val clientId: String, // aws client id
    val host: String,
    val isSSO: Boolean,
    val idpHost: String,
    val pool : String? // pool id
)
