/*
 * Dagger member injector for ManualFocusWidgetModel. Each injectMembers call gets a DJIManager
 * from the stored provider and passes it to the static injectDjiManager, which writes it into the
 * model's field.
 */
package ai.evtalix.msdk.ui.dji.manual_focus;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of ManualFocusWidgetModel, a public lateinit backing field.
 */
public final class ManualFocusWidgetModel_MembersInjector implements MembersInjector<ManualFocusWidgetModel> {
  /**
   * Queried on every injectMembers call; this class keeps no instance of its own.
   */
  private final Provider<DJIManager> djiManagerProvider;

  private ManualFocusWidgetModel_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<ManualFocusWidgetModel> create(
      Provider<DJIManager> djiManagerProvider) {
    return new ManualFocusWidgetModel_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(ManualFocusWidgetModel instance) {
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(ManualFocusWidgetModel instance, DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
