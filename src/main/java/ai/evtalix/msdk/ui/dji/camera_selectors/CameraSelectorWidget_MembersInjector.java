/*
 * Dependency injector for CameraSelectorWidget. create keeps a provider of DJIManager, and
 * injectMembers asks it for a manager on each call and writes that manager into the widget's
 * field. The static injectDjiManager does only the field write, for callers that already hold a
 * manager.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of CameraSelectorWidget, a public lateinit backing field.
 */
public final class CameraSelectorWidget_MembersInjector implements MembersInjector<CameraSelectorWidget> {
  private final Provider<DJIManager> djiManagerProvider;

  private CameraSelectorWidget_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<CameraSelectorWidget> create(
      Provider<DJIManager> djiManagerProvider) {
    return new CameraSelectorWidget_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(CameraSelectorWidget instance) {
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(CameraSelectorWidget instance, DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
