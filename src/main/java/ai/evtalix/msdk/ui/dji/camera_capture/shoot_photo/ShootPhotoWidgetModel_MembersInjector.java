/*
 * Dependency injector for ShootPhotoWidgetModel. create keeps a provider of DJIManager, and
 * injectMembers asks it for a manager on each call and writes that manager into the model's field.
 * The static injectDjiManager does only the field write, for callers that already hold a manager.
 */
package ai.evtalix.msdk.ui.dji.camera_capture.shoot_photo;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of ShootPhotoWidgetModel, a public lateinit backing field.
 */
public final class ShootPhotoWidgetModel_MembersInjector implements MembersInjector<ShootPhotoWidgetModel> {
  private final Provider<DJIManager> djiManagerProvider;

  private ShootPhotoWidgetModel_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<ShootPhotoWidgetModel> create(
      Provider<DJIManager> djiManagerProvider) {
    return new ShootPhotoWidgetModel_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(ShootPhotoWidgetModel instance) {
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(ShootPhotoWidgetModel instance, DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
