/*
 * Produces the DeviceManager binding from a DJIManager. get resolves the manager and passes it to
 * the module's providesMSDKDeviceManager, whose result must be non-null. Only the module and one
 * provider are held.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.common.drone.DeviceManager;
import ai.evtalix.msdk.managers.DJIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesMSDKDeviceManager with its 1 provider resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesMSDKDeviceManagerFactory implements Factory<DeviceManager> {
  private final MSDKModule module;

  private final Provider<DJIManager> djiManagerProvider;

  private MSDKModule_ProvidesMSDKDeviceManagerFactory(MSDKModule module,
      Provider<DJIManager> djiManagerProvider) {
    this.module = module;
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public DeviceManager get() {
    // No caching happens in this class; each call resolves the manager and invokes the module
    // method again.
    return providesMSDKDeviceManager(module, djiManagerProvider.get());
  }

  public static MSDKModule_ProvidesMSDKDeviceManagerFactory create(MSDKModule module,
      Provider<DJIManager> djiManagerProvider) {
    return new MSDKModule_ProvidesMSDKDeviceManagerFactory(module, djiManagerProvider);
  }

  public static DeviceManager providesMSDKDeviceManager(MSDKModule instance,
      DJIManager djiManager) {
    // A null module result becomes a NullPointerException rather than a null DeviceManager.
    return Preconditions.checkNotNullFromProvides(instance.providesMSDKDeviceManager(djiManager));
  }
}
