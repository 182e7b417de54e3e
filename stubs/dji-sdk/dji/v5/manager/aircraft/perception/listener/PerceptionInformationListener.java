// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.perception.listener;

import dji.v5.manager.aircraft.perception.data.PerceptionInfo;

public interface PerceptionInformationListener {
    void onUpdate(PerceptionInfo info);
}
