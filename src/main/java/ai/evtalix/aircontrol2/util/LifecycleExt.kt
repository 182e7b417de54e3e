package ai.evtalix.aircontrol2.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] now and cancels it when [owner] next reaches ON_PAUSE, so work started in
 * onResume stops in onPause. Must be called on the main thread; the observer is removed there too,
 * whichever thread the job ends on.
 */
fun CoroutineScope.launchUntilPaused(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job {
    val job = launch(block = block)
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_PAUSE) job.cancel()
    }
    owner.lifecycle.addObserver(observer)
    job.invokeOnCompletion { Handler(Looper.getMainLooper()).post { owner.lifecycle.removeObserver(observer) } }
    return job
}

@JvmName("launchUntilPausedIn")
fun launchUntilPaused(scope: CoroutineScope, owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) =
    scope.launchUntilPaused(owner, block)
