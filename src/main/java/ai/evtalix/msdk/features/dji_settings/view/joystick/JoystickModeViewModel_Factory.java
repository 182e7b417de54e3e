/*
 * Supplies JoystickModeViewModel objects through Dagger's Factory interface from a single
 * DJIManager provider. create() wraps the provider, and each get() resolves it and passes the
 * DJIManager to newInstance, which calls the view model's only shown constructor argument list.
 */
package ai.evtalix.msdk.features.dji_settings.view.joystick;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JoystickModeViewModel_Factory implements Factory<JoystickModeViewModel> {
  private final Provider<DJIManager> djiManagerProvider;

  private JoystickModeViewModel_Factory(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public JoystickModeViewModel get() {
    return newInstance(djiManagerProvider.get());
  }

  public static JoystickModeViewModel_Factory create(Provider<DJIManager> djiManagerProvider) {
    return new JoystickModeViewModel_Factory(djiManagerProvider);
  }

  public static JoystickModeViewModel newInstance(DJIManager djiManager) {
    return new JoystickModeViewModel(djiManager);
  }
}
