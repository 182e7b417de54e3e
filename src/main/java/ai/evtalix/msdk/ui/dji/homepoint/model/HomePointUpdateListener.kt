/*
 * Callback that receives the home point option a user picked.
 */
package ai.evtalix.msdk.ui.dji.homepoint.model

interface HomePointUpdateListener {
    fun onUpdate(option: HomePointOption)
}
