// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.base;

import dji.sdk.keyvalue.key.DJIKey;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import io.reactivex.rxjava3.core.Completable;

/** The widgets' access to the aircraft's keys. */
public final class DJISDKModel {
    private static final DJISDKModel INSTANCE = new DJISDKModel();

    private DJISDKModel() {
    }

    public static DJISDKModel getInstance() {
        return INSTANCE;
    }

    /** Writes the key when subscribed; fails with the SDK's error description. */
    public <T> Completable setValue(DJIKey<T> key, T value) {
        return Completable.create(emitter -> KeyManager.getInstance().setValue(key, value, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {
                emitter.onComplete();
            }

            @Override
            public void onFailure(IDJIError error) {
                emitter.tryOnError(new IllegalStateException(error.description()));
            }
        }));
    }
}
