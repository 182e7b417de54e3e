/*
 * Wires the drone-feature object graph from host objects supplied by a FeatureEntryPoint. A caller
 * gets a Builder, gives it the entry point, and build() creates a component whose constructor
 * fills its provider fields in three ordered steps, each reading fields set by earlier ones.
 * Providers wrapped in DoubleCheck hold one shared instance per component, created on the first
 * get(). Entry-point wrappers and view-model factories fetch or create a value on every call. The
 * component then hands out new view models through provide methods or the viewModels() map, and
 * fills fields of activities, widgets and fragments through its inject methods.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.AppDatabase;
import ai.evtalix.aircontrol2.di.FeatureEntryPoint;
import ai.evtalix.aircontrol2.feature.firmware_upgrade.FirmwareChecker;
import ai.evtalix.aircontrol2.feature.log.repository.LogRepository;
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository;
import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker;
import ai.evtalix.aircontrol2.services.airmesh.AirMeshService;
import ai.evtalix.aircontrol2.services.api.EvtalixApiService;
import ai.evtalix.aircontrol2.services.api.GoogleApiService;
import ai.evtalix.aircontrol2.services.api.S3ApiService;
import ai.evtalix.aircontrol2.services.file_service.InternalStorageService;
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService;
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore;
import ai.evtalix.aircontrol2.services.location.LocationService;
import ai.evtalix.aircontrol2.services.network.NetworkConnection;
import ai.evtalix.aircontrol2.services.notificaiton.NotificationService;
import ai.evtalix.aircontrol2.services.s3.S3HelperService;
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper;
import ai.evtalix.common.drone.DeviceManager;
import ai.evtalix.common.drone.DroneActionManager;
import ai.evtalix.common.drone.DroneTelemetryManager;
import ai.evtalix.msdk.MSDKConnectionActivity;
import ai.evtalix.msdk.MSDKConnectionActivity_MembersInjector;
import ai.evtalix.msdk.MSDKViewModel;
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepository;
import ai.evtalix.msdk.feature.firmware_upgrade.view.FirmwareUpgradeViewModel;
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyDialogViewModel;
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyRepository;
import ai.evtalix.msdk.features.camera_settings.repository.CameraSettingsRepository;
import ai.evtalix.msdk.features.camera_settings.view.CameraViewModel;
import ai.evtalix.msdk.features.dji_settings.fragment.FlycMenuFragment;
import ai.evtalix.msdk.features.dji_settings.fragment.FlycMenuFragment_MembersInjector;
import ai.evtalix.msdk.features.dji_settings.fragment.led_menu.LedMenuViewModel;
import ai.evtalix.msdk.features.dji_settings.view.controls.customize_buttons.CustomizeButtonsViewModel;
import ai.evtalix.msdk.features.dji_settings.view.controls.modal.DJIActionViewModel;
import ai.evtalix.msdk.features.dji_settings.view.joystick.JoystickModeViewModel;
import ai.evtalix.msdk.features.flight_plan.FlightPlanLibraryViewModel;
import ai.evtalix.msdk.features.flight_plan.area.CreateEditAreaFlightPlanViewModel;
import ai.evtalix.msdk.features.flight_plan.area.CreateEditAreaFlightPlanViewModel_Factory;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanXmlRepository;
import ai.evtalix.msdk.features.flight_plan.repository.IFlightPlanMapManager;
import ai.evtalix.msdk.features.flight_plan.repository.IWaypointListManager;
import ai.evtalix.msdk.features.flight_plan.repository.ImportRepository;
import ai.evtalix.msdk.features.flight_plan.waypoint.CreateEditWaypointFlightPlanViewModel;
import ai.evtalix.msdk.features.flight_plan.waypoint.CreateEditWaypointFlightPlanViewModel_Factory;
import ai.evtalix.msdk.features.link_rc.view.LinkRcViewModel;
import ai.evtalix.msdk.features.media_library.MediaLibraryViewModel;
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.AircraftFolderViewModel;
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.AircraftFolderViewModel_Factory;
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.repository.MediaFlightRepository;
import ai.evtalix.msdk.features.media_library.components.aircraft_video_playback.AircraftVideoPlaybackViewModel;
import ai.evtalix.msdk.features.media_library.components.album.AlbumViewModel;
import ai.evtalix.msdk.features.media_library.components.album.AlbumViewModel_Factory;
import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepository;
import ai.evtalix.msdk.features.media_library.components.device_video_playback.DeviceVideoPlaybackViewModel;
import ai.evtalix.msdk.features.media_library.components.download.MediaDownloadScreenViewModel;
import ai.evtalix.msdk.features.media_library.components.download.MediaDownloadScreenViewModel_Factory;
import ai.evtalix.msdk.features.media_library.components.download.repository.DownloadFolderRepository;
import ai.evtalix.msdk.features.media_library.components.preview.MediaPreviewViewModel;
import ai.evtalix.msdk.features.media_library.components.preview.MediaPreviewViewModel_Factory;
import ai.evtalix.msdk.features.media_library.components.stack.StackMediaViewModel;
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository;
import ai.evtalix.msdk.features.pilot.LivestreamViewModel;
import ai.evtalix.msdk.features.pilot.PilotMapViewModel;
import ai.evtalix.msdk.features.pilot.PilotViewModel;
import ai.evtalix.msdk.features.pilot.components.share_cot.ShareCotViewModel;
import ai.evtalix.msdk.features.pilot.components.share_cot.ShareCotViewModel_Factory;
import ai.evtalix.msdk.features.pilot.repository.PilotRepository;
import ai.evtalix.msdk.features.pilot.repository.log.MSDKFlightLogger;
import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStore;
import ai.evtalix.msdk.managers.DJIManager;
import ai.evtalix.msdk.services.aircraft.AircraftMediaService;
import ai.evtalix.msdk.services.application.DJIApplicationActionsService;
import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonService;
import ai.evtalix.msdk.ui.dji.camera_capture.shoot_photo.ShootPhotoWidgetModel;
import ai.evtalix.msdk.ui.dji.camera_capture.shoot_photo.ShootPhotoWidgetModel_MembersInjector;
import ai.evtalix.msdk.ui.dji.camera_selectors.CameraSelectorWidget;
import ai.evtalix.msdk.ui.dji.camera_selectors.CameraSelectorWidget_MembersInjector;
import ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution.VideoResolutionWidgetModel;
import ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution.VideoResolutionWidgetModel_MembersInjector;
import ai.evtalix.msdk.ui.dji.camera_stream.CameraStreamViewModel;
import ai.evtalix.msdk.ui.dji.flight_assist.FlightAssistToggleWidgetModel;
import ai.evtalix.msdk.ui.dji.flight_assist.FlightAssistToggleWidgetModel_MembersInjector;
import ai.evtalix.msdk.ui.dji.focus_mode.FocusModeWidgetModel;
import ai.evtalix.msdk.ui.dji.focus_mode.FocusModeWidgetModel_MembersInjector;
import ai.evtalix.msdk.ui.dji.gain_expo.GainExpoViewModel;
import ai.evtalix.msdk.ui.dji.hd_menu.HDMenuViewModel;
import ai.evtalix.msdk.ui.dji.image_format.ImageFormatWidgetModel;
import ai.evtalix.msdk.ui.dji.image_format.ImageFormatWidgetModel_MembersInjector;
import ai.evtalix.msdk.ui.dji.manual_focus.ManualFocusWidget;
import ai.evtalix.msdk.ui.dji.manual_focus.ManualFocusWidgetModel;
import ai.evtalix.msdk.ui.dji.manual_focus.ManualFocusWidgetModel_MembersInjector;
import ai.evtalix.msdk.ui.dji.manual_focus.ManualFocusWidget_MembersInjector;
import ai.evtalix.msdk.ui.dji.megaphone.settings.MegaphoneSettingsViewModel;
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.SavedAudioViewModel;
import ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.ImportAudioDialogViewModel;
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.MegaphoneTTSViewModel;
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.TTSRepository;
import ai.evtalix.msdk.ui.dji.obstacle_settings.ObstacleAvoidanceViewModel;
import ai.evtalix.msdk.ui.dji.obstacle_settings.components.obstacle_slider.ObstacleSliderGroupViewModel;
import ai.evtalix.msdk.ui.dji.obstacle_settings.repository.ObstacleAvoidanceRepository;
import ai.evtalix.msdk.ui.dji.rtk_connection.RtkMenuViewModel;
import ai.evtalix.msdk.ui.dji.storage.CameraConfigStorageWidgetModel;
import ai.evtalix.msdk.ui.dji.storage.CameraConfigStorageWidgetModel_MembersInjector;
import ai.evtalix.msdk.ui.dji.vision_direction.repository.VisionAssistanceRepository;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

/**
 * The raw (Provider) casts in viewModels() are what need the unchecked and rawtypes suppressions;
 * removing them would only bring back warnings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerFeatureComponent {
  // Private, so the class is never instantiated and builder() is the only way in.
  private DaggerFeatureComponent() {
  }

  // Returns a new Builder on every call, so separate builds never share builder state, and each
  // component gets its own cached singletons.
  public static FeatureComponent.Builder builder() {
    return new Builder();
  }

  // Collects the single required input, the entry point, before a component can be created.
  private static final class Builder implements FeatureComponent.Builder {
    /**
     * Stays null until featureEntryPoint(...) is called, and build() refuses to run while it is
     * null.
     */
    private FeatureEntryPoint featureEntryPoint;

    /**
     * Rejects a null argument at once with a NullPointerException rather than at build time.
     * Calling it again replaces the earlier value, and returning this allows chained calls.
     */
    @Override
    public Builder featureEntryPoint(FeatureEntryPoint featureEntryPoint) {
      this.featureEntryPoint = Preconditions.checkNotNull(featureEntryPoint);
      return this;
    }

    /**
     * Throws IllegalStateException if no entry point was set. New MSDKModule and FlavorModule
     * instances are made here, so callers cannot pass their own modules. Calling build() twice
     * yields two components whose DoubleCheck providers hold separate instances, for example two
     * DJIManager objects.
     */
    @Override
    public FeatureComponent build() {
      Preconditions.checkBuilderRequirement(featureEntryPoint, FeatureEntryPoint.class);
      return new FeatureComponentImpl(new MSDKModule(), new FlavorModule(), featureEntryPoint);
    }
  }

  // Holds the provider fields and answers every FeatureComponent request. Objects built by the
  // module factories are reached through the fields. Host-owned objects are either wrapped by the
  // small Provider classes at the end of this class or fetched straight from featureEntryPoint
  // inside the provide methods.
  private static final class FeatureComponentImpl implements FeatureComponent {
    /**
     * Read by the provide and inject methods for host objects that have no provider field here,
     * such as flightSessionRepository() or livestreamService().
     */
    private final FeatureEntryPoint featureEntryPoint;

    private final FeatureComponentImpl featureComponentImpl = this;

    /**
     * Entry-point wrapper, not cached: each get() asks the entry point for its scope again.
     */
    Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Fed into most module factories. Like the other wrappers it looks the context up on every
     * get(), while the cached objects built from it read it when they are first built.
     */
    Provider<Context> contextProvider;

    /**
     * Only the DJIManager factory reads this wrapper.
     */
    Provider<LocationService> locationServiceProvider;

    Provider<DJIApplicationActionsService> providesApplicationServiceProvider;

    Provider<SettingsDataStore> settingsDataStoreProvider;

    Provider<PilotStreamingDataStore> providesStreamingDataStoreProvider;

    /**
     * Wrapped in DoubleCheck, so one DJIManager per component is shared by the warranty, firmware,
     * telemetry, action and device objects, many repositories and view models, and the widget
     * inject methods. Its first get() also builds the application service and the streaming data
     * store it depends on.
     */
    Provider<DJIManager> providesDJIManagerProvider;

    Provider<EvtalixApiService> evtalixApiServiceProvider;

    Provider<WarrantyRepository> providesWarrantyRepositoryProvider;

    Provider<NotificationService> notificationServiceProvider;

    /**
     * The same cached checker goes into the telemetry manager and into MSDKConnectionActivity, so
     * both see one instance.
     */
    Provider<WarrantyChecker> providesRaptorWarrantyProvider;

    Provider<DroneTelemetryManager> providesMSDKTelemetryManagerProvider;

    /**
     * The action manager and the device manager on the next field are each built from the
     * DJIManager alone and cached.
     */
    Provider<DroneActionManager> providesMSDKActionManagerProvider;

    Provider<DeviceManager> providesMSDKDeviceManagerProvider;

    Provider<S3ApiService> s3ApiServiceProvider;

    Provider<InternalStorageService> internalStorageServiceProvider;

    Provider<S3HelperService> s3HelperServiceProvider;

    /**
     * Shared by the firmware checker and FirmwareUpgradeViewModel.
     */
    Provider<FirmwareRepository> providesFirmwareRepositoryProvider;

    Provider<FirmwareChecker> providesRaptorFirmwareProvider;

    /**
     * Shared by FlightAssistToggleWidgetModel, CameraStreamViewModel and PilotViewModel.
     */
    Provider<VisionAssistanceRepository> providesVisionAssistantRepositoryProvider;

    /**
     * Built by the module from the context and cached, so every view model that takes an
     * Application receives the same object.
     */
    Provider<Application> provideApplicationProvider;

    Provider<EvtalixAccountRepository> accountRepositoryProvider;

    /**
     * Not cached: each get() calls evtalixDatabase() on the entry point, as
     * provideMediaPreviewViewModel and provideStackMediaViewModel also do directly.
     */
    Provider<AppDatabase> evtalixDatabaseProvider;

    Provider<FlightPlanXmlRepository> provideFlightPlanXmlRepositoryProvider;

    /**
     * One flight plan repository per component, reached by the import repository, the pilot and
     * library view models and both flight plan editors.
     */
    Provider<FlightPlanRepository> provideFlightPlanRepositoryProvider;

    Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

    Provider<Gson> gsonProvider;

    Provider<NetworkConnection> networkConnectionServiceProvider;

    /**
     * One AirMesh service, shared by the flight logger and by the pilot and livestream view
     * models.
     */
    Provider<AirMeshService> providesAirMeshServiceProvider;

    Provider<LogRepository> logRepositoryProvider;

    Provider<MSDKFlightLogger> providesMSDKLoggerProvider;

    Provider<ScopedStorageService> scopedStorageServiceProvider;

    Provider<AircraftMediaService> providesAircraftServiceProvider;

    Provider<DJICustomButtonService> provideDJIButtonServiceRepositoryProvider;

    Provider<ImportRepository> providesImportRepositoryProvider;

    Provider<PilotRepository> providesPilotRepositoryProvider;

    Provider<CameraSettingsRepository> providesDJICameraSettingRepositoryProvider;

    Provider<ObstacleAvoidanceRepository> providesObstacleAvoidanceRepositoryProvider;

    Provider<MediaAlbumRepository> providesMediaAlbumLibraryProvider;

    Provider<DownloadFolderRepository> providesDownloadFolderRepositoryProvider;

    Provider<SharedMediaRepository> providesSharedMediaRepositoryProvider;

    Provider<GoogleApiService> googleCloudApiServiceProvider;

    Provider<TTSRepository> providesTTSRepositoryProvider;

    /**
     * A plain factory without DoubleCheck, so each get() creates a new AlbumViewModel, and only
     * the repositories passed into it are shared.
     */
    Provider<AlbumViewModel> albumViewModelProvider;

    Provider<MediaFlightRepository> providesMediaFlightLibraryProvider;

    Provider<AircraftFolderViewModel> aircraftFolderViewModelProvider;

    /**
     * An unwrapped factory, so MediaPreviewViewModel instances from here and from
     * provideMediaPreviewViewModel are distinct objects.
     */
    Provider<MediaPreviewViewModel> mediaPreviewViewModelProvider;

    Provider<MediaDownloadScreenViewModel> mediaDownloadScreenViewModelProvider;

    /**
     * Cached, so every area and waypoint flight plan view model made by this component works with
     * the same map manager.
     */
    Provider<IFlightPlanMapManager> providesFlightPlanMapManagerProvider;

    Provider<CreateEditAreaFlightPlanViewModel> createEditAreaFlightPlanViewModelProvider;

    /**
     * Also cached, so each waypoint view model from the factory receives this one list manager.
     */
    Provider<IWaypointListManager> providesWaypointListManagerProvider;

    /**
     * An unwrapped factory that makes a new editor per get(), held here for the viewModels() map.
     */
    Provider<CreateEditWaypointFlightPlanViewModel> createEditWaypointFlightPlanViewModelProvider;

    FeatureComponentImpl(MSDKModule mSDKModuleParam, FlavorModule flavorModuleParam,
        FeatureEntryPoint featureEntryPointParam) {
      // Kept for later lookups. The initialize steps below use the parameter instead, so they do
      // not depend on where this assignment sits.
      this.featureEntryPoint = featureEntryPointParam;
      // Creates the entry-point wrappers and the DJIManager, warranty, firmware and vision chain
      // that the later steps build on.
      initialize(mSDKModuleParam, flavorModuleParam, featureEntryPointParam);
      // The three steps must run in this order. initialize2 reads fields set by initialize, such
      // as contextProvider, evtalixDatabaseProvider and providesDJIManagerProvider. initialize3
      // reads provideApplicationProvider, providesFlightPlanMapManagerProvider and
      // provideFlightPlanRepositoryProvider. Reordering would hand null providers to the
      // factories.
      initialize2(mSDKModuleParam, flavorModuleParam, featureEntryPointParam);
      initialize3(mSDKModuleParam, flavorModuleParam, featureEntryPointParam);
    }

    /**
     * Each create() call here receives fields assigned by earlier lines, so the lines are ordered
     * by dependency. For example, sharedPreferencesHelperProvider is set before the application
     * service that needs it, and both the application service and the streaming store are set
     * before the DJIManager factory. Nothing here calls get(), so no object is built and the entry
     * point is not queried yet.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MSDKModule mSDKModuleParam, final FlavorModule flavorModuleParam,
        final FeatureEntryPoint featureEntryPointParam) {
      // The wrappers only store the entry point, and its methods run when a consumer first calls
      // get().
      this.coroutineScopeProvider = new CoroutineScopeProvider(featureEntryPointParam);
      this.contextProvider = new ContextProvider(featureEntryPointParam);
      this.locationServiceProvider = new LocationServiceProvider(featureEntryPointParam);
      this.sharedPreferencesHelperProvider = new SharedPreferencesHelperProvider(featureEntryPointParam);
      // DoubleCheck.provider memoizes the factory. The first get() builds the application service
      // from context, scope and preferences, and later calls return that same object.
      this.providesApplicationServiceProvider = DoubleCheck.provider(MSDKModule_ProvidesApplicationServiceFactory.create(mSDKModuleParam, contextProvider, coroutineScopeProvider, sharedPreferencesHelperProvider));
      this.settingsDataStoreProvider = new SettingsDataStoreProvider(featureEntryPointParam);
      this.gsonProvider = new GsonProvider(featureEntryPointParam);
      this.providesStreamingDataStoreProvider = DoubleCheck.provider(MSDKModule_ProvidesStreamingDataStoreFactory.create(mSDKModuleParam, contextProvider, gsonProvider));
      // Takes seven inputs, two of them cached providers assigned just above, which is why this
      // line has to follow them.
      this.providesDJIManagerProvider = DoubleCheck.provider(MSDKModule_ProvidesDJIManagerFactory.create(mSDKModuleParam, contextProvider, coroutineScopeProvider, locationServiceProvider, providesApplicationServiceProvider, settingsDataStoreProvider, providesStreamingDataStoreProvider));
      this.evtalixApiServiceProvider = new EvtalixApiServiceProvider(featureEntryPointParam);
      // The warranty repository reuses the cached DJIManager provider, so asking for it first
      // still builds the DJIManager only once.
      this.providesWarrantyRepositoryProvider = DoubleCheck.provider(FlavorModule_ProvidesWarrantyRepositoryFactory.create(flavorModuleParam, evtalixApiServiceProvider, sharedPreferencesHelperProvider, providesDJIManagerProvider));
      this.notificationServiceProvider = new NotificationServiceProvider(featureEntryPointParam);
      this.providesRaptorWarrantyProvider = DoubleCheck.provider(FlavorModule_ProvidesRaptorWarrantyFactory.create(flavorModuleParam, providesWarrantyRepositoryProvider, providesDJIManagerProvider, notificationServiceProvider));
      // Receives the cached warranty checker, so building the telemetry manager also builds the
      // warranty repository and the DJIManager if they do not exist yet.
      this.providesMSDKTelemetryManagerProvider = DoubleCheck.provider(MSDKModule_ProvidesMSDKTelemetryManagerFactory.create(mSDKModuleParam, providesDJIManagerProvider, providesRaptorWarrantyProvider));
      this.providesMSDKActionManagerProvider = DoubleCheck.provider(MSDKModule_ProvidesMSDKActionManagerFactory.create(mSDKModuleParam, providesDJIManagerProvider));
      this.providesMSDKDeviceManagerProvider = DoubleCheck.provider(MSDKModule_ProvidesMSDKDeviceManagerFactory.create(mSDKModuleParam, providesDJIManagerProvider));
      this.s3ApiServiceProvider = new S3ApiServiceProvider(featureEntryPointParam);
      this.internalStorageServiceProvider = new InternalStorageServiceProvider(featureEntryPointParam);
      this.s3HelperServiceProvider = new S3HelperServiceProvider(featureEntryPointParam);
      // The firmware repository uses only preferences and the three storage and S3 entry-point
      // wrappers, none of which are cached here.
      this.providesFirmwareRepositoryProvider = DoubleCheck.provider(FlavorModule_ProvidesFirmwareRepositoryFactory.create(flavorModuleParam, sharedPreferencesHelperProvider, s3ApiServiceProvider, internalStorageServiceProvider, s3HelperServiceProvider));
      // Mirrors the warranty checker: repository, DJIManager and notification service, all reused
      // from fields above.
      this.providesRaptorFirmwareProvider = DoubleCheck.provider(FlavorModule_ProvidesRaptorFirmwareFactory.create(flavorModuleParam, providesFirmwareRepositoryProvider, providesDJIManagerProvider, notificationServiceProvider));
      this.providesVisionAssistantRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvidesVisionAssistantRepositoryFactory.create(mSDKModuleParam, contextProvider, providesDJIManagerProvider, sharedPreferencesHelperProvider, gsonProvider));
      // The Application is derived from the context by the module and cached for the whole
      // component.
      this.provideApplicationProvider = DoubleCheck.provider(MSDKModule_ProvideApplicationFactory.create(mSDKModuleParam, contextProvider));
      this.accountRepositoryProvider = new AccountRepositoryProvider(featureEntryPointParam);
      // The last entry-point wrapper in this step. initialize2 passes it to the flight plan,
      // logger and media factories.
      this.evtalixDatabaseProvider = new EvtalixDatabaseProvider(featureEntryPointParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final MSDKModule mSDKModuleParam, final FlavorModule flavorModuleParam,
        final FeatureEntryPoint featureEntryPointParam) {
      // Needs no input besides the module, and it is cached so the flight plan repository and the
      // import repository share one XML repository.
      this.provideFlightPlanXmlRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvideFlightPlanXmlRepositoryFactory.create(mSDKModuleParam));
      // Must come after provideFlightPlanXmlRepositoryProvider on the line above. It also reads
      // accountRepositoryProvider, contextProvider, evtalixDatabaseProvider and
      // providesDJIManagerProvider from the first step.
      this.provideFlightPlanRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvideFlightPlanRepositoryFactory.create(mSDKModuleParam, accountRepositoryProvider, contextProvider, evtalixDatabaseProvider, providesDJIManagerProvider, provideFlightPlanXmlRepositoryProvider));
      this.networkConnectionServiceProvider = new NetworkConnectionServiceProvider(featureEntryPointParam);
      this.providesAirMeshServiceProvider = DoubleCheck.provider(MSDKModule_ProvidesAirMeshServiceFactory.create(mSDKModuleParam, accountRepositoryProvider, contextProvider, networkConnectionServiceProvider));
      this.logRepositoryProvider = new LogRepositoryProvider(featureEntryPointParam);
      // The flight logger combines six inputs, including the AirMesh service assigned two lines
      // earlier.
      this.providesMSDKLoggerProvider = DoubleCheck.provider(MSDKModule_ProvidesMSDKLoggerFactory.create(mSDKModuleParam, contextProvider, providesDJIManagerProvider, evtalixDatabaseProvider, gsonProvider, providesAirMeshServiceProvider, logRepositoryProvider));
      this.scopedStorageServiceProvider = new ScopedStorageServiceProvider(featureEntryPointParam);
      // Cached because the album, shared media and flight library repositories and MSDKViewModel
      // all receive this one aircraft media service.
      this.providesAircraftServiceProvider = DoubleCheck.provider(MSDKModule_ProvidesAircraftServiceFactory.create(mSDKModuleParam, contextProvider, providesDJIManagerProvider, scopedStorageServiceProvider));
      // The button service repository is shared by the pilot, customize buttons and action view
      // models.
      this.provideDJIButtonServiceRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvideDJIButtonServiceRepositoryFactory.create(mSDKModuleParam, contextProvider, coroutineScopeProvider, providesDJIManagerProvider, sharedPreferencesHelperProvider, gsonProvider));
      // Reads the flight plan and XML repositories set at the top of this step, so it has to stay
      // below them.
      this.providesImportRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvidesImportRepositoryFactory.create(mSDKModuleParam, contextProvider, providesDJIManagerProvider, provideFlightPlanRepositoryProvider, provideFlightPlanXmlRepositoryProvider, scopedStorageServiceProvider));
      // Built from the module alone and cached, and providePilotViewModel is its only consumer
      // here.
      this.providesPilotRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvidesPilotRepositoryFactory.create(mSDKModuleParam));
      this.providesDJICameraSettingRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvidesDJICameraSettingRepositoryFactory.create(mSDKModuleParam, providesDJIManagerProvider));
      this.providesObstacleAvoidanceRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvidesObstacleAvoidanceRepositoryFactory.create(mSDKModuleParam, providesDJIManagerProvider, settingsDataStoreProvider));
      // The album library reads the aircraft service assigned above. It is shared by the album,
      // preview and stack media view models.
      this.providesMediaAlbumLibraryProvider = DoubleCheck.provider(MSDKModule_ProvidesMediaAlbumLibraryFactory.create(mSDKModuleParam, contextProvider, evtalixDatabaseProvider, sharedPreferencesHelperProvider, providesAircraftServiceProvider));
      this.providesDownloadFolderRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvidesDownloadFolderRepositoryFactory.create(mSDKModuleParam, contextProvider, evtalixDatabaseProvider, scopedStorageServiceProvider));
      // One shared media repository per component, used by the album, folder, preview, download,
      // stack and library view models.
      this.providesSharedMediaRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvidesSharedMediaRepositoryFactory.create(mSDKModuleParam, sharedPreferencesHelperProvider, providesAircraftServiceProvider));
      this.googleCloudApiServiceProvider = new GoogleCloudApiServiceProvider(featureEntryPointParam);
      // The text-to-speech repository is built from the context and the Google API wrapper. Its
      // only consumer is the megaphone TTS view model.
      this.providesTTSRepositoryProvider = DoubleCheck.provider(MSDKModule_ProvidesTTSRepositoryFactory.create(mSDKModuleParam, contextProvider, googleCloudApiServiceProvider));
      // From here on the view-model factories are left unwrapped, so each get() makes a new view
      // model over the shared cached repositories. They are stored so viewModels() can hand them
      // out.
      this.albumViewModelProvider = AlbumViewModel_Factory.create(providesMediaAlbumLibraryProvider, providesSharedMediaRepositoryProvider);
      this.providesMediaFlightLibraryProvider = DoubleCheck.provider(MSDKModule_ProvidesMediaFlightLibraryFactory.create(mSDKModuleParam, contextProvider, evtalixDatabaseProvider, providesAircraftServiceProvider));
      this.aircraftFolderViewModelProvider = AircraftFolderViewModel_Factory.create(providesMediaFlightLibraryProvider, providesSharedMediaRepositoryProvider);
      // Receives the database through the uncached wrapper, while the three repositories are the
      // cached ones.
      this.mediaPreviewViewModelProvider = MediaPreviewViewModel_Factory.create(providesMediaAlbumLibraryProvider, providesDownloadFolderRepositoryProvider, providesSharedMediaRepositoryProvider, evtalixDatabaseProvider);
      this.mediaDownloadScreenViewModelProvider = MediaDownloadScreenViewModel_Factory.create(providesDownloadFolderRepositoryProvider, providesSharedMediaRepositoryProvider);
      // A cached map manager shared by both flight plan editor factories. The area one follows on
      // the next line and the waypoint one in initialize3.
      this.providesFlightPlanMapManagerProvider = DoubleCheck.provider(MSDKModule_ProvidesFlightPlanMapManagerFactory.create(mSDKModuleParam));
      // The last line of this step. It reads provideApplicationProvider from the first step and
      // the two flight plan providers above.
      this.createEditAreaFlightPlanViewModelProvider = CreateEditAreaFlightPlanViewModel_Factory.create(provideApplicationProvider, providesFlightPlanMapManagerProvider, provideFlightPlanRepositoryProvider, settingsDataStoreProvider, providesDJIManagerProvider);
    }

    /**
     * Finishes the wiring with the waypoint editor. It reads the application, map manager and
     * flight plan repository providers that the earlier steps assigned.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final MSDKModule mSDKModuleParam, final FlavorModule flavorModuleParam,
        final FeatureEntryPoint featureEntryPointParam) {
      // Cached, so all waypoint editors from this component share one list manager.
      this.providesWaypointListManagerProvider = DoubleCheck.provider(MSDKModule_ProvidesWaypointListManagerFactory.create(mSDKModuleParam));
      // Takes the same inputs as the area editor plus the waypoint list manager. The factory is
      // unwrapped, so each get() yields a new editor.
      this.createEditWaypointFlightPlanViewModelProvider = CreateEditWaypointFlightPlanViewModel_Factory.create(provideApplicationProvider, providesFlightPlanMapManagerProvider, provideFlightPlanRepositoryProvider, providesWaypointListManagerProvider, settingsDataStoreProvider, providesDJIManagerProvider);
    }

    /**
     * Each inject method forwards to a private helper that sets fields and returns the instance,
     * and the return value is dropped here. The first injection that needs the DJIManager builds
     * it.
     */
    @Override
    public void inject(MSDKConnectionActivity msdkConnectionActivity) {
      injectMSDKConnectionActivity(msdkConnectionActivity);
    }

    /**
     * The widget gets only the shared DJIManager.
     */
    @Override
    public void inject(ManualFocusWidget manualFocusWidget) {
      injectManualFocusWidget(manualFocusWidget);
    }

    @Override
    public void inject(ImageFormatWidgetModel imageFormatWidgetModel) {
      injectImageFormatWidgetModel(imageFormatWidgetModel);
    }

    @Override
    public void inject(VideoResolutionWidgetModel videoResolutionWidgetModel) {
      injectVideoResolutionWidgetModel(videoResolutionWidgetModel);
    }

    @Override
    public void inject(FocusModeWidgetModel focusModeWidgetModel) {
      injectFocusModeWidgetModel(focusModeWidgetModel);
    }

    @Override
    public void inject(ManualFocusWidgetModel manualWidgetModel) {
      injectManualFocusWidgetModel(manualWidgetModel);
    }

    @Override
    public void inject(CameraConfigStorageWidgetModel cameraConfigStorageWidgetModel) {
      injectCameraConfigStorageWidgetModel(cameraConfigStorageWidgetModel);
    }

    @Override
    public void inject(CameraSelectorWidget cameraSelectorWidget) {
      injectCameraSelectorWidget(cameraSelectorWidget);
    }

    @Override
    public void inject(ShootPhotoWidgetModel shootPhotoWidgetModel) {
      injectShootPhotoWidgetModel(shootPhotoWidgetModel);
    }

    /**
     * Unlike the other widget models, this one receives the cached vision assistance repository
     * rather than the DJIManager.
     */
    @Override
    public void inject(FlightAssistToggleWidgetModel flightAssistPilotViewModel) {
      injectFlightAssistToggleWidgetModel(flightAssistPilotViewModel);
    }

    /**
     * The fragment receives the same DJIManager as the widgets.
     */
    @Override
    public void inject(FlycMenuFragment flycMenuFragment) {
      injectFlycMenuFragment(flycMenuFragment);
    }

    /**
     * Constructs a new PilotViewModel on each call from twenty-two arguments, mixing cached
     * providers with direct entry-point calls. Java evaluates the arguments left to right, so a
     * null from any entry-point method throws NullPointerException before the constructor runs. By
     * then the cached objects to its left may already have been built.
     */
    @Override
    public PilotViewModel providePilotViewModel() {
      return new PilotViewModel(provideApplicationProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.accountRepository()), providesApplicationServiceProvider.get(), providesDJIManagerProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.flightSessionRepository()), provideFlightPlanRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.logRepository()), providesMSDKLoggerProvider.get(), providesAircraftServiceProvider.get(), providesStreamingDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.manualFlightRepository()), provideDJIButtonServiceRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.evtalixButtonService()), Preconditions.checkNotNullFromComponent(featureEntryPoint.networkConnectionService()), Preconditions.checkNotNullFromComponent(featureEntryPoint.externalDisplayService()), providesAirMeshServiceProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.livestreamService()), Preconditions.checkNotNullFromComponent(featureEntryPoint.settingsDataStore()), Preconditions.checkNotNullFromComponent(featureEntryPoint.smartcamRepository()), providesImportRepositoryProvider.get(), providesVisionAssistantRepositoryProvider.get(), providesPilotRepositoryProvider.get());
    }

    /**
     * A new instance per call over the shared Application, DJIManager, camera settings repository
     * and application service.
     */
    @Override
    public CameraViewModel provideCameraViewModel() {
      return new CameraViewModel(provideApplicationProvider.get(), providesDJIManagerProvider.get(), providesDJICameraSettingRepositoryProvider.get(), providesApplicationServiceProvider.get());
    }

    /**
     * Uses only host objects, so building this view model touches no cached provider.
     */
    @Override
    public MegaphoneSettingsViewModel provideMegaphoneSettingsViewModel() {
      return new MegaphoneSettingsViewModel(Preconditions.checkNotNullFromComponent(featureEntryPoint.savedEntityDao()), Preconditions.checkNotNullFromComponent(featureEntryPoint.accountRepository()), Preconditions.checkNotNullFromComponent(featureEntryPoint.livestreamService()));
    }

    @Override
    public LedMenuViewModel provideLedMenuViewModel() {
      return new LedMenuViewModel(providesDJIManagerProvider.get());
    }

    @Override
    public ImportAudioDialogViewModel provideImportAudioViewModel() {
      return new ImportAudioDialogViewModel(provideApplicationProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.savedEntityDao()), Preconditions.checkNotNullFromComponent(featureEntryPoint.accountRepository()));
    }

    /**
     * Exposes the shared DJIManager. Calling it first builds the manager along with the
     * application service and streaming store it depends on.
     */
    @Override
    public DJIManager djiManager() {
      return providesDJIManagerProvider.get();
    }

    /**
     * A new view model on each call. The aircraft media service it wraps is the cached one, so its
     * first use also builds the DJIManager.
     */
    @Override
    public MSDKViewModel provideMSDKViewModel() {
      return new MSDKViewModel(providesAircraftServiceProvider.get());
    }

    @Override
    public WarrantyDialogViewModel provideWarrantyDialogViewModel() {
      // The warranty dialog shares the cached warranty repository with the warranty checker
      // injected into MSDKConnectionActivity.
      return new WarrantyDialogViewModel(provideApplicationProvider.get(), providesWarrantyRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.networkConnectionService()), providesDJIManagerProvider.get());
    }

    @Override
    public FirmwareUpgradeViewModel provideFirmwareUpgradeViewModel() {
      // Shares the cached firmware repository with the firmware checker injected into
      // MSDKConnectionActivity.
      return new FirmwareUpgradeViewModel(provideApplicationProvider.get(), providesDJIManagerProvider.get(), providesFirmwareRepositoryProvider.get());
    }

    @Override
    public CustomizeButtonsViewModel provideCustomizeButtonsViewModel() {
      return new CustomizeButtonsViewModel(provideApplicationProvider.get(), provideDJIButtonServiceRepositoryProvider.get(), providesDJIManagerProvider.get());
    }

    @Override
    public DJIActionViewModel provideDJIActionViewModel() {
      return new DJIActionViewModel(provideApplicationProvider.get(), provideDJIButtonServiceRepositoryProvider.get());
    }

    @Override
    public FlightPlanLibraryViewModel provideFlightPlanLibraryViewModel() {
      // Gets the account repository and the settings store directly from the entry point, while
      // the flight plan and import repositories come from cached providers.
      return new FlightPlanLibraryViewModel(Preconditions.checkNotNullFromComponent(featureEntryPoint.accountRepository()), provideApplicationProvider.get(), provideFlightPlanRepositoryProvider.get(), providesImportRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.settingsDataStore()));
    }

    @Override
    public JoystickModeViewModel provideJoystickModeViewModel() {
      return new JoystickModeViewModel(providesDJIManagerProvider.get());
    }

    @Override
    public ObstacleSliderGroupViewModel provideObstacleSliderGroupViewModel() {
      // The obstacle slider group and ObstacleAvoidanceViewModel share one cached obstacle
      // repository.
      return new ObstacleSliderGroupViewModel(provideApplicationProvider.get(), providesObstacleAvoidanceRepositoryProvider.get());
    }

    @Override
    public HDMenuViewModel provideHDMenuViewModel() {
      // Shares the cached streaming data store with the DJIManager, which was built from it.
      return new HDMenuViewModel(providesStreamingDataStoreProvider.get(), providesDJIManagerProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.livestreamService()));
    }

    @Override
    public RtkMenuViewModel provideRtkMenuViewModel() {
      return new RtkMenuViewModel(providesDJIManagerProvider.get());
    }

    @Override
    public LivestreamViewModel provideLivestreamViewModel() {
      // Shares the cached AirMesh service with the pilot view model and the flight logger.
      return new LivestreamViewModel(provideApplicationProvider.get(), providesAirMeshServiceProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.livestreamService()), Preconditions.checkNotNullFromComponent(featureEntryPoint.equipmentService()));
    }

    @Override
    public CameraStreamViewModel provideCameraStreamViewModel() {
      return new CameraStreamViewModel(provideApplicationProvider.get(), providesVisionAssistantRepositoryProvider.get());
    }

    @Override
    public PilotMapViewModel providePilotMapViewModel() {
      // Uses no cached provider except the Application. Its location service, gson and settings
      // store come straight from the entry point rather than through the wrappers.
      return new PilotMapViewModel(provideApplicationProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.evtalixMapRepository()), Preconditions.checkNotNullFromComponent(featureEntryPoint.locationService()), Preconditions.checkNotNullFromComponent(featureEntryPoint.mapService()), Preconditions.checkNotNullFromComponent(featureEntryPoint.gson()), Preconditions.checkNotNullFromComponent(featureEntryPoint.settingsDataStore()));
    }

    @Override
    public ObstacleAvoidanceViewModel provideObstacleAvoidanceViewModel() {
      return new ObstacleAvoidanceViewModel(providesObstacleAvoidanceRepositoryProvider.get(), providesDJIManagerProvider.get());
    }

    /**
     * Has no dependencies, so every call returns a new instance.
     */
    @Override
    public GainExpoViewModel provideGainExpoViewModel() {
      return new GainExpoViewModel();
    }

    @Override
    public MediaPreviewViewModel provideMediaPreviewViewModel() {
      // Built directly, not through mediaPreviewViewModelProvider, so the two paths yield separate
      // instances over the same repositories. The database comes straight from the entry point
      // here and through evtalixDatabaseProvider in the factory, which is the same entry-point call.
      return new MediaPreviewViewModel(providesMediaAlbumLibraryProvider.get(), providesDownloadFolderRepositoryProvider.get(), providesSharedMediaRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.evtalixDatabase()));
    }

    @Override
    public StackMediaViewModel provideStackMediaViewModel() {
      // Gson and the database come straight from the entry point, and the media repositories are
      // the shared cached ones.
      return new StackMediaViewModel(Preconditions.checkNotNullFromComponent(featureEntryPoint.gson()), providesSharedMediaRepositoryProvider.get(), providesMediaAlbumLibraryProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.evtalixDatabase()));
    }

    @Override
    public MegaphoneTTSViewModel provideMegaphoneTTSViewModel() {
      // Combines the DJIManager with the cached text-to-speech repository. Network state comes
      // from the entry point.
      return new MegaphoneTTSViewModel(providesDJIManagerProvider.get(), providesTTSRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.networkConnectionService()));
    }

    @Override
    public MediaLibraryViewModel provideMediaLibraryViewModel() {
      return new MediaLibraryViewModel(providesSharedMediaRepositoryProvider.get(), providesDJIManagerProvider.get());
    }

    @Override
    public DeviceVideoPlaybackViewModel provideDevicePlaybackViewModel() {
      // Needs only the Application, and each call returns a new instance.
      return new DeviceVideoPlaybackViewModel(provideApplicationProvider.get());
    }

    @Override
    public SavedAudioViewModel provideSavedAudioViewModel() {
      // Depends on the DJIManager plus the account repository and saved entity store from the
      // host.
      return new SavedAudioViewModel(provideApplicationProvider.get(), providesDJIManagerProvider.get(), Preconditions.checkNotNullFromComponent(featureEntryPoint.accountRepository()), Preconditions.checkNotNullFromComponent(featureEntryPoint.savedEntityDao()));
    }

    @Override
    public LinkRcViewModel provideLinkRCViewModel() {
      return new LinkRcViewModel(provideApplicationProvider.get(), providesDJIManagerProvider.get());
    }

    @Override
    public AircraftVideoPlaybackViewModel provideAircraftVideoPlaybackViewModel() {
      return new AircraftVideoPlaybackViewModel(providesDJIManagerProvider.get());
    }

    /**
     * Builds a new immutable map on each call with seven entries, which matches the expected size
     * given to the builder. Each value is a provider, so the map holds no view model until a
     * caller invokes get(), and each get() builds a new one. The (Provider) casts widen the typed
     * providers to Provider<ViewModel>. ImmutableMap's build() throws on a duplicate key, so each
     * class may appear only once.
     */
    @Override
    public Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModels() {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>builderWithExpectedSize(7).put(AlbumViewModel.class, (Provider) albumViewModelProvider).put(ShareCotViewModel.class, (Provider) ShareCotViewModel_Factory.create()).put(AircraftFolderViewModel.class, (Provider) aircraftFolderViewModelProvider).put(MediaPreviewViewModel.class, (Provider) mediaPreviewViewModelProvider).put(MediaDownloadScreenViewModel.class, (Provider) mediaDownloadScreenViewModelProvider).put(CreateEditAreaFlightPlanViewModel.class, (Provider) createEditAreaFlightPlanViewModelProvider).put(CreateEditWaypointFlightPlanViewModel.class, (Provider) createEditWaypointFlightPlanViewModelProvider).build();
    }

    /**
     * Sets eight fields in a fixed order. The telemetry, action and device managers and both
     * checkers all rest on the cached DJIManager, so whichever is fetched first builds it. The
     * settings store, connection monitor and link provider come straight from the entry point and
     * throw NullPointerException if it returns null.
     */
    private MSDKConnectionActivity injectMSDKConnectionActivity(MSDKConnectionActivity instance) {
      MSDKConnectionActivity_MembersInjector.injectSettingsDataStore(instance, Preconditions.checkNotNullFromComponent(featureEntryPoint.settingsDataStore()));
      MSDKConnectionActivity_MembersInjector.injectDroneTelemetryManager(instance, providesMSDKTelemetryManagerProvider.get());
      MSDKConnectionActivity_MembersInjector.injectDroneActionManager(instance, providesMSDKActionManagerProvider.get());
      MSDKConnectionActivity_MembersInjector.injectDeviceManager(instance, providesMSDKDeviceManagerProvider.get());
      MSDKConnectionActivity_MembersInjector.injectDroneConnectionMonitor(instance, Preconditions.checkNotNullFromComponent(featureEntryPoint.droneConnectionMonitor()));
      MSDKConnectionActivity_MembersInjector.injectWarrantyChecker(instance, providesRaptorWarrantyProvider.get());
      MSDKConnectionActivity_MembersInjector.injectFirmwareChecker(instance, providesRaptorFirmwareProvider.get());
      MSDKConnectionActivity_MembersInjector.injectLinkRcProvider(instance, Preconditions.checkNotNullFromComponent(featureEntryPoint.linkRcProvider()));
      return instance;
    }

    /**
     * This helper and each widget helper after it set just the DJIManager field and return the
     * same instance.
     */
    private ManualFocusWidget injectManualFocusWidget(ManualFocusWidget instance) {
      ManualFocusWidget_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    private ImageFormatWidgetModel injectImageFormatWidgetModel(ImageFormatWidgetModel instance) {
      ImageFormatWidgetModel_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    private VideoResolutionWidgetModel injectVideoResolutionWidgetModel(VideoResolutionWidgetModel instance) {
      VideoResolutionWidgetModel_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    private FocusModeWidgetModel injectFocusModeWidgetModel(FocusModeWidgetModel instance) {
      FocusModeWidgetModel_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    private ManualFocusWidgetModel injectManualFocusWidgetModel(ManualFocusWidgetModel instance) {
      ManualFocusWidgetModel_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    private CameraConfigStorageWidgetModel injectCameraConfigStorageWidgetModel(CameraConfigStorageWidgetModel instance) {
      CameraConfigStorageWidgetModel_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    private CameraSelectorWidget injectCameraSelectorWidget(CameraSelectorWidget instance) {
      CameraSelectorWidget_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    private ShootPhotoWidgetModel injectShootPhotoWidgetModel(ShootPhotoWidgetModel instance) {
      ShootPhotoWidgetModel_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    /**
     * Sets the cached vision assistance repository, so this model shares it with
     * CameraStreamViewModel and PilotViewModel.
     */
    private FlightAssistToggleWidgetModel injectFlightAssistToggleWidgetModel(FlightAssistToggleWidgetModel instance) {
      FlightAssistToggleWidgetModel_MembersInjector.injectVisionAssistanceRepository(instance, providesVisionAssistantRepositoryProvider.get());
      return instance;
    }

    /**
     * Follows the same pattern as the widget helpers, applied to a fragment.
     */
    private FlycMenuFragment injectFlycMenuFragment(FlycMenuFragment instance) {
      FlycMenuFragment_MembersInjector.injectDjiManager(instance, providesDJIManagerProvider.get());
      return instance;
    }

    /**
     * Each wrapper below holds the entry point and forwards get() to one of its methods without
     * storing the result. A null return becomes a NullPointerException at the point of use. The
     * context it returns feeds most module factories.
     */
    private static final class ContextProvider implements Provider<Context> {
      private final FeatureEntryPoint featureEntryPoint;

      ContextProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.context());
      }
    }

    /**
     * The scope goes to the application service, the DJIManager and the button service repository.
     */
    private static final class CoroutineScopeProvider implements Provider<CoroutineScope> {
      private final FeatureEntryPoint featureEntryPoint;

      CoroutineScopeProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public CoroutineScope get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.coroutineScope());
      }
    }

    /**
     * Used only by the DJIManager factory. providePilotMapViewModel calls locationService()
     * directly.
     */
    private static final class LocationServiceProvider implements Provider<LocationService> {
      private final FeatureEntryPoint featureEntryPoint;

      LocationServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public LocationService get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.locationService());
      }
    }

    /**
     * Used by the DJIManager, the obstacle repository and both flight plan editors. Several
     * provide methods call settingsDataStore() directly instead.
     */
    private static final class SettingsDataStoreProvider implements Provider<SettingsDataStore> {
      private final FeatureEntryPoint featureEntryPoint;

      SettingsDataStoreProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public SettingsDataStore get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.settingsDataStore());
      }
    }

    /**
     * Passed to the streaming data store, vision repository, flight logger and button service.
     * Other consumers call gson() directly.
     */
    private static final class GsonProvider implements Provider<Gson> {
      private final FeatureEntryPoint featureEntryPoint;

      GsonProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public Gson get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.gson());
      }
    }

    /**
     * Feeds both the warranty checker and the firmware checker.
     */
    private static final class NotificationServiceProvider implements Provider<NotificationService> {
      private final FeatureEntryPoint featureEntryPoint;

      NotificationServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public NotificationService get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.notificationService());
      }
    }

    /**
     * The most widely shared wrapper, feeding seven cached objects: the application service, the
     * warranty and firmware repositories, the vision repository, the button service, the album
     * library and the shared media repository.
     */
    private static final class SharedPreferencesHelperProvider implements Provider<SharedPreferencesHelper> {
      private final FeatureEntryPoint featureEntryPoint;

      SharedPreferencesHelperProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public SharedPreferencesHelper get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.sharedPreferencesHelper());
      }
    }

    /**
     * Consumed only by the warranty repository factory.
     */
    private static final class EvtalixApiServiceProvider implements Provider<EvtalixApiService> {
      private final FeatureEntryPoint featureEntryPoint;

      EvtalixApiServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public EvtalixApiService get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.evtalixApiService());
      }
    }

    /**
     * Consumed only by the firmware repository factory, together with the next two wrappers.
     */
    private static final class S3ApiServiceProvider implements Provider<S3ApiService> {
      private final FeatureEntryPoint featureEntryPoint;

      S3ApiServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public S3ApiService get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.s3ApiService());
      }
    }

    /**
     * The second of the firmware repository's storage inputs.
     */
    private static final class InternalStorageServiceProvider implements Provider<InternalStorageService> {
      private final FeatureEntryPoint featureEntryPoint;

      InternalStorageServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public InternalStorageService get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.internalStorageService());
      }
    }

    /**
     * The third of the firmware repository's host inputs.
     */
    private static final class S3HelperServiceProvider implements Provider<S3HelperService> {
      private final FeatureEntryPoint featureEntryPoint;

      S3HelperServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public S3HelperService get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.s3HelperService());
      }
    }

    /**
     * Feeds the flight plan repository and the AirMesh service. The provide methods call
     * accountRepository() themselves.
     */
    private static final class AccountRepositoryProvider implements Provider<EvtalixAccountRepository> {
      private final FeatureEntryPoint featureEntryPoint;

      AccountRepositoryProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public EvtalixAccountRepository get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.accountRepository());
      }
    }

    /**
     * Consumed by the flight plan repository, the flight logger, the album, download and flight
     * library repositories, and the media preview factory.
     */
    private static final class EvtalixDatabaseProvider implements Provider<AppDatabase> {
      private final FeatureEntryPoint featureEntryPoint;

      EvtalixDatabaseProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public AppDatabase get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.evtalixDatabase());
      }
    }

    /**
     * Consumed by the AirMesh service factory. View models that need network state ask the entry
     * point directly.
     */
    private static final class NetworkConnectionServiceProvider implements Provider<NetworkConnection> {
      private final FeatureEntryPoint featureEntryPoint;

      NetworkConnectionServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public NetworkConnection get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.networkConnectionService());
      }
    }

    /**
     * Consumed by the flight logger. PilotViewModel fetches logRepository() directly.
     */
    private static final class LogRepositoryProvider implements Provider<LogRepository> {
      private final FeatureEntryPoint featureEntryPoint;

      LogRepositoryProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public LogRepository get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.logRepository());
      }
    }

    /**
     * Consumed by the aircraft media service, the import repository and the download folder
     * repository.
     */
    private static final class ScopedStorageServiceProvider implements Provider<ScopedStorageService> {
      private final FeatureEntryPoint featureEntryPoint;

      ScopedStorageServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public ScopedStorageService get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.scopedStorageService());
      }
    }

    /**
     * Consumed only by the text-to-speech repository factory.
     */
    private static final class GoogleCloudApiServiceProvider implements Provider<GoogleApiService> {
      private final FeatureEntryPoint featureEntryPoint;

      GoogleCloudApiServiceProvider(FeatureEntryPoint featureEntryPoint) {
        this.featureEntryPoint = featureEntryPoint;
      }

      @Override
      public GoogleApiService get() {
        return Preconditions.checkNotNullFromComponent(featureEntryPoint.googleCloudApiService());
      }
    }
  }
}
