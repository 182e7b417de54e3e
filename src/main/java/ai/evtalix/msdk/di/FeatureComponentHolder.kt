/*
 * Builds the FeatureComponent on first request and keeps it in a process-wide field, so every
 * caller shares one component and its singleton-scoped bindings.
 */
package ai.evtalix.msdk.di

import ai.evtalix.aircontrol2.di.FeatureEntryPoint
import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/**
 * Lazily builds the [FeatureComponent] from the app-level [FeatureEntryPoint], cached for the
 * process.
 */
object FeatureComponentHolder {
    private var component: FeatureComponent? = null

    fun get(applicationContext: Context): FeatureComponent {
        return component ?: run {
            // The entry point is read only once, when the component is first built.
            val entryPoint = EntryPointAccessors.fromApplication(
                applicationContext, FeatureEntryPoint::class.java
            )
            DaggerFeatureComponent.builder()
                .featureEntryPoint(entryPoint)
                .build()
                .also { component = it }
        }
    }
}
