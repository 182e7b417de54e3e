/*
 * Dagger member injector for ImageFormatWidgetModel. Each injectMembers call takes a DJIManager
 * from the wrapped provider and passes it to the static injectDjiManager, which assigns it to the
 * model's field.
 */
package ai.evtalix.msdk.ui.dji.image_format;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of ImageFormatWidgetModel, a public lateinit backing field.
 */
public final class ImageFormatWidgetModel_MembersInjector implements MembersInjector<ImageFormatWidgetModel> {
  /**
   * Read anew on every injectMembers call rather than held as one instance.
   */
  private final Provider<DJIManager> djiManagerProvider;

  private ImageFormatWidgetModel_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<ImageFormatWidgetModel> create(
      Provider<DJIManager> djiManagerProvider) {
    return new ImageFormatWidgetModel_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(ImageFormatWidgetModel instance) {
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(ImageFormatWidgetModel instance, DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
