/*
 * Supplies an IFlightPlanMapManager by calling the module's no-argument provider method. The
 * factory holds nothing but the module, so get needs no other dependencies resolved first.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.msdk.features.flight_plan.repository.IFlightPlanMapManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls MSDKModule.providesFlightPlanMapManager, which takes no arguments. Unscoped itself;
 * DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesFlightPlanMapManagerFactory implements Factory<IFlightPlanMapManager> {
  private final MSDKModule module;

  private MSDKModule_ProvidesFlightPlanMapManagerFactory(MSDKModule module) {
    this.module = module;
  }

  @Override
  public IFlightPlanMapManager get() {
    return providesFlightPlanMapManager(module);
  }

  public static MSDKModule_ProvidesFlightPlanMapManagerFactory create(MSDKModule module) {
    return new MSDKModule_ProvidesFlightPlanMapManagerFactory(module);
  }

  public static IFlightPlanMapManager providesFlightPlanMapManager(MSDKModule instance) {
    // Rejects a null from the module with a NullPointerException, so get either returns a manager
    // or throws.
    return Preconditions.checkNotNullFromProvides(instance.providesFlightPlanMapManager());
  }
}
