/*
 * Supplies a TTSRepository by resolving a Context and a GoogleApiService and passing them to the
 * module's providesTTSRepository. create stores the module and both providers without resolving
 * them. get resolves them on every call, context first, and returns the module's result once it
 * has been checked for null.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.services.api.GoogleApiService;
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.repository.TTSRepository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesTTSRepository with its 2 providers resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesTTSRepositoryFactory implements Factory<TTSRepository> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GoogleApiService> googleApiServiceProvider;

  private MSDKModule_ProvidesTTSRepositoryFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<GoogleApiService> googleApiServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.googleApiServiceProvider = googleApiServiceProvider;
  }

  @Override
  public TTSRepository get() {
    // No result is cached here; a second call resolves both providers and invokes the module
    // again.
    return providesTTSRepository(module, contextProvider.get(), googleApiServiceProvider.get());
  }

  public static MSDKModule_ProvidesTTSRepositoryFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<GoogleApiService> googleApiServiceProvider) {
    return new MSDKModule_ProvidesTTSRepositoryFactory(module, contextProvider, googleApiServiceProvider);
  }

  public static TTSRepository providesTTSRepository(MSDKModule instance, Context context,
      GoogleApiService googleApiService) {
    // A null from the module method surfaces as a NullPointerException at this call.
    return Preconditions.checkNotNullFromProvides(instance.providesTTSRepository(context, googleApiService));
  }
}
