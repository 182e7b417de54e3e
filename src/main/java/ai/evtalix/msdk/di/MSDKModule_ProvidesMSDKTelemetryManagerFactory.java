/*
 * Supplies a DroneTelemetryManager by resolving the DJIManager and a WarrantyChecker and passing
 * both to the module's providesMSDKTelemetryManager. create only stores the module and the two
 * providers. get resolves them on each call, DJIManager first, then delegates and checks the
 * result for null.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker;
import ai.evtalix.common.drone.DroneTelemetryManager;
import ai.evtalix.msdk.managers.DJIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesMSDKTelemetryManager with its 2 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesMSDKTelemetryManagerFactory implements Factory<DroneTelemetryManager> {
  private final MSDKModule module;

  private final Provider<DJIManager> djiManagerProvider;

  private final Provider<WarrantyChecker> warrantyCheckerProvider;

  private MSDKModule_ProvidesMSDKTelemetryManagerFactory(MSDKModule module,
      Provider<DJIManager> djiManagerProvider, Provider<WarrantyChecker> warrantyCheckerProvider) {
    this.module = module;
    this.djiManagerProvider = djiManagerProvider;
    this.warrantyCheckerProvider = warrantyCheckerProvider;
  }

  @Override
  public DroneTelemetryManager get() {
    // Both providers are queried on every call, so the module builds its manager from whatever
    // instances they return at that moment.
    return providesMSDKTelemetryManager(module, djiManagerProvider.get(), warrantyCheckerProvider.get());
  }

  public static MSDKModule_ProvidesMSDKTelemetryManagerFactory create(MSDKModule module,
      Provider<DJIManager> djiManagerProvider, Provider<WarrantyChecker> warrantyCheckerProvider) {
    return new MSDKModule_ProvidesMSDKTelemetryManagerFactory(module, djiManagerProvider, warrantyCheckerProvider);
  }

  public static DroneTelemetryManager providesMSDKTelemetryManager(MSDKModule instance,
      DJIManager djiManager, WarrantyChecker warrantyChecker) {
    // A null from the module becomes a NullPointerException, so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesMSDKTelemetryManager(djiManager, warrantyChecker));
  }
}
