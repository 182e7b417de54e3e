/*
 * Dagger member injector for FocusModeWidgetModel. injectMembers draws a DJIManager from the
 * wrapped provider on each call and hands it to the static injectDjiManager, which assigns the
 * model's field.
 */
package ai.evtalix.msdk.ui.dji.focus_mode;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of FocusModeWidgetModel, a public lateinit backing field.
 */
public final class FocusModeWidgetModel_MembersInjector implements MembersInjector<FocusModeWidgetModel> {
  /**
   * Asked again on every injectMembers call; nothing is cached here.
   */
  private final Provider<DJIManager> djiManagerProvider;

  private FocusModeWidgetModel_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<FocusModeWidgetModel> create(
      Provider<DJIManager> djiManagerProvider) {
    return new FocusModeWidgetModel_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(FocusModeWidgetModel instance) {
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(FocusModeWidgetModel instance, DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
