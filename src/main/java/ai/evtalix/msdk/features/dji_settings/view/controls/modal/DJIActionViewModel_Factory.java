/*
 * Supplies DJIActionViewModel objects through Dagger's Factory interface. Providers for the
 * Application and the DJICustomButtonService are stored by create() and only resolved when get()
 * runs, which passes the two values straight to newInstance and so to the constructor.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.modal;

import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonService;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DJIActionViewModel_Factory implements Factory<DJIActionViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<DJICustomButtonService> djiCustomButtonServiceProvider;

  private DJIActionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<DJICustomButtonService> djiCustomButtonServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.djiCustomButtonServiceProvider = djiCustomButtonServiceProvider;
  }

  @Override
  public DJIActionViewModel get() {
    // The Application is resolved before the service, matching the constructor's parameter order;
    // swapping them would not compile because the types differ.
    return newInstance(applicationProvider.get(), djiCustomButtonServiceProvider.get());
  }

  public static DJIActionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<DJICustomButtonService> djiCustomButtonServiceProvider) {
    return new DJIActionViewModel_Factory(applicationProvider, djiCustomButtonServiceProvider);
  }

  /**
   * Static, so callers that already hold both dependencies can build the view model without any
   * providers.
   */
  public static DJIActionViewModel newInstance(Application application,
      DJICustomButtonService djiCustomButtonService) {
    return new DJIActionViewModel(application, djiCustomButtonService);
  }
}
