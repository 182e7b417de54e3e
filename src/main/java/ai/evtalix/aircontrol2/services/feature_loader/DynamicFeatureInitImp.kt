package ai.evtalix.aircontrol2.services.feature_loader

import android.app.Activity
import android.content.Context

/**
 * Makes a dynamic feature's code and resources reachable from the context it is given. Play
 * Feature Delivery's split installer is not part of this build and the feature is built into the
 * app, so there is nothing to install and both calls return at once.
 */
object DynamicFeatureInitImp {
    fun initialize(context: Context) {}
    fun initializeActivity(activity: Activity) {}
}
