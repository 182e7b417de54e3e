// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.upgrade;

public interface UpgradeInfoListener {
    void onUpdated(UpgradeInfo info);
}
