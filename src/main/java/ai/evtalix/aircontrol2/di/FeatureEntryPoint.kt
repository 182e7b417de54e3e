/*
 * Lists the app-wide objects that code outside this component can ask for, each through a
 * no-argument accessor. @EntryPoint with @InstallIn(SingletonComponent::class) lets Hilt's
 * EntryPointAccessors read the interface from the application. ApplicationComponent implements
 * every method by returning its shared instances. A method added here needs a matching override
 * there, or ApplicationComponent is no longer a valid implementation.
 */
package ai.evtalix.aircontrol2.di

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.flight_session.FlightSessionRepository
import ai.evtalix.aircontrol2.feature.link_rc.LinkRcProvider
import ai.evtalix.aircontrol2.feature.log.repository.LogRepository
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.feature.manual_flight.repository.ManualFlightRepository
import ai.evtalix.aircontrol2.feature.map.map_repository.EvtalixMapRepository
import ai.evtalix.aircontrol2.feature.megaphone.room.SavedAudioDao
import ai.evtalix.aircontrol2.feature.smartcam.model.SmartcamRepository
import ai.evtalix.aircontrol2.services.api.EvtalixApiService
import ai.evtalix.aircontrol2.services.api.GoogleApiService
import ai.evtalix.aircontrol2.services.api.S3ApiService
import ai.evtalix.aircontrol2.services.api.equipment.EquipmentService
import ai.evtalix.aircontrol2.services.api.livestream.LiveStreamService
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
import android.content.Context
import com.google.gson.Gson
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope

/**
 * The app's bindings a dynamic feature module builds its own graph from. The application component
 * provides each; the coroutine scope lives as long as the app.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface FeatureEntryPoint {
    fun accountRepository(): EvtalixAccountRepository
    /**
     * The qualifier marks this as the application's Context, which lives as long as the process,
     * so holders can keep it without keeping an Activity alive.
     */
    @ApplicationContext
    fun context(): Context
    /**
     * Backed by a SupervisorJob on Dispatchers.Default, so launched work runs off the main thread,
     * and one failing child leaves its siblings running.
     */
    fun coroutineScope(): CoroutineScope
    fun droneConnectionMonitor(): DroneConnectionMonitor
    fun equipmentService(): EquipmentService
    fun evtalixApiService(): EvtalixApiService
    fun evtalixButtonService(): EvtalixButtonService
    /**
     * Obtaining the database does not open the file; Room opens it on the first query or
     * transaction.
     */
    fun evtalixDatabase(): AppDatabase
    fun evtalixMapRepository(): EvtalixMapRepository
    fun externalDisplayService(): ExternalDisplayService
    fun flightSessionRepository(): FlightSessionRepository
    fun googleCloudApiService(): GoogleApiService
    fun gson(): Gson
    fun internalStorageService(): InternalStorageService
    fun linkRcProvider(): LinkRcProvider
    /**
     * The interface type is declared here, and the component returns LiveStreamServiceImp. The
     * first call also starts the collectors that feed it telemetry and the auto settings.
     */
    fun livestreamService(): LiveStreamService
    fun locationService(): LocationService
    fun logRepository(): LogRepository
    fun manualFlightRepository(): ManualFlightRepository
    fun mapService(): MapService
    fun networkConnectionService(): NetworkConnection
    fun notificationService(): NotificationService
    fun s3ApiService(): S3ApiService
    fun s3HelperService(): S3HelperService
    /**
     * Returns the saved audio DAO of the same database that evtalixDatabase gives.
     */
    fun savedEntityDao(): SavedAudioDao
    fun scopedStorageService(): ScopedStorageService
    fun settingsDataStore(): SettingsDataStore
    fun sharedPreferencesHelper(): SharedPreferencesHelper
    fun smartcamRepository(): SmartcamRepository
}
