/*
 * Adapts MSDKModule's Application method to Dagger's Factory interface. Each get() reads the
 * Context provider and passes the Context through the module, with a null result rejected.
 */
package ai.evtalix.msdk.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The Application is the application context itself, cast once; DaggerFeatureComponent caches it.
 */
public final class MSDKModule_ProvideApplicationFactory implements Factory<Application> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private MSDKModule_ProvideApplicationFactory(MSDKModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Application get() {
    // The Context is resolved on every call, and this class keeps no result of its own.
    return provideApplication(module, contextProvider.get());
  }

  public static MSDKModule_ProvideApplicationFactory create(MSDKModule module,
      Provider<Context> contextProvider) {
    return new MSDKModule_ProvideApplicationFactory(module, contextProvider);
  }

  public static Application provideApplication(MSDKModule instance, Context context) {
    // A null from the module becomes a NullPointerException here, so get() never returns a null
    // Application.
    return Preconditions.checkNotNullFromProvides(instance.provideApplication(context));
  }
}
