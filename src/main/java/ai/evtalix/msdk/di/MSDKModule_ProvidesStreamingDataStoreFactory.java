/*
 * Supplies a PilotStreamingDataStore by resolving a Context and a Gson instance and passing them
 * to the module's providesStreamingDataStore. The factory holds the module and the two providers.
 * get resolves both on each call and returns the module's result after a null check.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStore;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesStreamingDataStore with its 2 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesStreamingDataStoreFactory implements Factory<PilotStreamingDataStore> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private MSDKModule_ProvidesStreamingDataStoreFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PilotStreamingDataStore get() {
    // Context is resolved before Gson, following the module method's parameter order, and each
    // call asks the module for a store again.
    return providesStreamingDataStore(module, contextProvider.get(), gsonProvider.get());
  }

  public static MSDKModule_ProvidesStreamingDataStoreFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new MSDKModule_ProvidesStreamingDataStoreFactory(module, contextProvider, gsonProvider);
  }

  public static PilotStreamingDataStore providesStreamingDataStore(MSDKModule instance,
      Context context, Gson gson) {
    // Throws NullPointerException rather than returning a null store.
    return Preconditions.checkNotNullFromProvides(instance.providesStreamingDataStore(context, gson));
  }
}
