// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.megaphone;

public interface MegaphoneInfoListener {
    void onUpdateMegaphoneInfo(MegaphoneInfo info);
}
