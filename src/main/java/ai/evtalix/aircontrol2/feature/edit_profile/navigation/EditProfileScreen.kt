/*
 * Describes edit-profile navigation destinations as a sealed, serializable hierarchy, each with a
 * fixed route string.
 */
package ai.evtalix.aircontrol2.feature.edit_profile.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class EditProfileScreen(val route: String) {
    object Main: EditProfileScreen("edit_profile_screen")
    /**
     * Carries the arguments the screen needs; only pool may be null.
     */
    @Serializable
    data class ChangePassword(
        val email: String,
        val clientId: String,
        val host: String,
        val isSSO: Boolean,
        val idpHost: String,
        val pool: String?,
    ): EditProfileScreen("change_password_screen")
}
