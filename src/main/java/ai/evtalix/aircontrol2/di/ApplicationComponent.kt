/*
 * Builds and holds one instance of each app-wide service and hands them out through the accessor
 * methods of FeatureEntryPoint, SmartcamEntryPoint and HiltDeps. Every getter except djiManager
 * and savedEntityDao returns a lazy property, so nothing is constructed until first asked for, and
 * later calls return that same object. Properties read one another, so a first access can build a
 * chain: logRepository, for example, first creates the database. Reading livestream the first time
 * also launches coroutines on the shared scope, which keep copying telemetry and settings into
 * that service.
 */
package ai.evtalix.aircontrol2.di

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.flight_session.FlightSessionRepository
import ai.evtalix.aircontrol2.feature.link_rc.LinkRcProvider
import ai.evtalix.aircontrol2.feature.log.repository.LogRepository
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.feature.manual_flight.repository.ManualFlightRepository
import ai.evtalix.aircontrol2.feature.map.map_repository.EvtalixMapRepository
import ai.evtalix.aircontrol2.feature.smartcam.SmartcamSettingStoreImp
import ai.evtalix.aircontrol2.feature.smartcam.model.SmartcamEntryPoint
import ai.evtalix.aircontrol2.feature.smartcam.model.SmartcamRepository
import ai.evtalix.aircontrol2.services.api.ApiSettings
import ai.evtalix.aircontrol2.services.api.EvtalixApiService
import ai.evtalix.aircontrol2.services.api.GoogleApiService
import ai.evtalix.aircontrol2.services.api.S3ApiService
import ai.evtalix.aircontrol2.services.api.equipment.EquipmentService
import ai.evtalix.aircontrol2.services.api.livestream.LiveStreamServiceImp
import ai.evtalix.aircontrol2.services.button.EvtalixButtonService
import ai.evtalix.aircontrol2.services.external_display.ExternalDisplayService
import ai.evtalix.aircontrol2.services.file_service.InternalStorageService
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.services.location.LocationService
import ai.evtalix.aircontrol2.services.map.MapService
import ai.evtalix.aircontrol2.services.network.NetworkConnection
import ai.evtalix.aircontrol2.services.notificaiton.NotificationService
import ai.evtalix.aircontrol2.services.s3.S3HelperService
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.common.drone.DroneConnectionMonitor
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.entry.MSDKEntryPointImp
import android.app.Application
import com.google.gson.Gson
import dagger.hilt.internal.GeneratedComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * The application's singleton component, in place of the one Hilt's processor generates: every
 * binding the feature module reads through [FeatureEntryPoint] and [SmartcamEntryPoint], created
 * once, on first use.
 */
class ApplicationComponent(private val application: Application) :
    GeneratedComponent, FeatureEntryPoint, SmartcamEntryPoint, MSDKEntryPointImp.HiltDeps {

    /**
     * Kotlin's lazy is synchronized by default, so two threads asking at once still get one shared
     * instance.
     */
    private val gson by lazy { Gson() }
    private val preferences by lazy { SharedPreferencesHelper(application, gson) }
    /**
     * SupervisorJob stops one failing child coroutine from cancelling the scope and its other
     * children; Dispatchers.Default runs that work off the main thread.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    /**
     * create builds a new Room instance on every call, so this lazy is what keeps the app to one
     * database object.
     */
    private val database by lazy { AppDatabase.create(application) }
    private val account by lazy { EvtalixAccountRepository() }
    private val connectionMonitor by lazy { DroneConnectionMonitor() }
    private val equipment by lazy { EquipmentService() }
    private val evtalixApi by lazy { ApiSettings.create(EvtalixApiService::class.java) }
    private val buttons by lazy { EvtalixButtonService() }
    private val mapRepository by lazy { EvtalixMapRepository(preferences) }
    private val externalDisplays by lazy { ExternalDisplayService(application) }
    private val flightSessions by lazy { FlightSessionRepository() }
    private val googleApi by lazy { ApiSettings.create(GoogleApiService::class.java) }
    private val internalStorage by lazy { InternalStorageService() }
    /**
     * LinkRcProvider and the livestream wiring read the same connectionMonitor instance, so both
     * follow one drone connection.
     */
    private val linkRc by lazy { LinkRcProvider(connectionMonitor) }
    private val livestream by lazy {
        // These collectors start only when livestream is first read. Each collect call passes one
        // of the service's own properties as the collector, so every upstream value is emitted
        // into it.
        LiveStreamServiceImp().apply {
            // The drone's flight state from the module's telemetry once it reports in; the auto
            // settings from the user's settings.
            val telemetry = connectionMonitor.telemetryManager.filterNotNull()
            // filterNotNull holds the streams back until the monitor has a telemetry manager.
            // flatMapLatest drops the previous manager's stream whenever the monitor emits a
            // different one, so only the current manager's values reach the service.
            scope.launch { telemetry.flatMapLatest { it.isFlying }.collect(isFlying) }
            scope.launch { telemetry.flatMapLatest { it.serialNumber }.collect(droneSerialNumber) }
            scope.launch { telemetry.flatMapLatest { it.location }.collect(dronePosition) }
            // Reading settings here builds SettingsDataStore if nothing has needed it yet; both
            // properties live in this object, so they share one instance.
            scope.launch { settings.autoLivestream.collect(autoLivestreamEnabled) }
            scope.launch { settings.autoTelemetry.collect(autoTelemetryEnabled) }
        }
    }
    private val location by lazy { LocationService(application) }
    private val logs by lazy { LogRepository(database.logDao()) }
    private val manualFlights by lazy { ManualFlightRepository() }
    private val maps by lazy { MapService() }
    private val network by lazy { NetworkConnection(application) }
    private val notifications by lazy { NotificationService(application) }
    /**
     * Uses the same ApiSettings factory as the other two API clients, but passes the extra
     * "firmware/" argument.
     */
    private val s3Api by lazy { ApiSettings.create(S3ApiService::class.java, "firmware/") }
    private val s3Helper by lazy { S3HelperService(s3Api) }
    private val scopedStorage by lazy { ScopedStorageService(application) }
    private val settings by lazy { SettingsDataStore(application) }
    private val smartcam by lazy { SmartcamRepository(SmartcamSettingStoreImp(application)) }

    // The module's DJIManager, from the feature component that owns it.
    override fun djiManager() = FeatureComponentHolder.get(application).djiManager()
    /**
     * Each override returns the held instance, so repeated calls give the same object, whichever
     * entry point the caller reads through.
     */
    override fun accountRepository() = account
    override fun context() = application
    override fun coroutineScope() = scope
    override fun droneConnectionMonitor() = connectionMonitor
    override fun equipmentService() = equipment
    override fun evtalixApiService() = evtalixApi
    override fun evtalixButtonService() = buttons
    override fun evtalixDatabase() = database
    override fun evtalixMapRepository() = mapRepository
    override fun externalDisplayService() = externalDisplays
    override fun flightSessionRepository() = flightSessions
    override fun googleCloudApiService() = googleApi
    override fun gson() = gson
    override fun internalStorageService() = internalStorage
    override fun linkRcProvider() = linkRc
    override fun livestreamService() = livestream
    override fun locationService() = location
    override fun logRepository() = logs
    override fun manualFlightRepository() = manualFlights
    override fun mapService() = maps
    override fun networkConnectionService() = network
    override fun notificationService() = notifications
    override fun s3ApiService() = s3Api
    override fun s3HelperService() = s3Helper
    /**
     * This value is not cached here: each call asks the one shared database for its saved audio
     * DAO.
     */
    override fun savedEntityDao() = database.savedAudioDao()
    override fun scopedStorageService() = scopedStorage
    override fun settingsDataStore() = settings
    override fun sharedPreferencesHelper() = preferences
    override fun smartcamRepository() = smartcam
}
