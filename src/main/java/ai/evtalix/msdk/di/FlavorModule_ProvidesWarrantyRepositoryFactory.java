/*
 * Turns FlavorModule's warranty repository method into a Dagger Factory. The API service, the
 * shared preferences helper and the DJIManager each come from a Provider, queried anew on every
 * get(). The static providesWarrantyRepository makes the module call and null-checks the result.
 * Results are not kept, so each get() produces whatever the module returns on that call.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.services.api.EvtalixApiService;
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper;
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyRepository;
import ai.evtalix.msdk.managers.DJIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls FlavorModule.providesWarrantyRepository with its 3 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class FlavorModule_ProvidesWarrantyRepositoryFactory implements Factory<WarrantyRepository> {
  private final FlavorModule module;

  /**
   * Supplies the API service argument, read only when get() runs.
   */
  private final Provider<EvtalixApiService> evtalixApiServiceProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<DJIManager> djiManagerProvider;

  private FlavorModule_ProvidesWarrantyRepositoryFactory(FlavorModule module,
      Provider<EvtalixApiService> evtalixApiServiceProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<DJIManager> djiManagerProvider) {
    this.module = module;
    this.evtalixApiServiceProvider = evtalixApiServiceProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.djiManagerProvider = djiManagerProvider;
  }

  @Override
  public WarrantyRepository get() {
    // The argument order matches the module method's parameter order. With left-to-right
    // evaluation, the API service provider is queried first and the DJIManager provider last.
    return providesWarrantyRepository(module, evtalixApiServiceProvider.get(), sharedPreferencesHelperProvider.get(), djiManagerProvider.get());
  }

  /**
   * The private constructor leaves this as the only way to create the factory. No provider is read
   * at this point.
   */
  public static FlavorModule_ProvidesWarrantyRepositoryFactory create(FlavorModule module,
      Provider<EvtalixApiService> evtalixApiServiceProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<DJIManager> djiManagerProvider) {
    return new FlavorModule_ProvidesWarrantyRepositoryFactory(module, evtalixApiServiceProvider, sharedPreferencesHelperProvider, djiManagerProvider);
  }

  /**
   * Static form for callers that already hold an API service, a preferences helper and a
   * DJIManager.
   */
  public static WarrantyRepository providesWarrantyRepository(FlavorModule instance,
      EvtalixApiService evtalixApiService, SharedPreferencesHelper sharedPreferencesHelper,
      DJIManager djiManager) {
    // Throws a NullPointerException if the module returns null, rather than passing null on as a
    // repository.
    return Preconditions.checkNotNullFromProvides(instance.providesWarrantyRepository(evtalixApiService, sharedPreferencesHelper, djiManager));
  }
}
