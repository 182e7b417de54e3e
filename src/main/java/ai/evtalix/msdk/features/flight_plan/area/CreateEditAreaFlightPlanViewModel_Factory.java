/*
 * Supplies CreateEditAreaFlightPlanViewModel objects through Dagger's Factory interface. create()
 * stores five providers: Application, flight plan map manager, flight plan repository, settings
 * store and DJIManager. Each get() resolves them once, in that order, and passes the values to
 * newInstance, which is the only place the constructor is called. The map manager is requested by
 * its interface type, so which implementation the view model receives is decided by the binding
 * behind that provider, not here.
 */
package ai.evtalix.msdk.features.flight_plan.area;

import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository;
import ai.evtalix.msdk.features.flight_plan.repository.IFlightPlanMapManager;
import ai.evtalix.msdk.managers.DJIManager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateEditAreaFlightPlanViewModel_Factory implements Factory<CreateEditAreaFlightPlanViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<IFlightPlanMapManager> flightPlanMapManagerProvider;

  private final Provider<FlightPlanRepository> flightPlanRepositoryProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<DJIManager> djiManagerProvider;

  /**
   * Private, so instances come only from create(); the providers are stored as given and not
   * called until get().
   */
  private CreateEditAreaFlightPlanViewModel_Factory(Provider<Application> applicationProvider,
      Provider<IFlightPlanMapManager> flightPlanMapManagerProvider,
      Provider<FlightPlanRepository> flightPlanRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<DJIManager> djiManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.flightPlanMapManagerProvider = flightPlanMapManagerProvider;
    this.flightPlanRepositoryProvider = flightPlanRepositoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public CreateEditAreaFlightPlanViewModel get() {
    // For example, one get() call performs five lookups, Application first and DJIManager last; a
    // provider that fails stops the call before any view model exists.
    return newInstance(applicationProvider.get(), flightPlanMapManagerProvider.get(), flightPlanRepositoryProvider.get(), settingsDataStoreProvider.get(), djiManagerProvider.get());
  }

  public static CreateEditAreaFlightPlanViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<IFlightPlanMapManager> flightPlanMapManagerProvider,
      Provider<FlightPlanRepository> flightPlanRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<DJIManager> djiManagerProvider) {
    return new CreateEditAreaFlightPlanViewModel_Factory(applicationProvider, flightPlanMapManagerProvider, flightPlanRepositoryProvider, settingsDataStoreProvider, djiManagerProvider);
  }

  /**
   * Static, so callers holding all five dependencies can build the view model directly; the
   * argument order must match the constructor's parameter list.
   */
  public static CreateEditAreaFlightPlanViewModel newInstance(Application application,
      IFlightPlanMapManager flightPlanMapManager, FlightPlanRepository flightPlanRepository,
      SettingsDataStore settingsDataStore, DJIManager djiManager) {
    return new CreateEditAreaFlightPlanViewModel(application, flightPlanMapManager, flightPlanRepository, settingsDataStore, djiManager);
  }
}
