/*
 * Supplies the aircraft folder view model. create() wraps the media flight and shared media
 * repository providers, and get() resolves both and passes them to newInstance, which calls the
 * constructor directly.
 */
package ai.evtalix.msdk.features.media_library.components.aircraft_folder;

import ai.evtalix.msdk.features.media_library.components.aircraft_folder.repository.MediaFlightRepository;
import ai.evtalix.msdk.features.media_library.repository.SharedMediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds AircraftFolderViewModel from its two repository providers. Each get() call constructs a
 * new view model.
 */
public final class AircraftFolderViewModel_Factory implements Factory<AircraftFolderViewModel> {
  /**
   * Stored unresolved, so a repository is obtained only when get() runs, once per call.
   */
  private final Provider<MediaFlightRepository> mediaFlightRepositoryProvider;

  private final Provider<SharedMediaRepository> sharedMediaRepositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private AircraftFolderViewModel_Factory(
      Provider<MediaFlightRepository> mediaFlightRepositoryProvider,
      Provider<SharedMediaRepository> sharedMediaRepositoryProvider) {
    this.mediaFlightRepositoryProvider = mediaFlightRepositoryProvider;
    this.sharedMediaRepositoryProvider = sharedMediaRepositoryProvider;
  }

  @Override
  public AircraftFolderViewModel get() {
    // The flight repository is resolved before the shared one.
    return newInstance(mediaFlightRepositoryProvider.get(), sharedMediaRepositoryProvider.get());
  }

  public static AircraftFolderViewModel_Factory create(
      Provider<MediaFlightRepository> mediaFlightRepositoryProvider,
      Provider<SharedMediaRepository> sharedMediaRepositoryProvider) {
    return new AircraftFolderViewModel_Factory(mediaFlightRepositoryProvider, sharedMediaRepositoryProvider);
  }

  /**
   * Usable with repositories already in hand; the order, flight repository then shared repository,
   * follows the constructor.
   */
  public static AircraftFolderViewModel newInstance(MediaFlightRepository mediaFlightRepository,
      SharedMediaRepository sharedMediaRepository) {
    return new AircraftFolderViewModel(mediaFlightRepository, sharedMediaRepository);
  }
}
