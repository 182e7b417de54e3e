/*
 * Produces a DJIManager by gathering six dependencies from their providers and passing them, in a
 * fixed order, to the module's providesDJIManager method. create stores the module and the
 * providers without touching them. get resolves all six each time it runs and then delegates to
 * the static helper, which also serves callers that already hold the resolved objects. The helper
 * rejects a null return, so a DJIManager obtained this way is never null.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore;
import ai.evtalix.aircontrol2.services.location.LocationService;
import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStore;
import ai.evtalix.msdk.managers.DJIManager;
import ai.evtalix.msdk.services.application.DJIApplicationActionsService;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Calls MSDKModule.providesDJIManager with its 6 providers resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesDJIManagerFactory implements Factory<DJIManager> {
  private final MSDKModule module;

  /**
   * Each provider field maps to one parameter position of providesDJIManager. All six dependency
   * types differ, so swapping two arguments in get or create fails to compile rather than passing
   * the wrong object.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<DJIApplicationActionsService> djiApplicationActionsServiceProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<PilotStreamingDataStore> pilotStreamingDataStoreProvider;

  private MSDKModule_ProvidesDJIManagerFactory(MSDKModule module, Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<DJIApplicationActionsService> djiApplicationActionsServiceProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<PilotStreamingDataStore> pilotStreamingDataStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.djiApplicationActionsServiceProvider = djiApplicationActionsServiceProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.pilotStreamingDataStoreProvider = pilotStreamingDataStoreProvider;
  }

  @Override
  public DJIManager get() {
    // Java evaluates the arguments left to right, so the providers are queried in parameter order,
    // context first and pilotStreamingDataStore last. If one of them throws, the later ones are
    // not resolved and no manager is built.
    return providesDJIManager(module, contextProvider.get(), coroutineScopeProvider.get(), locationServiceProvider.get(), djiApplicationActionsServiceProvider.get(), settingsDataStoreProvider.get(), pilotStreamingDataStoreProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory. No null checks are
   * made here, and a null provider surfaces only as a NullPointerException on the first get.
   */
  public static MSDKModule_ProvidesDJIManagerFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<DJIApplicationActionsService> djiApplicationActionsServiceProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<PilotStreamingDataStore> pilotStreamingDataStoreProvider) {
    return new MSDKModule_ProvidesDJIManagerFactory(module, contextProvider, coroutineScopeProvider, locationServiceProvider, djiApplicationActionsServiceProvider, settingsDataStoreProvider, pilotStreamingDataStoreProvider);
  }

  public static DJIManager providesDJIManager(MSDKModule instance, Context context,
      CoroutineScope coroutineScope, LocationService locationService,
      DJIApplicationActionsService djiApplicationActionsService,
      SettingsDataStore settingsDataStore, PilotStreamingDataStore pilotStreamingDataStore) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException here
    // rather than letting it reach an injection site.
    return Preconditions.checkNotNullFromProvides(instance.providesDJIManager(context, coroutineScope, locationService, djiApplicationActionsService, settingsDataStore, pilotStreamingDataStore));
  }
}
