/*
 * Exposes MSDKModule's application actions service method as a Dagger Factory. The Context, the
 * coroutine scope and the preferences helper are each taken from a Provider, read anew on every
 * get(). The static providesApplicationService performs the module call and throws on a null
 * result. Since this class caches nothing, each get() goes back to the module.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper;
import ai.evtalix.msdk.services.application.DJIApplicationActionsService;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Calls MSDKModule.providesApplicationService with its 3 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesApplicationServiceFactory implements Factory<DJIApplicationActionsService> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the CoroutineScope given to the service. Whether it is shared across calls is decided
   * by that provider's binding, not here.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<SharedPreferencesHelper> sharedPrefsHelperProvider;

  private MSDKModule_ProvidesApplicationServiceFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  @Override
  public DJIApplicationActionsService get() {
    // With Java's left-to-right argument evaluation, the context is resolved first, then the
    // coroutine scope, then the preferences helper, and only then is the module called.
    return providesApplicationService(module, contextProvider.get(), coroutineScopeProvider.get(), sharedPrefsHelperProvider.get());
  }

  /**
   * Instances come only from this method, because the constructor is private. It stores the
   * providers without reading them.
   */
  public static MSDKModule_ProvidesApplicationServiceFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider) {
    return new MSDKModule_ProvidesApplicationServiceFactory(module, contextProvider, coroutineScopeProvider, sharedPrefsHelperProvider);
  }

  /**
   * Callers that already have the context, scope and preferences helper can obtain the service
   * here without providers.
   */
  public static DJIApplicationActionsService providesApplicationService(MSDKModule instance,
      Context context, CoroutineScope coroutineScope, SharedPreferencesHelper sharedPrefsHelper) {
    // Throws a NullPointerException if the module hands back null, so get() either yields a
    // service or fails.
    return Preconditions.checkNotNullFromProvides(instance.providesApplicationService(context, coroutineScope, sharedPrefsHelper));
  }
}
