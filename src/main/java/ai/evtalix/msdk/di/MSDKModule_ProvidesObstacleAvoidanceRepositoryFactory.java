/*
 * Supplies an ObstacleAvoidanceRepository by resolving the DJIManager and a SettingsDataStore and
 * passing them to the module's providesObstacleAvoidanceRepository. The factory holds the module
 * and these two providers. get resolves both on every call, manager first, then delegates to the
 * static helper, which rejects a null repository.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore;
import ai.evtalix.msdk.managers.DJIManager;
import ai.evtalix.msdk.ui.dji.obstacle_settings.repository.ObstacleAvoidanceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesObstacleAvoidanceRepository with its 2 providers resolved in the
 * method's parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesObstacleAvoidanceRepositoryFactory implements Factory<ObstacleAvoidanceRepository> {
  private final MSDKModule module;

  private final Provider<DJIManager> djiManagerProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private MSDKModule_ProvidesObstacleAvoidanceRepositoryFactory(MSDKModule module,
      Provider<DJIManager> djiManagerProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.module = module;
    this.djiManagerProvider = djiManagerProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public ObstacleAvoidanceRepository get() {
    // Because both dependencies are fetched per call, a repeated get calls the module again rather
    // than returning an earlier repository.
    return providesObstacleAvoidanceRepository(module, djiManagerProvider.get(), settingsDataStoreProvider.get());
  }

  public static MSDKModule_ProvidesObstacleAvoidanceRepositoryFactory create(MSDKModule module,
      Provider<DJIManager> djiManagerProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    // No null checks are made on the module or the providers at this point.
    return new MSDKModule_ProvidesObstacleAvoidanceRepositoryFactory(module, djiManagerProvider, settingsDataStoreProvider);
  }

  public static ObstacleAvoidanceRepository providesObstacleAvoidanceRepository(MSDKModule instance,
      DJIManager djiManager, SettingsDataStore settingsDataStore) {
    // NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesObstacleAvoidanceRepository(djiManager, settingsDataStore));
  }
}
