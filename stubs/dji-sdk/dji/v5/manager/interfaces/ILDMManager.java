// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.interfaces;

import android.content.Context;

import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.common.ldm.LDMExemptModule;

/** Local data mode (LDM): the SDK works without network access, which takes an LDM licence. */
public interface ILDMManager {
    boolean isLDMLicenseLoaded();

    /** Loads a licence; answers null when it was accepted, else the error. */
    IDJIError loadLocalLDMLicenseContent(String licenseContent);

    void enableLDM(Context context, CommonCallbacks.CompletionCallback callback, LDMExemptModule... exemptModules);
}
