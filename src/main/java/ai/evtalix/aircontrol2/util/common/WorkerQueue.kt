package ai.evtalix.aircontrol2.util.common

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs submitted tasks one at a time, in order, off the main thread. A failing task does not stop
 * the ones after it. [cancel] drops the waiting tasks and stops the running one; with
 * [restartAfterCancel] the queue then takes new tasks, otherwise it stays closed.
 */
class WorkerQueue(private val restartAfterCancel: Boolean) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var tasks = Channel<suspend () -> Unit>(Channel.UNLIMITED)
    private var worker = start()

    private fun start(): Job {
        val channel = tasks
        return scope.launch {
            for (task in channel) {
                try {
                    task()
                } catch (e: CancellationException) {
                    if (!isActive) throw e
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Synchronized
    fun submit(task: suspend () -> Unit) {
        tasks.trySend(task)
    }

    @Synchronized
    fun cancel() {
        tasks.cancel()
        worker.cancel()
        if (restartAfterCancel) {
            tasks = Channel(Channel.UNLIMITED)
            worker = start()
        }
    }
}
