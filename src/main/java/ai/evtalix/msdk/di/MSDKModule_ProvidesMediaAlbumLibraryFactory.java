/*
 * Supplies a MediaAlbumRepository by resolving a Context, the AppDatabase, a
 * SharedPreferencesHelper and an AircraftMediaService, then passing them to the module's
 * providesMediaAlbumLibrary. The factory stores the module and the four providers at creation and
 * resolves them only inside get, once per call. The static helper makes the actual call and the
 * null check, so callers that already have the four objects can use it directly.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.AppDatabase;
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper;
import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepository;
import ai.evtalix.msdk.services.aircraft.AircraftMediaService;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesMediaAlbumLibrary with its 4 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesMediaAlbumLibraryFactory implements Factory<MediaAlbumRepository> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * Feeds the sharedPrefsHelper parameter, the third argument of the module method.
   */
  private final Provider<SharedPreferencesHelper> sharedPrefsHelperProvider;

  private final Provider<AircraftMediaService> aircraftMediaServiceProvider;

  private MSDKModule_ProvidesMediaAlbumLibraryFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider,
      Provider<AircraftMediaService> aircraftMediaServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    this.aircraftMediaServiceProvider = aircraftMediaServiceProvider;
  }

  @Override
  public MediaAlbumRepository get() {
    // Resolution runs left to right in parameter order. An exception from one provider stops the
    // remaining ones from being resolved.
    return providesMediaAlbumLibrary(module, contextProvider.get(), appDatabaseProvider.get(), sharedPrefsHelperProvider.get(), aircraftMediaServiceProvider.get());
  }

  public static MSDKModule_ProvidesMediaAlbumLibraryFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider,
      Provider<AircraftMediaService> aircraftMediaServiceProvider) {
    // No argument checks are made; a null provider surfaces only when get reaches it.
    return new MSDKModule_ProvidesMediaAlbumLibraryFactory(module, contextProvider, appDatabaseProvider, sharedPrefsHelperProvider, aircraftMediaServiceProvider);
  }

  public static MediaAlbumRepository providesMediaAlbumLibrary(MSDKModule instance, Context context,
      AppDatabase appDatabase, SharedPreferencesHelper sharedPrefsHelper,
      AircraftMediaService aircraftMediaService) {
    // Throws NullPointerException if the module returns null instead of a repository.
    return Preconditions.checkNotNullFromProvides(instance.providesMediaAlbumLibrary(context, appDatabase, sharedPrefsHelper, aircraftMediaService));
  }
}
