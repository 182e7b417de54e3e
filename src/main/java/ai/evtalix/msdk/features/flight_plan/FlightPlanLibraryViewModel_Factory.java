/*
 * Supplies FlightPlanLibraryViewModel objects through Dagger's Factory interface. create() stores
 * five providers: account repository, Application, flight plan repository, import repository and
 * settings store. Nothing is resolved until get(), which asks each provider once in that order and
 * passes the five values to newInstance, the only place the constructor is called. The account
 * repository comes first here, not the Application, so any edit to the constructor's parameter
 * list must keep the fields, create(), get() and newInstance in that same order.
 */
package ai.evtalix.msdk.features.flight_plan;

import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository;
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository;
import ai.evtalix.msdk.features.flight_plan.repository.ImportRepository;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FlightPlanLibraryViewModel_Factory implements Factory<FlightPlanLibraryViewModel> {
  private final Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<FlightPlanRepository> flightPlanRepositoryProvider;

  private final Provider<ImportRepository> importRepositoryProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  /**
   * Private, so the only way in is create(); the constructor just keeps the providers and does no
   * lookups.
   */
  private FlightPlanLibraryViewModel_Factory(
      Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider,
      Provider<Application> applicationProvider,
      Provider<FlightPlanRepository> flightPlanRepositoryProvider,
      Provider<ImportRepository> importRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.evtalixAccountRepositoryProvider = evtalixAccountRepositoryProvider;
    this.applicationProvider = applicationProvider;
    this.flightPlanRepositoryProvider = flightPlanRepositoryProvider;
    this.importRepositoryProvider = importRepositoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public FlightPlanLibraryViewModel get() {
    // For example, a single get() call makes five provider lookups, account repository first and
    // settings store last; a provider that fails stops the call before the view model is built.
    return newInstance(evtalixAccountRepositoryProvider.get(), applicationProvider.get(), flightPlanRepositoryProvider.get(), importRepositoryProvider.get(), settingsDataStoreProvider.get());
  }

  public static FlightPlanLibraryViewModel_Factory create(
      Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider,
      Provider<Application> applicationProvider,
      Provider<FlightPlanRepository> flightPlanRepositoryProvider,
      Provider<ImportRepository> importRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new FlightPlanLibraryViewModel_Factory(evtalixAccountRepositoryProvider, applicationProvider, flightPlanRepositoryProvider, importRepositoryProvider, settingsDataStoreProvider);
  }

  /**
   * Static, so callers holding all five dependencies can build the view model directly, passing
   * them in the constructor's order.
   */
  public static FlightPlanLibraryViewModel newInstance(
      EvtalixAccountRepository evtalixAccountRepository, Application application,
      FlightPlanRepository flightPlanRepository, ImportRepository importRepository,
      SettingsDataStore settingsDataStore) {
    return new FlightPlanLibraryViewModel(evtalixAccountRepository, application, flightPlanRepository, importRepository, settingsDataStore);
  }
}
