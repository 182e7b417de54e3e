/*
 * Dagger factory for MediaPreviewViewModel. create stores the providers, get reads each provider
 * on every call and hands the values to newInstance, and newInstance calls the constructor. Each
 * get therefore builds a new view model around whatever instances the providers return.
 */
package ai.evtalix.msdk.features.media_library.components.preview;

import ai.evtalix.aircontrol2.AppDatabase;
import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepository;
import ai.evtalix.msdk.features.media_library.components.download.repository.DownloadFolderRepository;
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds MediaPreviewViewModel from four providers, in constructor order: album, download folder
 * and shared media repositories, then the database.
 */
public final class MediaPreviewViewModel_Factory implements Factory<MediaPreviewViewModel> {
  private final Provider<MediaAlbumRepository> mediaAlbumRepositoryProvider;

  private final Provider<DownloadFolderRepository> downloadFolderRepositoryProvider;

  private final Provider<SharedMediaRepository> sharedMediaRepositoryProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private MediaPreviewViewModel_Factory(Provider<MediaAlbumRepository> mediaAlbumRepositoryProvider,
      Provider<DownloadFolderRepository> downloadFolderRepositoryProvider,
      Provider<SharedMediaRepository> sharedMediaRepositoryProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.mediaAlbumRepositoryProvider = mediaAlbumRepositoryProvider;
    this.downloadFolderRepositoryProvider = downloadFolderRepositoryProvider;
    this.sharedMediaRepositoryProvider = sharedMediaRepositoryProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public MediaPreviewViewModel get() {
    // Every provider is read on every call; the factory caches none of the values.
    return newInstance(mediaAlbumRepositoryProvider.get(), downloadFolderRepositoryProvider.get(), sharedMediaRepositoryProvider.get(), appDatabaseProvider.get());
  }

  /**
   * create reads no provider; values are first taken at get.
   */
  public static MediaPreviewViewModel_Factory create(
      Provider<MediaAlbumRepository> mediaAlbumRepositoryProvider,
      Provider<DownloadFolderRepository> downloadFolderRepositoryProvider,
      Provider<SharedMediaRepository> sharedMediaRepositoryProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new MediaPreviewViewModel_Factory(mediaAlbumRepositoryProvider, downloadFolderRepositoryProvider, sharedMediaRepositoryProvider, appDatabaseProvider);
  }

  /**
   * newInstance builds directly from instances, for callers that already hold all four.
   */
  public static MediaPreviewViewModel newInstance(MediaAlbumRepository mediaAlbumRepository,
      DownloadFolderRepository downloadFolderRepository,
      SharedMediaRepository sharedMediaRepository, AppDatabase appDatabase) {
    return new MediaPreviewViewModel(mediaAlbumRepository, downloadFolderRepository, sharedMediaRepository, appDatabase);
  }
}
