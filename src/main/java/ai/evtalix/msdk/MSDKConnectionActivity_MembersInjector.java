/*
 * Fills MSDKConnectionActivity's dependencies from eight providers. create stores the providers.
 * injectMembers then calls get on each one, once per injection and in declaration order, and
 * passes each result to a matching static setter. Each setter assigns one activity field directly,
 * so a setter can also be called on its own to set a single field.
 */
package ai.evtalix.msdk;

import ai.evtalix.aircontrol2.feature.firmware_upgrade.FirmwareChecker;
import ai.evtalix.aircontrol2.feature.link_rc.LinkRcProvider;
import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker;
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore;
import ai.evtalix.common.drone.DeviceManager;
import ai.evtalix.common.drone.DroneActionManager;
import ai.evtalix.common.drone.DroneConnectionMonitor;
import ai.evtalix.common.drone.DroneTelemetryManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the eight @Inject fields of MSDKConnectionActivity. The static inject methods write the
 * public lateinit backing fields directly.
 */
public final class MSDKConnectionActivity_MembersInjector implements MembersInjector<MSDKConnectionActivity> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again; their
   * scoping decides whether two activities get the same instance.
   */
  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<DroneTelemetryManager> droneTelemetryManagerProvider;

  private final Provider<DroneActionManager> droneActionManagerProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DroneConnectionMonitor> droneConnectionMonitorProvider;

  private final Provider<WarrantyChecker> warrantyCheckerProvider;

  private final Provider<FirmwareChecker> firmwareCheckerProvider;

  private final Provider<LinkRcProvider> linkRcProviderProvider;

  /**
   * Private, so instances are made only through create.
   */
  private MSDKConnectionActivity_MembersInjector(
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<DroneTelemetryManager> droneTelemetryManagerProvider,
      Provider<DroneActionManager> droneActionManagerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<DroneConnectionMonitor> droneConnectionMonitorProvider,
      Provider<WarrantyChecker> warrantyCheckerProvider,
      Provider<FirmwareChecker> firmwareCheckerProvider,
      Provider<LinkRcProvider> linkRcProviderProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.droneTelemetryManagerProvider = droneTelemetryManagerProvider;
    this.droneActionManagerProvider = droneActionManagerProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.droneConnectionMonitorProvider = droneConnectionMonitorProvider;
    this.warrantyCheckerProvider = warrantyCheckerProvider;
    this.firmwareCheckerProvider = firmwareCheckerProvider;
    this.linkRcProviderProvider = linkRcProviderProvider;
  }

  /**
   * Argument order must match the constructor. All eight Provider types differ, so swapping two
   * arguments is a compile error rather than a silent mix-up.
   */
  public static MembersInjector<MSDKConnectionActivity> create(
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<DroneTelemetryManager> droneTelemetryManagerProvider,
      Provider<DroneActionManager> droneActionManagerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<DroneConnectionMonitor> droneConnectionMonitorProvider,
      Provider<WarrantyChecker> warrantyCheckerProvider,
      Provider<FirmwareChecker> firmwareCheckerProvider,
      Provider<LinkRcProvider> linkRcProviderProvider) {
    return new MSDKConnectionActivity_MembersInjector(settingsDataStoreProvider, droneTelemetryManagerProvider, droneActionManagerProvider, deviceManagerProvider, droneConnectionMonitorProvider, warrantyCheckerProvider, firmwareCheckerProvider, linkRcProviderProvider);
  }

  @Override
  public void injectMembers(MSDKConnectionActivity instance) {
    // If a provider throws, the fields after it in this sequence stay unassigned.
    injectSettingsDataStore(instance, settingsDataStoreProvider.get());
    injectDroneTelemetryManager(instance, droneTelemetryManagerProvider.get());
    injectDroneActionManager(instance, droneActionManagerProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    // The three managers injected around this line come from their own providers, not from the
    // StateFlows this monitor exposes.
    injectDroneConnectionMonitor(instance, droneConnectionMonitorProvider.get());
    injectWarrantyChecker(instance, warrantyCheckerProvider.get());
    injectFirmwareChecker(instance, firmwareCheckerProvider.get());
    injectLinkRcProvider(instance, linkRcProviderProvider.get());
  }

  public static void injectSettingsDataStore(MSDKConnectionActivity instance,
      SettingsDataStore settingsDataStore) {
    // A plain field write with no null check: whatever the provider returns is stored as is.
    instance.settingsDataStore = settingsDataStore;
  }

  public static void injectDroneTelemetryManager(MSDKConnectionActivity instance,
      DroneTelemetryManager droneTelemetryManager) {
    instance.droneTelemetryManager = droneTelemetryManager;
  }

  public static void injectDroneActionManager(MSDKConnectionActivity instance,
      DroneActionManager droneActionManager) {
    instance.droneActionManager = droneActionManager;
  }

  public static void injectDeviceManager(MSDKConnectionActivity instance,
      DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectDroneConnectionMonitor(MSDKConnectionActivity instance,
      DroneConnectionMonitor droneConnectionMonitor) {
    instance.droneConnectionMonitor = droneConnectionMonitor;
  }

  public static void injectWarrantyChecker(MSDKConnectionActivity instance,
      WarrantyChecker warrantyChecker) {
    instance.warrantyChecker = warrantyChecker;
  }

  public static void injectFirmwareChecker(MSDKConnectionActivity instance,
      FirmwareChecker firmwareChecker) {
    instance.firmwareChecker = firmwareChecker;
  }

  /**
   * Adding a dependency needs all of these in step: a provider field, a constructor and create
   * parameter, a line in injectMembers, and a setter like this one.
   */
  public static void injectLinkRcProvider(MSDKConnectionActivity instance,
      LinkRcProvider linkRcProvider) {
    instance.linkRcProvider = linkRcProvider;
  }
}
