/*
 * Dagger factory for MediaDownloadScreenViewModel. create wraps the two providers. Each get reads
 * both providers and passes the values to newInstance, download folder repository first.
 * newInstance calls the constructor. Because get ends in a constructor call, every get returns a
 * new view model, while the repositories are whatever the providers hand out.
 */
package ai.evtalix.msdk.features.media_library.components.download;

import ai.evtalix.msdk.features.media_library.components.download.repository.DownloadFolderRepository;
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds MediaDownloadScreenViewModel from the download folder and shared media repositories.
 */
public final class MediaDownloadScreenViewModel_Factory implements Factory<MediaDownloadScreenViewModel> {
  private final Provider<DownloadFolderRepository> downloadFolderRepositoryProvider;

  private final Provider<SharedMediaRepository> sharedMediaRepositoryProvider;

  private MediaDownloadScreenViewModel_Factory(
      Provider<DownloadFolderRepository> downloadFolderRepositoryProvider,
      Provider<SharedMediaRepository> sharedMediaRepositoryProvider) {
    this.downloadFolderRepositoryProvider = downloadFolderRepositoryProvider;
    this.sharedMediaRepositoryProvider = sharedMediaRepositoryProvider;
  }

  @Override
  public MediaDownloadScreenViewModel get() {
    return newInstance(downloadFolderRepositoryProvider.get(), sharedMediaRepositoryProvider.get());
  }

  /**
   * create only stores the providers; no provider is read until get.
   */
  public static MediaDownloadScreenViewModel_Factory create(
      Provider<DownloadFolderRepository> downloadFolderRepositoryProvider,
      Provider<SharedMediaRepository> sharedMediaRepositoryProvider) {
    return new MediaDownloadScreenViewModel_Factory(downloadFolderRepositoryProvider, sharedMediaRepositoryProvider);
  }

  /**
   * newInstance skips the providers, for callers that already hold both repositories.
   */
  public static MediaDownloadScreenViewModel newInstance(
      DownloadFolderRepository downloadFolderRepository,
      SharedMediaRepository sharedMediaRepository) {
    return new MediaDownloadScreenViewModel(downloadFolderRepository, sharedMediaRepository);
  }
}
