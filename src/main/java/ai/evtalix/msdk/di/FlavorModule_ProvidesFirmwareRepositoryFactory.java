/*
 * Adapts FlavorModule's firmware repository method to Dagger's Factory interface. The factory
 * keeps the module plus one Provider per dependency. Every get() call pulls a value from each
 * provider and passes them to the static providesFirmwareRepository, which calls the module and
 * rejects a null result. Nothing is cached in this class, so repeated get() calls run the module
 * method again each time.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.services.api.S3ApiService;
import ai.evtalix.aircontrol2.services.file_service.InternalStorageService;
import ai.evtalix.aircontrol2.services.s3.S3HelperService;
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper;
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls FlavorModule.providesFirmwareRepository with its 4 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class FlavorModule_ProvidesFirmwareRepositoryFactory implements Factory<FirmwareRepository> {
  /**
   * The module whose method builds the repository. It is stored as given, with no null check here.
   */
  private final FlavorModule module;

  private final Provider<SharedPreferencesHelper> sharedPrefsHelperProvider;

  private final Provider<S3ApiService> s3ApiServiceProvider;

  private final Provider<InternalStorageService> internalStorageServiceProvider;

  private final Provider<S3HelperService> s3HelperServiceProvider;

  private FlavorModule_ProvidesFirmwareRepositoryFactory(FlavorModule module,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider,
      Provider<S3ApiService> s3ApiServiceProvider,
      Provider<InternalStorageService> internalStorageServiceProvider,
      Provider<S3HelperService> s3HelperServiceProvider) {
    this.module = module;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    this.s3ApiServiceProvider = s3ApiServiceProvider;
    this.internalStorageServiceProvider = internalStorageServiceProvider;
    this.s3HelperServiceProvider = s3HelperServiceProvider;
  }

  @Override
  public FirmwareRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in the order shared
    // preferences, S3 API, internal storage, S3 helper before the module is called.
    return providesFirmwareRepository(module, sharedPrefsHelperProvider.get(), s3ApiServiceProvider.get(), internalStorageServiceProvider.get(), s3HelperServiceProvider.get());
  }

  /**
   * The only way to obtain the factory, since the constructor is private. It stores the providers
   * and resolves none of them.
   */
  public static FlavorModule_ProvidesFirmwareRepositoryFactory create(FlavorModule module,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider,
      Provider<S3ApiService> s3ApiServiceProvider,
      Provider<InternalStorageService> internalStorageServiceProvider,
      Provider<S3HelperService> s3HelperServiceProvider) {
    return new FlavorModule_ProvidesFirmwareRepositoryFactory(module, sharedPrefsHelperProvider, s3ApiServiceProvider, internalStorageServiceProvider, s3HelperServiceProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the repository without a factory
   * instance or any providers.
   */
  public static FirmwareRepository providesFirmwareRepository(FlavorModule instance,
      SharedPreferencesHelper sharedPrefsHelper, S3ApiService s3ApiService,
      InternalStorageService internalStorageService, S3HelperService s3HelperService) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // neither this method nor get() ever returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesFirmwareRepository(sharedPrefsHelper, s3ApiService, internalStorageService, s3HelperService));
  }
}
