/*
 * Exposes MSDKModule's AirMesh service method as a Dagger Factory. The account repository, the
 * Context and the network connection each come from a Provider that is read on every get(). The
 * static providesAirMeshService makes the module call and null-checks the result. No result is
 * stored, so each get() invokes the module once more.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository;
import ai.evtalix.aircontrol2.services.airmesh.AirMeshService;
import ai.evtalix.aircontrol2.services.network.NetworkConnection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesAirMeshService with its 3 providers resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesAirMeshServiceFactory implements Factory<AirMeshService> {
  private final MSDKModule module;

  /**
   * Supplies the account repository. It is resolved only when get() runs, so creating the factory
   * builds nothing.
   */
  private final Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<NetworkConnection> networkConnectionProvider;

  private MSDKModule_ProvidesAirMeshServiceFactory(MSDKModule module,
      Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider,
      Provider<Context> contextProvider, Provider<NetworkConnection> networkConnectionProvider) {
    this.module = module;
    this.evtalixAccountRepositoryProvider = evtalixAccountRepositoryProvider;
    this.contextProvider = contextProvider;
    this.networkConnectionProvider = networkConnectionProvider;
  }

  @Override
  public AirMeshService get() {
    // Java evaluates arguments left to right: the account repository first, then the context, then
    // the network connection. All three exist before the module is called.
    return providesAirMeshService(module, evtalixAccountRepositoryProvider.get(), contextProvider.get(), networkConnectionProvider.get());
  }

  /**
   * The constructor is private, so factories come only from here, with their providers stored and
   * not yet read.
   */
  public static MSDKModule_ProvidesAirMeshServiceFactory create(MSDKModule module,
      Provider<EvtalixAccountRepository> evtalixAccountRepositoryProvider,
      Provider<Context> contextProvider, Provider<NetworkConnection> networkConnectionProvider) {
    return new MSDKModule_ProvidesAirMeshServiceFactory(module, evtalixAccountRepositoryProvider, contextProvider, networkConnectionProvider);
  }

  /**
   * Callers holding the three dependencies can build the service directly, bypassing the
   * providers.
   */
  public static AirMeshService providesAirMeshService(MSDKModule instance,
      EvtalixAccountRepository evtalixAccountRepository, Context context,
      NetworkConnection networkConnection) {
    // A null from the module is turned into a NullPointerException here, so get() returns a
    // non-null service or throws.
    return Preconditions.checkNotNullFromProvides(instance.providesAirMeshService(evtalixAccountRepository, context, networkConnection));
  }
}
