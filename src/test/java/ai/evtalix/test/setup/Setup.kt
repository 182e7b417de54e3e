package ai.evtalix.test.setup

import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.di.ApplicationComponent
import ai.evtalix.msdk.features.pilot.PilotFragment
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files

/** Shared setup of the connection/managers tests. */
object Setup {
    val app get() = RuntimeEnvironment.getApplication() as EvtalixApplication

    /** The base app's component: the monitor, preferences and services the module reads. */
    val entry: ApplicationComponent get() = app.generatedComponent()

    /** The DJI manager the pilot screen's view model holds. */
    val MainActivity.djiManager: DJIManager get() = (screen() as PilotFragment).viewModel.djiManager

    /** Waits (running the main looper) until [ok] holds, else fails with [what]. */
    fun await(what: String, timeoutMs: Long = 30_000, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!ok()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out: $what")
            Program.idle()
            Thread.sleep(20)
        }
    }

    /** Lets background work run for [ms], for checks that something does NOT happen. */
    fun settle(ms: Long = 500) {
        Thread.sleep(ms)
        Program.idle()
    }

    /**
     * Runs [block] with java.io.tmpdir in a fresh folder, so the stand-in's flight record folder
     * (under the temp dir) is this test's own.
     */
    fun <T> withOwnTempDir(block: (File) -> T): T {
        val old = System.getProperty("java.io.tmpdir")
        val dir = Files.createTempDirectory("setup").toFile()
        System.setProperty("java.io.tmpdir", dir.path)
        return try { block(dir) } finally {
            System.setProperty("java.io.tmpdir", old)
            dir.deleteRecursively()
        }
    }
}
