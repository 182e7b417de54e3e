/*
 * Exposes FlavorModule's warranty checker method as a Dagger Factory. It stores the module and
 * three Providers, and each get() reads all three providers and hands the values to the static
 * providesRaptorWarranty. That method calls the module and turns a null result into an exception.
 * This class stores no result, so every get() builds through the module again.
 */
package ai.evtalix.msdk.di;

import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker;
import ai.evtalix.aircontrol2.services.notificaiton.NotificationService;
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyRepository;
import ai.evtalix.msdk.managers.DJIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls FlavorModule.providesRaptorWarranty with its 3 providers resolved in the method's parameter
 * order. Unscoped itself; DaggerFeatureComponent wraps it in DoubleCheck.
 */
public final class FlavorModule_ProvidesRaptorWarrantyFactory implements Factory<WarrantyChecker> {
  private final FlavorModule module;

  /**
   * Supplies the warranty repository argument. It is resolved lazily inside get() rather than when
   * the factory is created.
   */
  private final Provider<WarrantyRepository> warrantyRepositoryProvider;

  private final Provider<DJIManager> djiManagerProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private FlavorModule_ProvidesRaptorWarrantyFactory(FlavorModule module,
      Provider<WarrantyRepository> warrantyRepositoryProvider,
      Provider<DJIManager> djiManagerProvider,
      Provider<NotificationService> notificationServiceProvider) {
    this.module = module;
    this.warrantyRepositoryProvider = warrantyRepositoryProvider;
    this.djiManagerProvider = djiManagerProvider;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public WarrantyChecker get() {
    // Java evaluates the arguments left to right: the warranty repository, then DJIManager, then
    // the notification service. All three are obtained before the module method runs.
    return providesRaptorWarranty(module, warrantyRepositoryProvider.get(), djiManagerProvider.get(), notificationServiceProvider.get());
  }

  /**
   * The sole creation path, since the constructor is private. It only stores the module and the
   * providers.
   */
  public static FlavorModule_ProvidesRaptorWarrantyFactory create(FlavorModule module,
      Provider<WarrantyRepository> warrantyRepositoryProvider,
      Provider<DJIManager> djiManagerProvider,
      Provider<NotificationService> notificationServiceProvider) {
    return new FlavorModule_ProvidesRaptorWarrantyFactory(module, warrantyRepositoryProvider, djiManagerProvider, notificationServiceProvider);
  }

  /**
   * Callers holding the three dependencies can invoke this without building a factory.
   */
  public static WarrantyChecker providesRaptorWarranty(FlavorModule instance,
      WarrantyRepository warrantyRepository, DJIManager djiManager,
      NotificationService notificationService) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back null, so a
    // returned checker is never null.
    return Preconditions.checkNotNullFromProvides(instance.providesRaptorWarranty(warrantyRepository, djiManager, notificationService));
  }
}
