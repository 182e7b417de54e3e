/*
 * Builds BatteryViewModel objects through Dagger's Factory interface. The factory keeps one
 * provider for the Application and one for the DJIManager, and each get() asks both for a value
 * and passes them to newInstance, which calls the constructor in that same order.
 */
package ai.evtalix.msdk.features.dji_settings.view.battery;

import ai.evtalix.msdk.managers.DJIManager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BatteryViewModel_Factory implements Factory<BatteryViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<DJIManager> djiManagerProvider;

  /**
   * Private, so instances come only from create(), which stores the providers without asking them
   * for anything.
   */
  private BatteryViewModel_Factory(Provider<Application> applicationProvider,
      Provider<DJIManager> djiManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public BatteryViewModel get() {
    return newInstance(applicationProvider.get(), djiManagerProvider.get());
  }

  public static BatteryViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<DJIManager> djiManagerProvider) {
    return new BatteryViewModel_Factory(applicationProvider, djiManagerProvider);
  }

  public static BatteryViewModel newInstance(Application application, DJIManager djiManager) {
    return new BatteryViewModel(application, djiManager);
  }
}
