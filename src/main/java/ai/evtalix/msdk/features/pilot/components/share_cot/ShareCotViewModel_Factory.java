package ai.evtalix.msdk.features.pilot.components.share_cot;

import dagger.internal.Factory;

/**
 * ShareCotViewModel has no dependencies, so one stateless factory instance serves every create()
 * call.
 */
public final class ShareCotViewModel_Factory implements Factory<ShareCotViewModel> {
  @Override
  public ShareCotViewModel get() {
    return newInstance();
  }

  public static ShareCotViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareCotViewModel newInstance() {
    return new ShareCotViewModel();
  }

  private static final class InstanceHolder {
    private static final ShareCotViewModel_Factory INSTANCE = new ShareCotViewModel_Factory();
  }
}
