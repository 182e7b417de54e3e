/*
 * Inflates a compact indicator layout and reacts to no model data. Its only behavior is exposing
 * the dropdown image's click, which CollapsableHSIWidget uses to request MINIMIZED.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi

import ai.evtalix.msdk.R

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import dji.v5.ux.core.base.widget.ConstraintLayoutWidget

class CompactHSIWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayoutWidget<Any>(context, attrs) {

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_compact_hsi, this)
    }

    override fun reactToModelChanges() {

    }

    fun setDropdownClickListener(listener: View.OnClickListener) {
        // The image is looked up on every call, so this works only after initView has inflated the
        // layout.
        this.findViewById<ImageView>(R.id.dropdownImageView).setOnClickListener(listener)
    }
}
