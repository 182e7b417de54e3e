/*
 * Exposes MSDKModule's custom button service method as a Dagger Factory. It keeps the module and
 * five Providers: the Context, the coroutine scope, the DJIManager, the preferences helper and the
 * Gson. Each get() pulls one value from each provider in that order and hands them to the static
 * provideDJIButtonServiceRepository. That method calls the module and rejects null. Nothing is
 * cached here, so each get() yields a new call into the module.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper;
import ai.evtalix.msdk.managers.DJIManager;
import ai.evtalix.msdk.services.dji_custom_buttons.DJICustomButtonService;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Calls MSDKModule.provideDJIButtonServiceRepository with its 5 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvideDJIButtonServiceRepositoryFactory implements Factory<DJICustomButtonService> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the CoroutineScope handed to the service. Whether repeated get() calls share one
   * scope depends on how this provider is bound, not on this class.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<DJIManager> djiManagerProvider;

  private final Provider<SharedPreferencesHelper> sharedPrefsHelperProvider;

  private final Provider<Gson> gsonProvider;

  private MSDKModule_ProvideDJIButtonServiceRepositoryFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DJIManager> djiManagerProvider,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.djiManagerProvider = djiManagerProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DJICustomButtonService get() {
    // Java evaluates arguments left to right, so the five providers are queried in declaration
    // order before the module method runs.
    return provideDJIButtonServiceRepository(module, contextProvider.get(), coroutineScopeProvider.get(), djiManagerProvider.get(), sharedPrefsHelperProvider.get(), gsonProvider.get());
  }

  /**
   * The only constructor path, since the constructor is private. It resolves nothing, so a
   * provider is first read when get() is called.
   */
  public static MSDKModule_ProvideDJIButtonServiceRepositoryFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DJIManager> djiManagerProvider,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider, Provider<Gson> gsonProvider) {
    return new MSDKModule_ProvideDJIButtonServiceRepositoryFactory(module, contextProvider, coroutineScopeProvider, djiManagerProvider, sharedPrefsHelperProvider, gsonProvider);
  }

  /**
   * Callers that already hold all five values can build the service directly through this method.
   */
  public static DJICustomButtonService provideDJIButtonServiceRepository(MSDKModule instance,
      Context context, CoroutineScope coroutineScope, DJIManager djiManager,
      SharedPreferencesHelper sharedPrefsHelper, Gson gson) {
    // checkNotNullFromProvides throws a NullPointerException if the module yields null, so a
    // returned service is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideDJIButtonServiceRepository(context, coroutineScope, djiManager, sharedPrefsHelper, gson));
  }
}
