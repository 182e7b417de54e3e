/*
 * Dagger members injector for FlycMenuFragment: injectMembers resolves the DJIManager provider and
 * writes the value through injectDjiManager, which assigns the field directly.
 */
package ai.evtalix.msdk.features.dji_settings.fragment;

import ai.evtalix.msdk.managers.DJIManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the @Inject djiManager field of FlycMenuFragment, a public lateinit backing field.
 */
public final class FlycMenuFragment_MembersInjector implements MembersInjector<FlycMenuFragment> {
  private final Provider<DJIManager> djiManagerProvider;

  private FlycMenuFragment_MembersInjector(Provider<DJIManager> djiManagerProvider) {
    this.djiManagerProvider = djiManagerProvider;
  }

  public static MembersInjector<FlycMenuFragment> create(Provider<DJIManager> djiManagerProvider) {
    return new FlycMenuFragment_MembersInjector(djiManagerProvider);
  }

  @Override
  public void injectMembers(FlycMenuFragment instance) {
    // The provider is resolved again on every injection, so the provider alone decides whether
    // fragments share one manager.
    injectDjiManager(instance, djiManagerProvider.get());
  }

  public static void injectDjiManager(FlycMenuFragment instance, DJIManager djiManager) {
    instance.djiManager = djiManager;
  }
}
