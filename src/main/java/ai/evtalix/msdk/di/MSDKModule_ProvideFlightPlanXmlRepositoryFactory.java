/*
 * Adapts MSDKModule's no-argument XML repository method to a Dagger Factory. Each get() calls the
 * module again, and a null result is rejected.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanXmlRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls MSDKModule.provideFlightPlanXmlRepository, which takes no arguments. Unscoped itself;
 * DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvideFlightPlanXmlRepositoryFactory implements Factory<FlightPlanXmlRepository> {
  private final MSDKModule module;

  private MSDKModule_ProvideFlightPlanXmlRepositoryFactory(MSDKModule module) {
    this.module = module;
  }

  @Override
  public FlightPlanXmlRepository get() {
    return provideFlightPlanXmlRepository(module);
  }

  public static MSDKModule_ProvideFlightPlanXmlRepositoryFactory create(MSDKModule module) {
    return new MSDKModule_ProvideFlightPlanXmlRepositoryFactory(module);
  }

  public static FlightPlanXmlRepository provideFlightPlanXmlRepository(MSDKModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFlightPlanXmlRepository());
  }
}
