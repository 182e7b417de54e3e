/*
 * Builds a MediaFlightRepository from a Context, the AppDatabase and an AircraftMediaService by
 * passing them to the module's providesMediaFlightLibrary. create just records the module and the
 * three providers. Every get resolves them again and calls the module again, so any reuse of the
 * repository or its inputs depends on the providers and on how this factory is wrapped.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.AppDatabase;
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.repository.MediaFlightRepository;
import ai.evtalix.msdk.services.aircraft.AircraftMediaService;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesMediaFlightLibrary with its 3 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesMediaFlightLibraryFactory implements Factory<MediaFlightRepository> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AircraftMediaService> aircraftMediaServiceProvider;

  private MSDKModule_ProvidesMediaFlightLibraryFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AircraftMediaService> aircraftMediaServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.aircraftMediaServiceProvider = aircraftMediaServiceProvider;
  }

  @Override
  public MediaFlightRepository get() {
    // The context is resolved first and the media service last, matching the module method's
    // parameter order.
    return providesMediaFlightLibrary(module, contextProvider.get(), appDatabaseProvider.get(), aircraftMediaServiceProvider.get());
  }

  public static MSDKModule_ProvidesMediaFlightLibraryFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AircraftMediaService> aircraftMediaServiceProvider) {
    // The constructor is private, so this is the only way to build the factory.
    return new MSDKModule_ProvidesMediaFlightLibraryFactory(module, contextProvider, appDatabaseProvider, aircraftMediaServiceProvider);
  }

  public static MediaFlightRepository providesMediaFlightLibrary(MSDKModule instance,
      Context context, AppDatabase appDatabase, AircraftMediaService aircraftMediaService) {
    // A null result becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesMediaFlightLibrary(context, appDatabase, aircraftMediaService));
  }
}
