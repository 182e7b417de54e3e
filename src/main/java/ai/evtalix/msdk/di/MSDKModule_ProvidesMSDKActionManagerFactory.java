/*
 * Exposes a DroneActionManager by passing the resolved DJIManager to the module's
 * providesMSDKActionManager and returning its non-null result. The factory keeps just the module
 * and the manager's provider.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.common.drone.DroneActionManager;
import ai.evtalix.msdk.managers.DJIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesMSDKActionManager with its 1 provider resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesMSDKActionManagerFactory implements Factory<DroneActionManager> {
  private final MSDKModule module;

  private final Provider<DJIManager> djiManagerProvider;

  private MSDKModule_ProvidesMSDKActionManagerFactory(MSDKModule module,
      Provider<DJIManager> djiManagerProvider) {
    this.module = module;
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public DroneActionManager get() {
    // The manager is resolved on every call, so the action manager is built from whatever instance
    // that provider hands out at that moment.
    return providesMSDKActionManager(module, djiManagerProvider.get());
  }

  public static MSDKModule_ProvidesMSDKActionManagerFactory create(MSDKModule module,
      Provider<DJIManager> djiManagerProvider) {
    return new MSDKModule_ProvidesMSDKActionManagerFactory(module, djiManagerProvider);
  }

  public static DroneActionManager providesMSDKActionManager(MSDKModule instance,
      DJIManager djiManager) {
    // Null from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesMSDKActionManager(djiManager));
  }
}
