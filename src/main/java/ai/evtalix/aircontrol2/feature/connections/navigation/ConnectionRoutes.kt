/*
 * Serializable navigation destinations for connections: a fixed list route and a detail route
 * carrying one connection.
 */
package ai.evtalix.aircontrol2.feature.connections.navigation

import ai.evtalix.aircontrol2.feature.connections.model.ConnectionItemModel
import kotlinx.serialization.Serializable

@Serializable
sealed class ConnectionRoutes(val route: String) {
    data object Index : ConnectionRoutes("connections_list")

    /**
     * ConnectionItemModel must itself be serializable for this route to encode.
     */
    @Serializable data class Detail(val connection: ConnectionItemModel) : ConnectionRoutes("connections_detail")
}
