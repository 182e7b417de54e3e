/*
 * Keeps a flow of the presentation-category displays, filled at construction and rebuilt from
 * DisplayManager on every added, removed or changed callback. The listener is registered on the
 * main looper in init and is never unregistered, so callbacks arrive on the main thread for the
 * life of the object.
 */
package ai.evtalix.aircontrol2.services.external_display

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.Display
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Displays attached to the device that can show a presentation (e.g. HDMI out), kept up to date
 * as they are plugged in and out.
 */
@Singleton
class ExternalDisplayService @Inject constructor(
    @ApplicationContext context: Context
) : DisplayManager.DisplayListener {

    /**
     * This must be declared before _displays, because property initialisers run in order and
     * presentationDisplays() reads this field.
     */
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private val _displays = MutableStateFlow(presentationDisplays())
    val displays: StateFlow<List<Display>> = _displays.asStateFlow()

    init {
        displayManager.registerDisplayListener(this, Handler(Looper.getMainLooper()))
    }

    private fun presentationDisplays() =
        displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).toList()

    /**
     * Each callback rereads the whole list instead of using displayId, so the flow matches what
     * the system reports at that moment.
     */
    override fun onDisplayAdded(displayId: Int) {
        _displays.value = presentationDisplays()
    }

    override fun onDisplayRemoved(displayId: Int) {
        _displays.value = presentationDisplays()
    }

    override fun onDisplayChanged(displayId: Int) {
        _displays.value = presentationDisplays()
    }
}
