/*
 * Builds a SharedMediaRepository from a SharedPreferencesHelper and an AircraftMediaService,
 * handed in that order to the module's providesSharedMediaRepository. create stores the module and
 * both providers. get resolves them on each call and delegates to the static helper, which turns a
 * null result into a NullPointerException.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper;
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository;
import ai.evtalix.msdk.services.aircraft.AircraftMediaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesSharedMediaRepository with its 2 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesSharedMediaRepositoryFactory implements Factory<SharedMediaRepository> {
  private final MSDKModule module;

  private final Provider<SharedPreferencesHelper> sharedPrefsHelperProvider;

  private final Provider<AircraftMediaService> aircraftMediaServiceProvider;

  private MSDKModule_ProvidesSharedMediaRepositoryFactory(MSDKModule module,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider,
      Provider<AircraftMediaService> aircraftMediaServiceProvider) {
    this.module = module;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    this.aircraftMediaServiceProvider = aircraftMediaServiceProvider;
  }

  @Override
  public SharedMediaRepository get() {
    // The preferences helper is resolved before the media service; if it throws, the media service
    // provider is not called.
    return providesSharedMediaRepository(module, sharedPrefsHelperProvider.get(), aircraftMediaServiceProvider.get());
  }

  public static MSDKModule_ProvidesSharedMediaRepositoryFactory create(MSDKModule module,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider,
      Provider<AircraftMediaService> aircraftMediaServiceProvider) {
    // Creation resolves nothing, so a factory can exist before its dependencies are ready to be
    // built.
    return new MSDKModule_ProvidesSharedMediaRepositoryFactory(module, sharedPrefsHelperProvider, aircraftMediaServiceProvider);
  }

  public static SharedMediaRepository providesSharedMediaRepository(MSDKModule instance,
      SharedPreferencesHelper sharedPrefsHelper, AircraftMediaService aircraftMediaService) {
    // Callers that already hold both objects can use this helper directly and skip the providers.
    return Preconditions.checkNotNullFromProvides(instance.providesSharedMediaRepository(sharedPrefsHelper, aircraftMediaService));
  }
}
