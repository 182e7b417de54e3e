/*
 * Exposes FlavorModule's firmware checker method as a Dagger Factory. The firmware repository, the
 * DJIManager and the notification service each come from their own Provider, read afresh on every
 * get(). The static providesRaptorFirmware does the actual module call and null check. Two get()
 * calls invoke the module twice, because this class keeps no result.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.feature.firmware_upgrade.FirmwareChecker;
import ai.evtalix.aircontrol2.services.notificaiton.NotificationService;
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepository;
import ai.evtalix.msdk.managers.DJIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls FlavorModule.providesRaptorFirmware with its 3 providers resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class FlavorModule_ProvidesRaptorFirmwareFactory implements Factory<FirmwareChecker> {
  private final FlavorModule module;

  /**
   * Supplies the repository argument. It is resolved only inside get(), not at construction, so
   * its own dependencies are not built until a checker is requested.
   */
  private final Provider<FirmwareRepository> firmwareRepositoryProvider;

  private final Provider<DJIManager> djiManagerProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private FlavorModule_ProvidesRaptorFirmwareFactory(FlavorModule module,
      Provider<FirmwareRepository> firmwareRepositoryProvider,
      Provider<DJIManager> djiManagerProvider,
      Provider<NotificationService> notificationServiceProvider) {
    this.module = module;
    this.firmwareRepositoryProvider = firmwareRepositoryProvider;
    this.djiManagerProvider = djiManagerProvider;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public FirmwareChecker get() {
    // The arguments are evaluated left to right, so the repository provider runs first, then
    // DJIManager, then the notification service, and the module is called last.
    return providesRaptorFirmware(module, firmwareRepositoryProvider.get(), djiManagerProvider.get(), notificationServiceProvider.get());
  }

  /**
   * The constructor is private, so instances are made only here, and no provider is resolved yet.
   */
  public static FlavorModule_ProvidesRaptorFirmwareFactory create(FlavorModule module,
      Provider<FirmwareRepository> firmwareRepositoryProvider,
      Provider<DJIManager> djiManagerProvider,
      Provider<NotificationService> notificationServiceProvider) {
    return new FlavorModule_ProvidesRaptorFirmwareFactory(module, firmwareRepositoryProvider, djiManagerProvider, notificationServiceProvider);
  }

  /**
   * Usable directly when the three dependencies are already at hand, with no providers involved.
   */
  public static FirmwareChecker providesRaptorFirmware(FlavorModule instance,
      FirmwareRepository firmwareRepository, DJIManager djiManager,
      NotificationService notificationService) {
    // A null from the module becomes a NullPointerException here instead of flowing on to whoever
    // injects the checker.
    return Preconditions.checkNotNullFromProvides(instance.providesRaptorFirmware(firmwareRepository, djiManager, notificationService));
  }
}
