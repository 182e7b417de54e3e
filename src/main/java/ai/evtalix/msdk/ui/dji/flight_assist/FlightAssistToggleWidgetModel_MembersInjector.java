/*
 * Dagger member injector for FlightAssistToggleWidgetModel. create wraps a provider, and
 * injectMembers takes one VisionAssistanceRepository from that provider per call and passes it to
 * the static setter, which writes the model's field directly.
 */
package ai.evtalix.msdk.ui.dji.flight_assist;

import ai.evtalix.msdk.ui.dji.vision_direction.repository.VisionAssistanceRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject visionAssistanceRepository field of FlightAssistToggleWidgetModel, a public
 * lateinit backing field.
 */
public final class FlightAssistToggleWidgetModel_MembersInjector implements MembersInjector<FlightAssistToggleWidgetModel> {
  /**
   * Queried on every injectMembers call, so whether separate models share one repository depends
   * on how the provider's binding is scoped.
   */
  private final Provider<VisionAssistanceRepository> visionAssistanceRepositoryProvider;

  private FlightAssistToggleWidgetModel_MembersInjector(Provider<VisionAssistanceRepository> visionAssistanceRepositoryProvider) {
    this.visionAssistanceRepositoryProvider = visionAssistanceRepositoryProvider;
  }

  public static MembersInjector<FlightAssistToggleWidgetModel> create(Provider<VisionAssistanceRepository> visionAssistanceRepositoryProvider) {
    return new FlightAssistToggleWidgetModel_MembersInjector(visionAssistanceRepositoryProvider);
  }

  @Override
  public void injectMembers(FlightAssistToggleWidgetModel instance) {
    injectVisionAssistanceRepository(instance, visionAssistanceRepositoryProvider.get());
  }

  /**
   * Static so a component can set the field with a repository it already holds, without going
   * through the provider.
   */
  public static void injectVisionAssistanceRepository(FlightAssistToggleWidgetModel instance, VisionAssistanceRepository visionAssistanceRepository) {
    instance.visionAssistanceRepository = visionAssistanceRepository;
  }
}
