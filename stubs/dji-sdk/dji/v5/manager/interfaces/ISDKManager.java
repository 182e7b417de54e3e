// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.interfaces;

import android.content.Context;

public interface ISDKManager {
    void init(Context context, SDKManagerCallback callback);

    void registerApp();

    void destroy();
}
