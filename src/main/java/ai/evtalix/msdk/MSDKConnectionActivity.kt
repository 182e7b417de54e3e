/*
 * Runs the drone SDK setup when launched and then closes itself. attachBaseContext initializes
 * dynamic features first. onCreate then fills the injected fields from FeatureComponentHolder,
 * runs initMSDK to register the connection monitor, the warranty and firmware listeners and the
 * aircraft dialog provider, and creates the view model.
 */
package ai.evtalix.msdk

import ai.evtalix.aircontrol2.feature.firmware_upgrade.FirmwareChecker
import ai.evtalix.aircontrol2.feature.link_rc.LinkRcProvider
import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker
import ai.evtalix.aircontrol2.services.feature_loader.DynamicFeatureInitImp
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.common.drone.DeviceManager
import ai.evtalix.common.drone.DroneActionManager
import ai.evtalix.common.drone.DroneConnectionMonitor
import ai.evtalix.common.drone.DroneTelemetryManager
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.link_rc.MSDKAircraftDialogProvider
import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

class MSDKConnectionActivity: AppCompatActivity() {

    companion object {
        private const val TAG = "MSDKConnectionActivity"
    }

    @Inject
    lateinit var droneTelemetryManager: DroneTelemetryManager
    @Inject
    lateinit var deviceManager: DeviceManager
    @Inject
    lateinit var droneActionManager: DroneActionManager
    @Inject
    lateinit var droneConnectionMonitor: DroneConnectionMonitor
    @Inject
    lateinit var settingsDataStore: SettingsDataStore
    @Inject
    lateinit var linkRcProvider: LinkRcProvider
    @Inject
    lateinit var warrantyChecker : WarrantyChecker
    @Inject
    lateinit var firmwareChecker : FirmwareChecker

    /**
     * The factory ignores modelClass and returns whatever provideMSDKViewModel gives. The
     * unchecked cast to T therefore assumes only MSDKViewModel is ever requested through it.
     */
    val viewModel: MSDKViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val factory = FeatureComponentHolder.get(applicationContext)
                return factory.provideMSDKViewModel() as T
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Initialize the dynamic feature for the application and this activity
        DynamicFeatureInitImp.initialize(this)
        DynamicFeatureInitImp.initializeActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before initMSDK, because every lateinit field is read there.
        // Reading one before injection throws UninitializedPropertyAccessException.
        FeatureComponentHolder.get(this).inject(this)

        super.onCreate(savedInstanceState)
        initMSDK()
        // Reading the lazy view model creates it; its init clears the media thumbnail cache.
        viewModel
        // finish() follows the setup directly and no content view is set, so this activity only
        // does setup and shows no screen.
        finish()

    }

    /**
     * Uses only injected fields, so it is safe to call only after the inject call in onCreate.
     */
    fun initMSDK() {
        // Passes the telemetry, device and action managers to the monitor so it can hand them on
        // when the connection state changes.
        droneConnectionMonitor.onConnectionChange(
            telemetryManager = droneTelemetryManager,
            deviceManager = deviceManager,
            actionManager = droneActionManager,
        )

        warrantyChecker.setupWarrantyListener()
        firmwareChecker.setupFirmwareListener()
        // Each launch of this activity registers a fresh MSDKAircraftDialogProvider instance.
        linkRcProvider.setAircraftProvider(MSDKAircraftDialogProvider())
    }

}
