/*
 * Dependency injector for VideoResolutionWidgetModel. create keeps a provider of DJIManager, and
 * injectMembers asks it for a manager on each call and writes that manager into the model's field.
 * The static injectDjiManager does only the field write, for callers that already hold a manager.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of VideoResolutionWidgetModel, a public lateinit backing field.
 */
public final class VideoResolutionWidgetModel_MembersInjector implements MembersInjector<VideoResolutionWidgetModel> {
  private final Provider<DJIManager> djiManagerProvider;

  private VideoResolutionWidgetModel_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<VideoResolutionWidgetModel> create(
      Provider<DJIManager> djiManagerProvider) {
    return new VideoResolutionWidgetModel_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(VideoResolutionWidgetModel instance) {
    // Each injection makes a new provider call; whether that returns one shared manager depends on
    // the provider's binding.
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(VideoResolutionWidgetModel instance, DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
