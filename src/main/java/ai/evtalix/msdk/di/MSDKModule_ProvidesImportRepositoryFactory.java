/*
 * Builds an ImportRepository from five dependencies: a Context, the DJIManager, a
 * FlightPlanRepository, a FlightPlanXmlRepository and a ScopedStorageService. create records the
 * module and the providers. get resolves all five on each call and forwards them through the
 * static helper to the module's providesImportRepository, whose result must not be null. Because
 * the manager and both flight-plan repositories come from their own providers, whether this
 * repository shares them with other consumers is decided by those bindings, not here.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanXmlRepository;
import ai.evtalix.msdk.features.flight_plan.repository.ImportRepository;
import ai.evtalix.msdk.managers.DJIManager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesImportRepository with its 5 providers resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesImportRepositoryFactory implements Factory<ImportRepository> {
  private final MSDKModule module;

  /**
   * Named for the application although typed as a plain Context; it feeds the module method's
   * application parameter.
   */
  private final Provider<Context> applicationProvider;

  private final Provider<DJIManager> djiManagerProvider;

  private final Provider<FlightPlanRepository> flightPlanRepositoryProvider;

  private final Provider<FlightPlanXmlRepository> flightPlanXmlRepositoryProvider;

  private final Provider<ScopedStorageService> scopedStorageServiceProvider;

  private MSDKModule_ProvidesImportRepositoryFactory(MSDKModule module,
      Provider<Context> applicationProvider, Provider<DJIManager> djiManagerProvider,
      Provider<FlightPlanRepository> flightPlanRepositoryProvider,
      Provider<FlightPlanXmlRepository> flightPlanXmlRepositoryProvider,
      Provider<ScopedStorageService> scopedStorageServiceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.djiManagerProvider = djiManagerProvider;
    this.flightPlanRepositoryProvider = flightPlanRepositoryProvider;
    this.flightPlanXmlRepositoryProvider = flightPlanXmlRepositoryProvider;
    this.scopedStorageServiceProvider = scopedStorageServiceProvider;
  }

  @Override
  public ImportRepository get() {
    // Providers are queried in parameter order, left to right. A failure while resolving the
    // DJIManager, for instance, leaves the three later providers untouched.
    return providesImportRepository(module, applicationProvider.get(), djiManagerProvider.get(), flightPlanRepositoryProvider.get(), flightPlanXmlRepositoryProvider.get(), scopedStorageServiceProvider.get());
  }

  /**
   * No argument is checked here; a null provider fails only when get reaches it.
   */
  public static MSDKModule_ProvidesImportRepositoryFactory create(MSDKModule module,
      Provider<Context> applicationProvider, Provider<DJIManager> djiManagerProvider,
      Provider<FlightPlanRepository> flightPlanRepositoryProvider,
      Provider<FlightPlanXmlRepository> flightPlanXmlRepositoryProvider,
      Provider<ScopedStorageService> scopedStorageServiceProvider) {
    return new MSDKModule_ProvidesImportRepositoryFactory(module, applicationProvider, djiManagerProvider, flightPlanRepositoryProvider, flightPlanXmlRepositoryProvider, scopedStorageServiceProvider);
  }

  public static ImportRepository providesImportRepository(MSDKModule instance, Context application,
      DJIManager djiManager, FlightPlanRepository flightPlanRepository,
      FlightPlanXmlRepository flightPlanXmlRepository, ScopedStorageService scopedStorageService) {
    // The null check turns a null module result into a NullPointerException before any caller sees
    // it.
    return Preconditions.checkNotNullFromProvides(instance.providesImportRepository(application, djiManager, flightPlanRepository, flightPlanXmlRepository, scopedStorageService));
  }
}
