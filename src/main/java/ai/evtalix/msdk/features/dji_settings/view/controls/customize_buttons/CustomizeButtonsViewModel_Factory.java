/*
 * Supplies CustomizeButtonsViewModel objects through Dagger's Factory interface. create() stores
 * providers for the Application, the DJICustomButtonService and the DJIManager, and nothing is
 * resolved until get() asks each one once, in that order, and hands the results to newInstance.
 * newInstance is the only place the constructor is called, so a change to the view model's
 * parameters must be made in the fields, create(), get() and newInstance together.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.customize_buttons;

import ai.evtalix.msdk.managers.DJIManager;
import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonService;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomizeButtonsViewModel_Factory implements Factory<CustomizeButtonsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<DJICustomButtonService> djiCustomButtonServiceProvider;

  private final Provider<DJIManager> djiManagerProvider;

  private CustomizeButtonsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<DJICustomButtonService> djiCustomButtonServiceProvider,
      Provider<DJIManager> djiManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.djiCustomButtonServiceProvider = djiCustomButtonServiceProvider;
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public CustomizeButtonsViewModel get() {
    // The providers are asked again on every call, so whether two view models share one service
    // depends on how each provider is scoped.
    return newInstance(applicationProvider.get(), djiCustomButtonServiceProvider.get(), djiManagerProvider.get());
  }

  public static CustomizeButtonsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<DJICustomButtonService> djiCustomButtonServiceProvider,
      Provider<DJIManager> djiManagerProvider) {
    return new CustomizeButtonsViewModel_Factory(applicationProvider, djiCustomButtonServiceProvider, djiManagerProvider);
  }

  public static CustomizeButtonsViewModel newInstance(Application application,
      DJICustomButtonService djiCustomButtonService, DJIManager djiManager) {
    return new CustomizeButtonsViewModel(application, djiCustomButtonService, djiManager);
  }
}
