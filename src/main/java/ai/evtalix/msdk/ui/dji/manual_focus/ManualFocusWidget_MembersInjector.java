/*
 * Dagger member injector for ManualFocusWidget. injectMembers draws one DJIManager from the stored
 * provider per call and passes it to the static injectDjiManager, which assigns the widget's
 * field.
 */
package ai.evtalix.msdk.ui.dji.manual_focus;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of ManualFocusWidget, a public lateinit backing field.
 */
public final class ManualFocusWidget_MembersInjector implements MembersInjector<ManualFocusWidget> {
  /**
   * Asked again on each injectMembers call, never cached here.
   */
  private final Provider<DJIManager> djiManagerProvider;

  private ManualFocusWidget_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<ManualFocusWidget> create(Provider<DJIManager> djiManagerProvider) {
    return new ManualFocusWidget_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(ManualFocusWidget instance) {
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(ManualFocusWidget instance, DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
