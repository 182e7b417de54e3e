/*
 * Fills a boolean flow from whether a default network exists at construction, then keeps it
 * current from the default-network callback: onAvailable sets true and onLost sets false. The
 * callback is registered once in init and is never unregistered.
 */
package ai.evtalix.aircontrol2.services.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the device has a network, following the system's default network.
 */
class NetworkConnection(context: Context) {
    /**
     * This must be initialised before _connectionStatus, whose first value reads it.
     */
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)

    private val _connectionStatus = MutableStateFlow(connectivityManager.activeNetwork != null)
    val connectionStatus: StateFlow<Boolean> = _connectionStatus.asStateFlow()

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                _connectionStatus.value = true
            }

            override fun onLost(network: Network) {
                _connectionStatus.value = false
            }
        })
    }
}
