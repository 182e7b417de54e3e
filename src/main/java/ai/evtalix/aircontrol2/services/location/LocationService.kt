/*
 * Keeps the device's position in a StateFlow fed by LocationListener callbacks. subscribe, run
 * once from init, checks for fine or coarse permission. It then fills the flow with the newest
 * last-known fix among the enabled providers and requests one-second updates from each of them on
 * the main looper. Each callback replaces the value outright, so the flow holds whichever provider
 * reported last.
 */
package ai.evtalix.aircontrol2.services.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The device's own position from the system location providers. Holds the last known fix at start
 * and every later update; stays null while location permission is missing or no fix has arrived.
 */
@Singleton
class LocationService @Inject constructor(
    @ApplicationContext private val context: Context
) : LocationListener {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val _location = MutableStateFlow<Location?>(null)
    val location: StateFlow<Location?> = _location.asStateFlow()

    init {
        subscribe()
    }

    /**
     * The lint warning is suppressed because the permission is tested at runtime at the top of the
     * function.
     */
    @SuppressLint("MissingPermission")
    private fun subscribe() {
        // Either permission is enough; with neither, the function returns and the flow stays null.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return
        // Clears any earlier registration of this listener before adding one per enabled provider.
        locationManager.removeUpdates(this)
        locationManager.getProviders(true).forEach { provider ->
            locationManager.getLastKnownLocation(provider)?.let { last ->
                if (_location.value == null || last.time > _location.value!!.time) _location.value = last
            }
            // A zero minimum distance means updates are paced by time alone, at about
            // UPDATE_INTERVAL_MS.
            locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, this, Looper.getMainLooper())
        }
    }

    override fun onLocationChanged(location: Location) {
        _location.value = location
    }

    private companion object {
        const val UPDATE_INTERVAL_MS = 1000L
    }
}
