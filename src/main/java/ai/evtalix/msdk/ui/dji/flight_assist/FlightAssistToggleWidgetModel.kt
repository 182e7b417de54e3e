/*
 * Connects the toggle widget to an injected `VisionAssistanceRepository`. It exposes the
 * repository's vision-assistance StateFlow unchanged and forwards enable requests to the
 * repository on an IO coroutine. The setup and cleanup hooks are empty, so the state shown comes
 * only from the repository.
 */
package ai.evtalix.msdk.ui.dji.flight_assist

import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.models.VisionAssistanceState
import ai.evtalix.msdk.ui.dji.vision_direction.repository.VisionAssistanceRepository

import dji.v5.utils.common.ContextUtil
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class FlightAssistToggleWidgetModel(djiSdkModel: DJISDKModel, uxKeyManager: ObservableInMemoryKeyedStore) : WidgetModel(djiSdkModel, uxKeyManager) {

    companion object {
        private const val TAG = "HomeSetWidgetModel"
    }

    /**
     * This field is filled by the `inject` call in `init`, not by constructor injection.
     */
    @Inject
    lateinit var visionAssistanceRepository: VisionAssistanceRepository
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val visionAssistance: StateFlow<VisionAssistanceState>

    init {
        // Injection must run before the next line, because reading the lateinit repository before
        // it is set throws.
        FeatureComponentHolder.get(ContextUtil.getContext()).inject(this)

        visionAssistance = visionAssistanceRepository.visionAssistance
    }

    fun setVisionAssistanceEnabled(enabled: Boolean) {
        // The call returns before the write finishes, and its result reaches the UI only through
        // `visionAssistance`.
        coroutineScope.launch {
            visionAssistanceRepository.enableVisionAssistance(enabled)
        }
    }

    override fun inSetup() {
    }

    override fun inCleanup() {
    }

    sealed class ModelState

}
