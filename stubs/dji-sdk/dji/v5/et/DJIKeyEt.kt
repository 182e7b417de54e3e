// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.et

import dji.sdk.keyvalue.key.DJIKey
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager

/** The key's current value, null when it holds none. */
@Suppress("UNCHECKED_CAST")
fun <R> DJIKey<R>.get(): R? = KeyManager.getInstance().valueOf(this) as R?

fun <P> DJIKey<P>.set(param: P, onSuccess: () -> Unit = {}, onFailure: (IDJIError) -> Unit = {}) {
    val succeeded = onSuccess
    val failed = onFailure
    KeyManager.getInstance().setValue(this, param, object : CommonCallbacks.CompletionCallback {
        override fun onSuccess() = succeeded()

        override fun onFailure(error: IDJIError) = failed(error)
    })
}

fun <R> DJIKey<R>.listen(holder: Any, getOnce: Boolean = false, onChange: (R?) -> Unit) =
    KeyManager.getInstance().listen(this, holder, getOnce) { _, newValue -> onChange(newValue) }

fun <R> DJIKey<R>.cancelListen(holder: Any) = KeyManager.getInstance().cancelListen(this, holder)
