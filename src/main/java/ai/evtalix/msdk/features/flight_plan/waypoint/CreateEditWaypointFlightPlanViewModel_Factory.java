/*
 * Supplies the waypoint create/edit view model to the dependency graph. create() is the only way
 * to build the factory, because the constructor is private, and it stores six providers without
 * resolving them. Each get() asks every provider for its value at that moment and hands the six
 * values to newInstance, which calls the view model's constructor. newInstance can also be called
 * with values already in hand, which skips the providers.
 */
package ai.evtalix.msdk.features.flight_plan.waypoint;

import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore;
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository;
import ai.evtalix.msdk.features.flight_plan.repository.IFlightPlanMapManager;
import ai.evtalix.msdk.features.flight_plan.repository.IWaypointListManager;
import ai.evtalix.msdk.managers.DJIManager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds CreateEditWaypointFlightPlanViewModel from six providers, in constructor order. It differs
 * from the area factory only by the waypoint list manager, fourth.
 */
public final class CreateEditWaypointFlightPlanViewModel_Factory implements Factory<CreateEditWaypointFlightPlanViewModel> {
  /**
   * Providers are kept rather than values, so nothing they supply is obtained until get() runs.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<IFlightPlanMapManager> flightPlanMapManagerProvider;

  private final Provider<FlightPlanRepository> flightPlanRepositoryProvider;

  private final Provider<IWaypointListManager> waypointListManagerProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<DJIManager> djiManagerProvider;

  /**
   * Private, so construction goes through create(); the fields are final and set only here.
   */
  private CreateEditWaypointFlightPlanViewModel_Factory(Provider<Application> applicationProvider,
      Provider<IFlightPlanMapManager> flightPlanMapManagerProvider,
      Provider<FlightPlanRepository> flightPlanRepositoryProvider,
      Provider<IWaypointListManager> waypointListManagerProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<DJIManager> djiManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.flightPlanMapManagerProvider = flightPlanMapManagerProvider;
    this.flightPlanRepositoryProvider = flightPlanRepositoryProvider;
    this.waypointListManagerProvider = waypointListManagerProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public CreateEditWaypointFlightPlanViewModel get() {
    // Every call resolves all six providers again, so whether the view model shares instances with
    // other objects depends on how each provider was bound.
    return newInstance(applicationProvider.get(), flightPlanMapManagerProvider.get(), flightPlanRepositoryProvider.get(), waypointListManagerProvider.get(), settingsDataStoreProvider.get(), djiManagerProvider.get());
  }

  /**
   * Arguments are stored as given, and their order here must match the constructor's parameter
   * order.
   */
  public static CreateEditWaypointFlightPlanViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<IFlightPlanMapManager> flightPlanMapManagerProvider,
      Provider<FlightPlanRepository> flightPlanRepositoryProvider,
      Provider<IWaypointListManager> waypointListManagerProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<DJIManager> djiManagerProvider) {
    return new CreateEditWaypointFlightPlanViewModel_Factory(applicationProvider, flightPlanMapManagerProvider, flightPlanRepositoryProvider, waypointListManagerProvider, settingsDataStoreProvider, djiManagerProvider);
  }

  /**
   * Takes already resolved values and only forwards them, in the same order, to the constructor.
   */
  public static CreateEditWaypointFlightPlanViewModel newInstance(Application application,
      IFlightPlanMapManager flightPlanMapManager, FlightPlanRepository flightPlanRepository,
      IWaypointListManager waypointListManager, SettingsDataStore settingsDataStore,
      DJIManager djiManager) {
    return new CreateEditWaypointFlightPlanViewModel(application, flightPlanMapManager, flightPlanRepository, waypointListManager, settingsDataStore, djiManager);
  }
}
