package ai.evtalix.aircontrol2.feature.smartcam.model

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lets views outside the injected graph (the video presentation) reach the smartcam repository.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SmartcamEntryPoint {
    fun smartcamRepository(): SmartcamRepository
}
