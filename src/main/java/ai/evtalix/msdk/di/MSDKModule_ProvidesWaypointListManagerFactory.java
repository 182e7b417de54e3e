/*
 * Dagger factory for IWaypointListManager that holds only the module. Each get call goes through
 * the static providesWaypointListManager, which calls the module's no-argument method.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.msdk.features.flight_plan.repository.IWaypointListManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls MSDKModule.providesWaypointListManager, which takes no arguments. Unscoped itself;
 * DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesWaypointListManagerFactory implements Factory<IWaypointListManager> {
  private final MSDKModule module;

  private MSDKModule_ProvidesWaypointListManagerFactory(MSDKModule module) {
    this.module = module;
  }

  @Override
  public IWaypointListManager get() {
    return providesWaypointListManager(module);
  }

  public static MSDKModule_ProvidesWaypointListManagerFactory create(MSDKModule module) {
    return new MSDKModule_ProvidesWaypointListManagerFactory(module);
  }

  public static IWaypointListManager providesWaypointListManager(MSDKModule instance) {
    // A null from the module throws here instead of being handed to the component.
    return Preconditions.checkNotNullFromProvides(instance.providesWaypointListManager());
  }
}
