package ai.evtalix.aircontrol2

import ai.evtalix.msdk.MSDKConnectionActivity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController

/**
 * The base app's launcher: loads the feature module by starting its setup activity once, then
 * hosts the navigation graph of the module's screens, starting at the pilot screen.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivity(Intent(this, MSDKConnectionActivity::class.java))
        }
        setContentView(R.layout.activity_main)
    }

    /** Passes each key press (the RC's side buttons arrive as F1–F6) on to the screens, once while it is held. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A BACK that a page inside the screen takes (an enabled back callback, such as the settings drawer's page stack)
        // only goes back to the page before: the screens do not also get it. The pilot screen's drawer keeps its pages
        // when it closes; they take BACK only while it is open.
        val drawer = findViewById<DrawerLayout?>(ai.evtalix.msdk.R.id.root_view)
        val backTakenByPage = keyCode == KeyEvent.KEYCODE_BACK && onBackPressedDispatcher.hasEnabledCallbacks() &&
            drawer?.isDrawerOpen(GravityCompat.END) != false
        if (event?.repeatCount == 0 && !backTakenByPage) (application as EvtalixApplication).generatedComponent().evtalixButtonService().onButtonPressed(keyCode)
        // On the bare pilot screen BACK is the screen's own (it ends the flight): the activity does not also go back and
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.pilotFragment &&
            !backTakenByPage) return true
        return super.onKeyDown(keyCode, event)
    }
}
