/*
 * Shows queued dialogs one at a time over whichever FragmentActivity is resumed, tracking that
 * activity through application lifecycle callbacks. addNotification enqueues on the main thread
 * and calls showNext. showNext shows the head of the queue only when an activity is held, no
 * dialog is marked as showing and the fragment state is not saved. A fragment callback on that
 * activity clears showingTag when the shown dialog is destroyed, then pulls the next event. All of
 * this state is touched only on the main thread.
 */
package ai.evtalix.aircontrol2.services.notificaiton

import ai.evtalix.aircontrol2.services.dialog.DialogServiceBase
import ai.evtalix.aircontrol2.services.notificaiton.model.NotificationEvent
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queues dialogs and shows them one at a time over the resumed activity. Events wait while no
 * activity is resumed; the next one is shown when the current dialog goes away. An event whose tag
 * is already queued or showing is dropped.
 */
@Singleton
class NotificationService @Inject constructor(
    @ApplicationContext context: Context
) : Application.ActivityLifecycleCallbacks {

    /**
     * Pending events, kept in arrival order.
     */
    private val queue = ArrayDeque<NotificationEvent>()
    private var activity: FragmentActivity? = null
    /**
     * Tag of the dialog on screen, or null; while it is set, showNext does nothing.
     */
    private var showingTag: String? = null

    private val dialogCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            // Only the destruction of the tracked dialog counts; other dialogs with different tags
            // leave the queue waiting.
            if (f is DialogServiceBase && f.tag == showingTag) {
                showingTag = null
                showNext()
            }
        }
    }

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    /**
     * Switches to Main so the queue and the fragment transaction run on the UI thread. For
     * example, adding tag "gps" twice while the first is still waiting keeps one entry.
     */
    suspend fun addNotification(event: NotificationEvent) = withContext(Dispatchers.Main) {
        if (event.tag != showingTag && queue.none { it.tag == event.tag }) {
            queue.addLast(event)
            showNext()
        }
    }

    private fun showNext() {
        val fragmentManager = activity?.supportFragmentManager ?: return
        // With the state saved, show() would throw, so the event stays queued until the next
        // resume.
        if (showingTag != null || fragmentManager.isStateSaved) return
        val event = queue.removeFirstOrNull() ?: return
        showingTag = event.tag
        // The dialog is built by reflection through its no-argument constructor. showingTag is set
        // before show, so onFragmentDestroyed can match the tag.
        event.dialog.getDeclaredConstructor().newInstance().show(fragmentManager, event.tag)
    }

    override fun onActivityResumed(activity: Activity) {
        val fragmentActivity = activity as? FragmentActivity ?: return
        this.activity = fragmentActivity
        val fragmentManager = fragmentActivity.supportFragmentManager
        // With false, only fragments directly in this manager are watched, which is where show()
        // adds the dialog.
        fragmentManager.registerFragmentLifecycleCallbacks(dialogCallbacks, false)
        // A dialog that went away while no activity was watched (or went with its activity).
        if (showingTag != null && fragmentManager.findFragmentByTag(showingTag) == null) {
            showingTag = null
        }
        showNext()
    }

    override fun onActivityPaused(activity: Activity) {
        // Only the held activity is released; a pause of any other activity leaves the current
        // reference in place.
        if (this.activity !== activity) return
        this.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(dialogCallbacks)
        // With no activity held, showNext returns at once and events wait for the next resume.
        this.activity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
