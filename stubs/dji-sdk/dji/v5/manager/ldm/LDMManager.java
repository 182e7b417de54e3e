// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.ldm;

import android.content.Context;

import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.common.ldm.LDMExemptModule;
import dji.v5.manager.interfaces.ILDMManager;

/** The LDM licence check stays in force: no licence is ever accepted, so LDM cannot be enabled. */
public class LDMManager implements ILDMManager {
    private static final LDMManager INSTANCE = new LDMManager();

    public static ILDMManager getInstance() { return INSTANCE; }

    @Override public boolean isLDMLicenseLoaded() { return false; }

    @Override public IDJIError loadLocalLDMLicenseContent(String licenseContent) {
        return IDJIError.of("LDM_LICENSE_INVALID", "The LDM licence was refused");
    }

    @Override public void enableLDM(Context context, CommonCallbacks.CompletionCallback callback, LDMExemptModule... exemptModules) {
        if (callback != null) callback.onFailure(IDJIError.of("LDM_LICENSE_NOT_LOADED", "No LDM licence is loaded"));
    }
}
