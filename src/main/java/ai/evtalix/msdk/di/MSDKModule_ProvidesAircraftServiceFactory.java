/*
 * Exposes MSDKModule's aircraft media service method as a Dagger Factory. It stores the module and
 * Providers for the Context, the DJIManager and the scoped storage service. Each get() reads all
 * three providers and passes them to the static providesAircraftService, which calls the module
 * and rejects null. This class keeps no result between calls.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService;
import ai.evtalix.msdk.managers.DJIManager;
import ai.evtalix.msdk.services.aircraft.AircraftMediaService;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesAircraftService with its 3 providers resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesAircraftServiceFactory implements Factory<AircraftMediaService> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DJIManager> djiManagerProvider;

  /**
   * Supplies the scoped storage service argument. It is read lazily inside get().
   */
  private final Provider<ScopedStorageService> scopedStorageServiceProvider;

  private MSDKModule_ProvidesAircraftServiceFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<DJIManager> djiManagerProvider,
      Provider<ScopedStorageService> scopedStorageServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.djiManagerProvider = djiManagerProvider;
    this.scopedStorageServiceProvider = scopedStorageServiceProvider;
  }

  @Override
  public AircraftMediaService get() {
    // The providers are queried left to right, context, then DJIManager, then scoped storage,
    // matching the module method's parameter order.
    return providesAircraftService(module, contextProvider.get(), djiManagerProvider.get(), scopedStorageServiceProvider.get());
  }

  /**
   * The sole way to build the factory, since the constructor is private. It does no resolution.
   */
  public static MSDKModule_ProvidesAircraftServiceFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<DJIManager> djiManagerProvider,
      Provider<ScopedStorageService> scopedStorageServiceProvider) {
    return new MSDKModule_ProvidesAircraftServiceFactory(module, contextProvider, djiManagerProvider, scopedStorageServiceProvider);
  }

  /**
   * Static entry point for callers that already hold a context, a DJIManager and a scoped storage
   * service.
   */
  public static AircraftMediaService providesAircraftService(MSDKModule instance, Context context,
      DJIManager djiManager, ScopedStorageService scopedStorageService) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null service never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.providesAircraftService(context, djiManager, scopedStorageService));
  }
}
