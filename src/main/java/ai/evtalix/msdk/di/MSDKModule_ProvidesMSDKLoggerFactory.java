/*
 * Builds an MSDKFlightLogger from six dependencies, a Context, the DJIManager, the AppDatabase, a
 * Gson instance, an AirMeshService and a LogRepository, handed to the module's providesMSDKLogger
 * in that order. Nothing is resolved at construction. Each get pulls all six from their providers
 * and routes them through the static helper, which refuses a null logger. The static helper can
 * also be called directly by code that already holds the six objects.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.AppDatabase;
import ai.evtalix.aircontrol2.feature.log.repository.LogRepository;
import ai.evtalix.aircontrol2.services.airmesh.AirMeshService;
import ai.evtalix.msdk.features.pilot.repository.log.MSDKFlightLogger;
import ai.evtalix.msdk.managers.DJIManager;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesMSDKLogger with its 6 providers resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesMSDKLoggerFactory implements Factory<MSDKFlightLogger> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DJIManager> djiManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AirMeshService> airMeshServiceProvider;

  private final Provider<LogRepository> logRepositoryProvider;

  private MSDKModule_ProvidesMSDKLoggerFactory(MSDKModule module, Provider<Context> contextProvider,
      Provider<DJIManager> djiManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<Gson> gsonProvider, Provider<AirMeshService> airMeshServiceProvider,
      Provider<LogRepository> logRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.djiManagerProvider = djiManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.gsonProvider = gsonProvider;
    this.airMeshServiceProvider = airMeshServiceProvider;
    this.logRepositoryProvider = logRepositoryProvider;
  }

  @Override
  public MSDKFlightLogger get() {
    // Arguments are evaluated left to right, so the context provider runs first and the
    // LogRepository provider last. If any provider throws, no logger is created and the later
    // providers are not called.
    return providesMSDKLogger(module, contextProvider.get(), djiManagerProvider.get(), appDatabaseProvider.get(), gsonProvider.get(), airMeshServiceProvider.get(), logRepositoryProvider.get());
  }

  public static MSDKModule_ProvidesMSDKLoggerFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<DJIManager> djiManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<Gson> gsonProvider,
      Provider<AirMeshService> airMeshServiceProvider,
      Provider<LogRepository> logRepositoryProvider) {
    // All six dependency types differ, so a misordered argument list fails to compile instead of
    // silently swapping dependencies.
    return new MSDKModule_ProvidesMSDKLoggerFactory(module, contextProvider, djiManagerProvider, appDatabaseProvider, gsonProvider, airMeshServiceProvider, logRepositoryProvider);
  }

  public static MSDKFlightLogger providesMSDKLogger(MSDKModule instance, Context context,
      DJIManager djiManager, AppDatabase appDatabase, Gson gson, AirMeshService airMeshService,
      LogRepository logRepository) {
    // checkNotNullFromProvides raises NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesMSDKLogger(context, djiManager, appDatabase, gson, airMeshService, logRepository));
  }
}
