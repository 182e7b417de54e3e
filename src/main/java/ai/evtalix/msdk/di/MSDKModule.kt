/*
 * Wires the drone SDK layer into the dependency graph: each provider builds one scoped instance of
 * a service, repository or manager from its collaborators. DJIManager sits at the center; it is
 * built from the application actions service and the streaming data store, then handed to the
 * button, camera, media, flight plan, obstacle, vision, telemetry, device, action and logging
 * providers. The album, flight and shared media repositories reach the aircraft only through
 * AircraftMediaService, which is itself built from DJIManager and scoped storage. Dagger orders
 * construction by these parameter dependencies, not by function order, so a new parameter must not
 * close a cycle back to a provider that needs this one.
 */
package ai.evtalix.msdk.di

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.feature.log.repository.LogRepository
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker
import ai.evtalix.aircontrol2.services.airmesh.AirMeshService
import ai.evtalix.aircontrol2.services.airmesh.AirMeshServiceImp
import ai.evtalix.aircontrol2.services.api.GoogleApiService
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.services.location.LocationService
import ai.evtalix.aircontrol2.services.network.NetworkConnection
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.common.drone.DeviceManager
import ai.evtalix.common.drone.DroneActionManager
import ai.evtalix.common.drone.DroneTelemetryManager
import ai.evtalix.msdk.MSDKActionManager
import ai.evtalix.msdk.MSDKDeviceManager
import ai.evtalix.msdk.MSDKTelemetryManager
import ai.evtalix.msdk.features.camera_settings.repository.CameraSettingsRepository
import ai.evtalix.msdk.features.camera_settings.repository.CameraSettingsRepositoryImp
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanMapPointManager
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepositoryImpl
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanXmlRepository
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanXmlRepositoryImpl
import ai.evtalix.msdk.features.flight_plan.repository.IFlightPlanMapManager
import ai.evtalix.msdk.features.flight_plan.repository.IWaypointListManager
import ai.evtalix.msdk.features.flight_plan.repository.ImportRepository
import ai.evtalix.msdk.features.flight_plan.repository.ImportRepositoryImpl
import ai.evtalix.msdk.features.flight_plan.repository.WaypointListManager
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.repository.MediaFlightRepository
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.repository.MediaFlightRepositoryImp
import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepository
import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepositoryImp
import ai.evtalix.msdk.features.media_library.components.download.repository.DownloadFolderRepository
import ai.evtalix.msdk.features.media_library.components.download.repository.DownloadFolderRepositoryImp
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepositoryImp
import ai.evtalix.msdk.features.pilot.repository.PilotRepository
import ai.evtalix.msdk.features.pilot.repository.PilotRepositoryImp
import ai.evtalix.msdk.features.pilot.repository.log.MSDKFlightLogger
import ai.evtalix.msdk.features.pilot.repository.log.MSDKFlightLoggerImp
import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStore
import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStoreImp
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.managers.interfaces.CustomActionListener
import ai.evtalix.msdk.services.aircraft.AircraftMediaService
import ai.evtalix.msdk.services.aircraft.AircraftMediaServiceImp
import ai.evtalix.msdk.services.application.DJIApplicationActionsService
import ai.evtalix.msdk.services.application.DJIApplicationActionsServiceImp
import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonService
import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonServiceImp
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.TTSRepository
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.TTSRepositoryImp
import ai.evtalix.msdk.ui.dji.obstacle_settings.repository.ObstacleAvoidanceRepository
import ai.evtalix.msdk.ui.dji.obstacle_settings.repository.ObstacleAvoidanceRepositoryImp
import ai.evtalix.msdk.ui.dji.vision_direction.repository.VisionAssistanceRepository
import ai.evtalix.msdk.ui.dji.vision_direction.repository.VisionAssistanceRepositoryImp

import android.app.Application
import android.content.Context

import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

@Module
class MSDKModule {

    /**
     * Casts the application-scoped Context back to Application for code that asks for the concrete
     * type; the cast succeeds only while that context is the Application object, otherwise it
     * throws ClassCastException when first requested.
     */
    @Singleton
    @Provides
    fun provideApplication(@ApplicationContext context: Context): Application =
        context as Application

    /**
     * The instance built here is also what DJIManager below receives as its action listener, so
     * both see one shared object.
     */
    @Singleton
    @Provides
    fun providesApplicationService(
        @ApplicationContext context: Context,
        coroutineScope: CoroutineScope,
        sharedPrefsHelper: SharedPreferencesHelper,
    ): DJIApplicationActionsService = DJIApplicationActionsServiceImp(
        context = context,
        coroutineScope = coroutineScope,
        sharedPrefsHelper = sharedPrefsHelper
    )

    /**
     * The actions service is passed as CustomActionListener through a cast, so the bound
     * implementation must also implement that interface or building DJIManager throws
     * ClassCastException. Arguments are positional and must stay in the constructor's order.
     */
    @Singleton
    @Provides
    fun providesDJIManager(
        @ApplicationContext context: Context,
        coroutineScope: CoroutineScope,
        locationService: LocationService,
        djiApplicationActionsService: DJIApplicationActionsService,
        settingsDataStore: SettingsDataStore,
        pilotStreamingDataStore: PilotStreamingDataStore
    ): DJIManager = DJIManager(
        context,
        coroutineScope,
        locationService,
        djiApplicationActionsService as CustomActionListener,
        settingsDataStore,
        pilotStreamingDataStore
    )


    /**
     * DJIManager is a parameter, so Dagger always builds it before this service.
     */
    @Singleton
    @Provides
    fun provideDJIButtonServiceRepository(
        @ApplicationContext context: Context,
        coroutineScope: CoroutineScope,
        djiManager: DJIManager,
        sharedPrefsHelper: SharedPreferencesHelper,
        gson: Gson,
    ): DJICustomButtonService = DJICustomButtonServiceImp(
        context = context,
        coroutineScope = coroutineScope,
        djiManager = djiManager,
        sharedPrefsHelper = sharedPrefsHelper,
        gson = gson
    )

    /**
     * Camera settings depend on DJIManager alone, with no other collaborator.
     */
    @Singleton
    @Provides
    fun providesDJICameraSettingRepository(djiManager: DJIManager): CameraSettingsRepository {
        return CameraSettingsRepositoryImp(djiManager = djiManager)
    }

    /**
     * Pairs AppDatabase with AircraftMediaService and shared preferences; the helper is passed
     * under the name sharedPreferencesHelper.
     */
    @Singleton
    @Provides
    fun providesMediaAlbumLibrary(
        @ApplicationContext context: Context,
        appDatabase: AppDatabase,
        sharedPrefsHelper: SharedPreferencesHelper,
        aircraftMediaService: AircraftMediaService,

        ): MediaAlbumRepository = MediaAlbumRepositoryImp(
        context = context,
        appDatabase = appDatabase,
        aircraftMediaService = aircraftMediaService,
        sharedPreferencesHelper = sharedPrefsHelper
    )

    /**
     * Same inputs as the album repository minus shared preferences; both receive the single
     * AircraftMediaService instance.
     */
    @Singleton
    @Provides
    fun providesMediaFlightLibrary(
        @ApplicationContext context: Context,
        appDatabase: AppDatabase,
        aircraftMediaService: AircraftMediaService,
    ): MediaFlightRepository = MediaFlightRepositoryImp(
        context = context,
        appDatabase = appDatabase,
        aircraftMediaService = aircraftMediaService
    )


    /**
     * Takes neither DJIManager nor AircraftMediaService, only the database and
     * ScopedStorageService.
     */
    @Singleton
    @Provides
    fun providesDownloadFolderRepository(
        @ApplicationContext context: Context,
        appDatabase: AppDatabase,
        scopedStorageService: ScopedStorageService,

        ): DownloadFolderRepository = DownloadFolderRepositoryImp(
        context = context,
        appDatabase = appDatabase,
        scopedStorageService = scopedStorageService
    )


    /**
     * Needs no Context or database; shares the one AircraftMediaService with the album and flight
     * repositories.
     */
    @Singleton
    @Provides
    fun providesSharedMediaRepository(
        sharedPrefsHelper: SharedPreferencesHelper,
        aircraftMediaService: AircraftMediaService
    ): SharedMediaRepository =
        SharedMediaRepositoryImp(
            aircraftMediaService = aircraftMediaService,
            sharedPreferencesHelper = sharedPrefsHelper
        )

    /**
     * Built from DJIManager and ScopedStorageService and injected into the album, flight and
     * shared media repositories, so any state kept inside it is seen by all three.
     */
    @Singleton
    @Provides
    fun providesAircraftService(
        @ApplicationContext context: Context,
        djiManager: DJIManager,
        scopedStorageService: ScopedStorageService
    ): AircraftMediaService =
        AircraftMediaServiceImp(
            djiManager = djiManager,
            scopedStorageService = scopedStorageService,
            context = context
        )


    /**
     * Depends on Context and GoogleApiService only, with no link to DJIManager.
     */
    @Singleton
    @Provides
    fun providesTTSRepository(
        @ApplicationContext context: Context,
        googleApiService: GoogleApiService
    ): TTSRepository =
        TTSRepositoryImp(
            context = context, googleApiService = googleApiService
        )


    /**
     * Passes the DAO and the waypoint builder rather than the database and DJIManager themselves.
     */
    @Singleton
    @Provides
    fun provideFlightPlanRepository(
        evtalixAccountRepository: EvtalixAccountRepository,
        @ApplicationContext application: Context,
        db: AppDatabase,
        djiManager: DJIManager,
        flightPlanXmlRepository: FlightPlanXmlRepository
    ): FlightPlanRepository {
        // flightPlanDao() and waypointBuilderManager are read once, when the singleton is built,
        // so the repository keeps those exact objects for its lifetime.
        return FlightPlanRepositoryImpl(
            evtalixAccountRepository = evtalixAccountRepository,
            context = application,
            flightPlanDAO = db.flightPlanDao(),
            xmlRepo = flightPlanXmlRepository,
            waypointBuilderManager = djiManager.waypointBuilderManager
        )
    }

    /**
     * No dependencies; the one instance is shared by the flight plan and import repositories.
     */
    @Singleton
    @Provides
    fun provideFlightPlanXmlRepository(): FlightPlanXmlRepository {
        return FlightPlanXmlRepositoryImpl()
    }

    /**
     * Every consumer of IFlightPlanMapManager gets this same FlightPlanMapPointManager object and
     * whatever it holds.
     */
    @Singleton
    @Provides
    fun providesFlightPlanMapManager(): IFlightPlanMapManager = FlightPlanMapPointManager()

    /**
     * Arguments are positional and in a different order from this function's parameters; they must
     * match ImportRepositoryImpl's constructor. waypointBuilderManager is read once here.
     */
    @Singleton
    @Provides
    fun providesImportRepository(
        @ApplicationContext application: Context,
        djiManager: DJIManager,
        flightPlanRepository: FlightPlanRepository,
        flightPlanXmlRepository: FlightPlanXmlRepository,
        scopedStorageService: ScopedStorageService
    ): ImportRepository = ImportRepositoryImpl(
        application,
        flightPlanRepository,
        scopedStorageService,
        flightPlanXmlRepository,
        djiManager.waypointBuilderManager
    )

    /**
     * One WaypointListManager is shared by every consumer of IWaypointListManager.
     */
    @Singleton
    @Provides
    fun providesWaypointListManager(): IWaypointListManager = WaypointListManager()

    /**
     * Declared after DJIManager but needed by it; Dagger resolves by type, so declaration order in
     * this class does not matter.
     */
    @Provides
    @Singleton
    fun providesStreamingDataStore(
        @ApplicationContext context: Context,
        gson: Gson
    ): PilotStreamingDataStore = PilotStreamingDataStoreImp(context, gson)

    /**
     * The flight logger below is the consumer of this service within this module.
     */
    @Provides
    @Singleton
    fun providesAirMeshService(
        evtalixAccountRepository: EvtalixAccountRepository,
        @ApplicationContext context: Context,
        networkConnection: NetworkConnection
    ): AirMeshService = AirMeshServiceImp(
        context = context,
        evtalixAccountRepository = evtalixAccountRepository,
        networkConnection = networkConnection
    )

    /**
     * Receives SettingsDataStore, the same settings store type DJIManager is built with.
     */
    @Provides
    @Singleton
    fun providesObstacleAvoidanceRepository(
        djiManager: DJIManager,
        settingsDataStore: SettingsDataStore
    ): ObstacleAvoidanceRepository {
        return ObstacleAvoidanceRepositoryImp(djiManager, settingsDataStore)
    }

    /**
     * Arguments are positional: context, djiManager, sharedPrefsHelper and gson must match the
     * constructor order.
     */
    @Provides
    @Singleton
    fun providesVisionAssistantRepository(
        @ApplicationContext context: Context,
        djiManager: DJIManager,
        sharedPrefsHelper: SharedPreferencesHelper,
        gson: Gson
    ): VisionAssistanceRepository {
        return VisionAssistanceRepositoryImp(context, djiManager, sharedPrefsHelper, gson)
    }

    /**
     * Binds the common DroneTelemetryManager interface to the MSDK implementation, so code
     * depending only on that interface gets DJIManager-backed telemetry; WarrantyChecker is its
     * only extra input.
     */
    @Provides
    @Singleton
    fun providesMSDKTelemetryManager(
        djiManager: DJIManager,
        warrantyChecker: WarrantyChecker
    ): DroneTelemetryManager {
        return MSDKTelemetryManager(djiManager, warrantyChecker)
    }

    /**
     * DeviceManager is likewise bound to an MSDK implementation built solely on DJIManager.
     */
    @Provides
    @Singleton
    fun providesMSDKDeviceManager(djiManager: DJIManager): DeviceManager {
        return MSDKDeviceManager(djiManager)
    }

    /**
     * DroneActionManager also wraps the same DJIManager instance as the telemetry and device
     * managers.
     */
    @Provides
    @Singleton
    fun providesMSDKActionManager(djiManager: DJIManager): DroneActionManager {
        return MSDKActionManager(djiManager = djiManager)
    }

    @Provides
    @Singleton
    fun providesMSDKLogger(
        @ApplicationContext context: Context,
        djiManager: DJIManager,
        appDatabase: AppDatabase,
        gson: Gson,
        airMeshService: AirMeshService,
        logRepository: LogRepository
    ): MSDKFlightLogger {
        // logDao() and mediaDao() are each called once here, so the logger holds those DAO objects
        // for its lifetime.
        return MSDKFlightLoggerImp(
            context = context,
            dao = appDatabase.logDao(),
            mediaDao = appDatabase.mediaDao(),
            djiManager = djiManager,
            gson = gson,
            airMeshService = airMeshService,
            logRepository = logRepository
        )
    }

    /**
     * No dependencies; the single instance is shared by every consumer of PilotRepository.
     */
    @Provides
    @Singleton
    fun providesPilotRepository(): PilotRepository {
        return PilotRepositoryImp()
    }


}
