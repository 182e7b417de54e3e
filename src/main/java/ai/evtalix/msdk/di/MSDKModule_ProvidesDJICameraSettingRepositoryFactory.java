/*
 * Builds a CameraSettingsRepository on demand by handing a DJIManager to the module's provider
 * method and rejecting a null result. create only stores the module and the provider, and nothing
 * is resolved until get runs.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.msdk.features.camera_settings.repository.CameraSettingsRepository;
import ai.evtalix.msdk.managers.DJIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesDJICameraSettingRepository with its 1 provider resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesDJICameraSettingRepositoryFactory implements Factory<CameraSettingsRepository> {
  private final MSDKModule module;

  private final Provider<DJIManager> djiManagerProvider;

  private MSDKModule_ProvidesDJICameraSettingRepositoryFactory(MSDKModule module,
      Provider<DJIManager> djiManagerProvider) {
    this.module = module;
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public CameraSettingsRepository get() {
    // Each call resolves djiManagerProvider again before delegating, so whether the manager is
    // shared depends on that provider's own scoping.
    return providesDJICameraSettingRepository(module, djiManagerProvider.get());
  }

  public static MSDKModule_ProvidesDJICameraSettingRepositoryFactory create(MSDKModule module,
      Provider<DJIManager> djiManagerProvider) {
    return new MSDKModule_ProvidesDJICameraSettingRepositoryFactory(module, djiManagerProvider);
  }

  public static CameraSettingsRepository providesDJICameraSettingRepository(MSDKModule instance,
      DJIManager djiManager) {
    // Throws NullPointerException if the module method returns null, so callers never receive a
    // null repository.
    return Preconditions.checkNotNullFromProvides(instance.providesDJICameraSettingRepository(djiManager));
  }
}
