package ai.evtalix.aircontrol2

import ai.evtalix.msdk.MSDKConnectionActivity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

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
}
