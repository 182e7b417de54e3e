// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.training.simulatorcontrol

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.PublishProcessor

/** The simulator panel (plain form); reports each change of its visibility. */
class SimulatorControlWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    sealed class UIState {
        class VisibilityUpdated(val isVisible: Boolean) : UIState()
    }

    // Nullable: the super constructor may set the visibility before this field is initialized.
    private val uiStates: PublishProcessor<UIState>? = PublishProcessor.create()

    val uiStateUpdates: Flowable<UIState>
        get() = uiStates!!.onBackpressureBuffer()

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        uiStates?.onNext(UIState.VisibilityUpdated(visibility == VISIBLE))
    }
}
