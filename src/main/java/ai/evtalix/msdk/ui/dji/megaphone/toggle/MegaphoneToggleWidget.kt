/*
 * Shows a megaphone toggle button only while the payload on the UP port is connected and the
 * megaphone index has been set to UPSIDE. Taps are forwarded to onTogglePressed. On attach, the
 * model starts listening for the UP connection and MegaphoneManager is initialised.
 * reactToModelChanges then turns each connection change into a visibility change. A true value
 * triggers a chain that sets the index, shows the view and then switches the work mode to VOICE. A
 * failure in that chain hides the view and shows a toast. On detach, the model is cleaned up.
 */
package ai.evtalix.msdk.ui.dji.megaphone.toggle

import ai.evtalix.msdk.R

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.megaphone.MegaphoneIndex
import dji.v5.manager.aircraft.megaphone.MegaphoneManager
import dji.v5.manager.aircraft.megaphone.WorkMode
import dji.v5.utils.common.ThreadUtil
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.extension.showShortToast

class MegaphoneToggleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0): FrameLayoutWidget<Any?>(
    context,
    attrs,
) {
    private var megaphoneToggleButton: ImageView? = null
    internal var toggleRootView: ConstraintLayout? = null

    /**
     * Created on first access, so the model and its DataProcessor exist before both setup and the
     * reaction subscription use it.
     */
    private val widgetModel: MegaphoneToggleWidgetModel by lazy {
        MegaphoneToggleWidgetModel(
            DJISDKModel.getInstance(),
            ObservableInMemoryKeyedStore.getInstance()
        )
    }

    /**
     * Read at click time, so it can be assigned after inflation; while it is null, taps do
     * nothing.
     */
    var onTogglePressed: OnClickListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            widgetModel.setup()
        }
        // Runs on every attach, including in edit mode, unlike the model setup above.
        MegaphoneManager.getInstance().init()
    }

    override fun onDetachedFromWindow() {
        if (!isInEditMode) {
            widgetModel.cleanup()
        }
        super.onDetachedFromWindow()
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_megaphone_toggle, this)
        megaphoneToggleButton = findViewById(R.id.megaphoneToggle)
        toggleRootView = findViewById(R.id.toggleRootView)

        // The lambda looks up onTogglePressed on each click rather than capturing its value at
        // inflation.
        megaphoneToggleButton?.let { btn -> btn.setOnClickListener { view -> onTogglePressed?.onClick(view) } }
    }

    override fun reactToModelChanges() {
        addReaction(
            widgetModel.isUpPayloadConnected()
                .toFlowable()
                .observeOn(SchedulerProvider.ui())
                .subscribe { connected: Boolean ->
                    if (connected) {
                        // The work mode is only set after the index call succeeds. A failed index
                        // call never reaches setWorkModeToVoice.
                        widgetModel.setMegaphoneIndex(
                            MegaphoneIndex.UPSIDE,
                            object : CommonCallbacks.CompletionCallback {
                                override fun onSuccess() {
                                    toggleRootView?.visibility = View.VISIBLE
                                    setWorkModeToVoice()
                                }

                                override fun onFailure(djiError: IDJIError) {
                                    toggleRootView?.visibility = View.GONE
                                    // Posted through ThreadUtil because the SDK callback thread is
                                    // not guaranteed to be the UI thread.
                                    ThreadUtil.runOnUiThread {
                                        this@MegaphoneToggleWidget.showShortToast(
                                            this@MegaphoneToggleWidget.context.getString(ai.evtalix.aircontrol2.R.string.failed_to_set_megaphone_position)
                                        )
                                    }
                                }
                            }
                        )
                    } else {
                        // On disconnect the toggle is only hidden; no index or mode call is made,
                        // and the next true value repeats the whole chain.
                        toggleRootView?.visibility = View.GONE
                    }
                }
        )
    }

    /**
     * Public, so it can also be called on its own. Success does nothing, and failure only shows a
     * toast.
     */
    fun setWorkModeToVoice() {
        widgetModel.setMegaphoneMode(WorkMode.VOICE, object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {}
            override fun onFailure(djiError: IDJIError) {
                ThreadUtil.runOnUiThread {
                    showShortToast("Failed to initialize megaphone")
                }
            }
        })
    }

    companion object {
        private const val TAG = "MegaphoneToggleWidget"
    }
}
