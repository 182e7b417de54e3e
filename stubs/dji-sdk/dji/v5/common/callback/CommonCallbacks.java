// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.callback;

import dji.v5.common.error.IDJIError;

/** The callbacks every asynchronous SDK call ends in. */
public class CommonCallbacks {
    public interface CompletionCallback {
        void onSuccess();

        void onFailure(IDJIError error);
    }

    public interface CompletionCallbackWithParam<T> {
        void onSuccess(T t);

        void onFailure(IDJIError error);
    }

    public interface CompletionCallbackWithProgress<T> {
        void onProgressUpdate(T progress);

        void onSuccess();

        void onFailure(IDJIError error);
    }

    /** Told each change of a key's value: the value before and the value now (null: unknown). */
    public interface KeyListener<T> {
        void onValueChange(T oldValue, T newValue);
    }
}
