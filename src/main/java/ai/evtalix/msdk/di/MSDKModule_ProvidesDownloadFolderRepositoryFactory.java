/*
 * Supplies a DownloadFolderRepository by resolving a Context, the AppDatabase and a
 * ScopedStorageService and passing them to the module's providesDownloadFolderRepository. The
 * factory holds only the module and the three providers. Every get resolves them afresh and calls
 * the module again, so any sharing is left to the providers and to whatever wraps this factory.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.AppDatabase;
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService;
import ai.evtalix.msdk.features.media_library.components.download.repository.DownloadFolderRepository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls MSDKModule.providesDownloadFolderRepository with its 3 providers resolved in the method's
 * parameter order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class MSDKModule_ProvidesDownloadFolderRepositoryFactory implements Factory<DownloadFolderRepository> {
  private final MSDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<ScopedStorageService> scopedStorageServiceProvider;

  private MSDKModule_ProvidesDownloadFolderRepositoryFactory(MSDKModule module,
      Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<ScopedStorageService> scopedStorageServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.scopedStorageServiceProvider = scopedStorageServiceProvider;
  }

  @Override
  public DownloadFolderRepository get() {
    // Arguments are evaluated left to right, so the context is resolved before the database and
    // the storage service. An exception from an earlier provider skips the later ones.
    return providesDownloadFolderRepository(module, contextProvider.get(), appDatabaseProvider.get(), scopedStorageServiceProvider.get());
  }

  public static MSDKModule_ProvidesDownloadFolderRepositoryFactory create(MSDKModule module,
      Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<ScopedStorageService> scopedStorageServiceProvider) {
    return new MSDKModule_ProvidesDownloadFolderRepositoryFactory(module, contextProvider, appDatabaseProvider, scopedStorageServiceProvider);
  }

  public static DownloadFolderRepository providesDownloadFolderRepository(MSDKModule instance,
      Context context, AppDatabase appDatabase, ScopedStorageService scopedStorageService) {
    // A null from the module method becomes a NullPointerException at this point instead of a null
    // dependency downstream.
    return Preconditions.checkNotNullFromProvides(instance.providesDownloadFolderRepository(context, appDatabase, scopedStorageService));
  }
}
