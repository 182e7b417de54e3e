/*
 * Supplies the album view model. create() wraps the album and shared media repository providers,
 * and get() resolves both and then calls newInstance, which only invokes the constructor.
 */
package ai.evtalix.msdk.features.media_library.components.album;

import ai.evtalix.msdk.features.media_library.components.album.repository.MediaAlbumRepository;
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds AlbumViewModel from its two repository providers. Each get() call constructs a new view
 * model.
 */
public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  /**
   * Providers are held rather than repositories, so nothing is obtained until get() runs.
   */
  private final Provider<MediaAlbumRepository> mediaAlbumRepositoryProvider;

  private final Provider<SharedMediaRepository> sharedMediaRepositoryProvider;

  /**
   * Private; create() is the entry point.
   */
  private AlbumViewModel_Factory(Provider<MediaAlbumRepository> mediaAlbumRepositoryProvider,
      Provider<SharedMediaRepository> sharedMediaRepositoryProvider) {
    this.mediaAlbumRepositoryProvider = mediaAlbumRepositoryProvider;
    this.sharedMediaRepositoryProvider = sharedMediaRepositoryProvider;
  }

  @Override
  public AlbumViewModel get() {
    // Both providers are asked again on every call, the album repository first.
    return newInstance(mediaAlbumRepositoryProvider.get(), sharedMediaRepositoryProvider.get());
  }

  public static AlbumViewModel_Factory create(
      Provider<MediaAlbumRepository> mediaAlbumRepositoryProvider,
      Provider<SharedMediaRepository> sharedMediaRepositoryProvider) {
    return new AlbumViewModel_Factory(mediaAlbumRepositoryProvider, sharedMediaRepositoryProvider);
  }

  /**
   * Lets a caller pass repositories it already has, in constructor order.
   */
  public static AlbumViewModel newInstance(MediaAlbumRepository mediaAlbumRepository,
      SharedMediaRepository sharedMediaRepository) {
    return new AlbumViewModel(mediaAlbumRepository, sharedMediaRepository);
  }
}
