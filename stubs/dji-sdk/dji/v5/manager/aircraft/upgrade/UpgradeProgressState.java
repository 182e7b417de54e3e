// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.upgrade;

public enum UpgradeProgressState {
    INITIALIZING, TRANSFERRING, TRANSFER_FAILED, TRANSFER_SUCCESS, UPGRADING, UPGRADE_FAILED, UPGRADE_SUCCESS, TRANSFER_END, UNKNOWN
}
