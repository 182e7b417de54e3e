/*
 * Dagger factory that builds a VisionAssistanceRepository from a module instance and four
 * providers. The create method stores the providers without resolving them. Each get call resolves
 * all four and passes them to the static providesVisionAssistantRepository, which forwards them to
 * the module and rejects a null result.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper;
import ai.evtalix.msdk.managers.DJIManager;
import ai.evtalix.msdk.ui.dji.vision_direction.repository.VisionAssistanceRepository;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesVisionAssistantRepository with its 4 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesVisionAssistantRepositoryFactory implements Factory<VisionAssistanceRepository> {
  /**
   * The module instance whose provides method is called on every get.
   */
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DJIManager> djiManagerProvider;

  private final Provider<SharedPreferencesHelper> sharedPrefsHelperProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Private, so instances are made only through create.
   */
  private MSDKModule_ProvidesVisionAssistantRepositoryFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<DJIManager> djiManagerProvider,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.djiManagerProvider = djiManagerProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public VisionAssistanceRepository get() {
    // Nothing is cached here, so each get call resolves every provider again and calls the module
    // method again.
    return providesVisionAssistantRepository(module, contextProvider.get(), djiManagerProvider.get(), sharedPrefsHelperProvider.get(), gsonProvider.get());
  }

  public static MSDKModule_ProvidesVisionAssistantRepositoryFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<DJIManager> djiManagerProvider,
      Provider<SharedPreferencesHelper> sharedPrefsHelperProvider, Provider<Gson> gsonProvider) {
    return new MSDKModule_ProvidesVisionAssistantRepositoryFactory(module, contextProvider, djiManagerProvider, sharedPrefsHelperProvider, gsonProvider);
  }

  /**
   * Static, so a caller that already holds resolved values can build the repository without a
   * factory instance.
   */
  public static VisionAssistanceRepository providesVisionAssistantRepository(MSDKModule instance,
      Context context, DJIManager djiManager, SharedPreferencesHelper sharedPrefsHelper,
      Gson gson) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesVisionAssistantRepository(context, djiManager, sharedPrefsHelper, gson));
  }
}
