/*
 * Supplies a PilotRepository by calling the module's no-argument providesPilotRepository. The
 * factory keeps only the module and needs no other bindings resolved.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.msdk.features.pilot.repository.PilotRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls MSDKModule.providesPilotRepository, which takes no arguments. Unscoped itself;
 * DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesPilotRepositoryFactory implements Factory<PilotRepository> {
  private final MSDKModule module;

  private MSDKModule_ProvidesPilotRepositoryFactory(MSDKModule module) {
    this.module = module;
  }

  @Override
  public PilotRepository get() {
    // Every call invokes the module method again; this class keeps no instance.
    return providesPilotRepository(module);
  }

  public static MSDKModule_ProvidesPilotRepositoryFactory create(MSDKModule module) {
    return new MSDKModule_ProvidesPilotRepositoryFactory(module);
  }

  public static PilotRepository providesPilotRepository(MSDKModule instance) {
    // A null from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesPilotRepository());
  }
}
