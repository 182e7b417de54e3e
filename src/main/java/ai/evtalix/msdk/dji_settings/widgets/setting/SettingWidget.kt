/*
 * A clickable settings row that inflates its layout and forwards taps on the whole view to a
 * listener supplied after construction; it keeps no model state to react to.
 */
package ai.evtalix.msdk.dji_settings.widgets.setting

import ai.evtalix.msdk.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget

class SettingWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayoutWidget<Boolean>(context, attrs, defStyleAttr) {

    private var listener: View.OnClickListener? = null

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.uxsdk_widget_setting, this)
        // Taps before setListener is called are dropped, because the listener is still null.
        setOnClickListener { listener?.onClick(this) }
    }

    override fun reactToModelChanges() {
        // Nothing to update
    }

    fun setListener(listener: View.OnClickListener) { this.listener = listener }

    override fun getIdealDimensionRatioString(): String? = null
}
