package ai.evtalix.aircontrol2

import ai.evtalix.aircontrol2.di.ApplicationComponent
import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import android.app.Application
import dagger.hilt.internal.GeneratedComponentManager
import signin.SignIn

/**
 * The base app's application: holds the singleton component that Hilt's entry points
 * (`EntryPointAccessors.fromApplication`) read.
 */
class EvtalixApplication : Application(), GeneratedComponentManager<ApplicationComponent> {

    private val component by lazy { ApplicationComponent(this) }

    override fun generatedComponent(): ApplicationComponent = component

    override fun onCreate() {
        super.onCreate()
        UIUtils.setAppContext(this)
        SignIn.signIn(component.accountRepository())
    }
}
