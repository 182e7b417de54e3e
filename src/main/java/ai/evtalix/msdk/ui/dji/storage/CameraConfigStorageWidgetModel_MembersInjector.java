/*
 * Dagger members injector: create keeps the DJIManager provider, and injectMembers asks that
 * provider for an instance on each call and hands it to the static injectDjiManager, which assigns
 * the field.
 */
package ai.evtalix.msdk.ui.dji.storage;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of CameraConfigStorageWidgetModel, a public lateinit backing
 * field.
 */
public final class CameraConfigStorageWidgetModel_MembersInjector implements MembersInjector<CameraConfigStorageWidgetModel> {
  private final Provider<DJIManager> djiManagerProvider;

  private CameraConfigStorageWidgetModel_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<CameraConfigStorageWidgetModel> create(
      Provider<DJIManager> djiManagerProvider) {
    return new CameraConfigStorageWidgetModel_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(CameraConfigStorageWidgetModel instance) {
    // Whether each call gets the same DJIManager depends on how the provider's binding is scoped.
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(CameraConfigStorageWidgetModel instance,
      DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
