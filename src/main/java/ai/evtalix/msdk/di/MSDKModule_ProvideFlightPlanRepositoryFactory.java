/*
 * Exposes MSDKModule's flight plan repository method as a Dagger Factory. The factory keeps the
 * module and five Providers, including one for the XML repository, so that dependency is built
 * through its own binding rather than here. Each get() reads every provider and passes the values
 * to the static provideFlightPlanRepository. That method calls the module and throws on a null
 * result. This class caches nothing, so each get() asks the module for a repository again.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.AppDatabase;
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanXmlRepository;
import ai.evtalix.msdk.managers.DJIManager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.provideFlightPlanRepository with its 5 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvideFlightPlanRepositoryFactory implements Factory<FlightPlanRepository> {
  private final MSDKModule module;

  private final Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider;

  /**
   * Supplies the value passed to the module's application parameter. It is typed only as Context
   * here, so anything bound to Context satisfies it.
   */
  private final Provider<Context> applicationProvider;

  private final Provider<AppDatabase> dbProvider;

  private final Provider<DJIManager> djiManagerProvider;

  /**
   * The XML repository is provided separately and arrives already built when get() assembles the
   * arguments.
   */
  private final Provider<FlightPlanXmlRepository> flightPlanXmlRepositoryProvider;

  private MSDKModule_ProvideFlightPlanRepositoryFactory(MSDKModule module,
      Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider,
      Provider<Context> applicationProvider, Provider<AppDatabase> dbProvider,
      Provider<DJIManager> djiManagerProvider,
      Provider<FlightPlanXmlRepository> flightPlanXmlRepositoryProvider) {
    this.module = module;
    this.evtalixAccountRepositoryProvider = evtalixAccountRepositoryProvider;
    this.applicationProvider = applicationProvider;
    this.dbProvider = dbProvider;
    this.djiManagerProvider = djiManagerProvider;
    this.flightPlanXmlRepositoryProvider = flightPlanXmlRepositoryProvider;
  }

  @Override
  public FlightPlanRepository get() {
    // Arguments are evaluated left to right: the account repository, then the context, the
    // database, the DJIManager, and the XML repository last. All are obtained before the module
    // method runs.
    return provideFlightPlanRepository(module, evtalixAccountRepositoryProvider.get(), applicationProvider.get(), dbProvider.get(), djiManagerProvider.get(), flightPlanXmlRepositoryProvider.get());
  }

  /**
   * Instances are made only through this method, because the constructor is private. It stores the
   * five providers without resolving any.
   */
  public static MSDKModule_ProvideFlightPlanRepositoryFactory create(MSDKModule module,
      Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider,
      Provider<Context> applicationProvider, Provider<AppDatabase> dbProvider,
      Provider<DJIManager> djiManagerProvider,
      Provider<FlightPlanXmlRepository> flightPlanXmlRepositoryProvider) {
    return new MSDKModule_ProvideFlightPlanRepositoryFactory(module, evtalixAccountRepositoryProvider, applicationProvider, dbProvider, djiManagerProvider, flightPlanXmlRepositoryProvider);
  }

  /**
   * A static path for callers that already hold the account repository, context, database,
   * DJIManager and XML repository.
   */
  public static FlightPlanRepository provideFlightPlanRepository(MSDKModule instance,
      EvtalixAccountRepository evtalixAccountRepository, Context application, AppDatabase db,
      DJIManager djiManager, FlightPlanXmlRepository flightPlanXmlRepository) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideFlightPlanRepository(evtalixAccountRepository, application, db, djiManager, flightPlanXmlRepository));
  }
}
