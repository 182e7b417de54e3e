/*
 * A compound view that inflates a layout holding one SwitcherCell and passes that cell's checked
 * changes to at most one registered OnCheckChangedListener. The toggle can also be read or set
 * directly through its accessors.
 */
package ai.evtalix.msdk.ui.dji.rc_homepoint

import ai.evtalix.msdk.R
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dji.v5.ux.core.base.SwitcherCell

class RcHomePointFollow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    private val constantFollowToggle: SwitcherCell
    /**
     * Holds a single listener, and each call to setOnCheckChangedListener replaces the previous
     * one.
     */
    private var onCheckedChangeListener: OnCheckChangedListener? = null

    val isConstantFollowToggleChecked: Boolean
        get() = constantFollowToggle.isChecked

    init {
        inflate(
            context,
            R.layout.setting_menu_rc_homepoint_follow,
            this
        )

        // Must run after inflate, because the cell exists only once the layout is attached to this
        // view.
        constantFollowToggle = findViewById(R.id.setting_menu_rc_homepoint_follow)

        // Changes that happen before a listener is registered are dropped, not queued.
        constantFollowToggle.setOnCheckedChangedListener { widget, isChecked ->
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener!!.onCheckChanged(isChecked)
            }
        }
    }

    fun getConstantFollowToggle(): SwitcherCell {
        return constantFollowToggle
    }

    fun setConstantFollowToggle(isChecked: Boolean) {
        constantFollowToggle.isChecked = isChecked
    }

    fun setOnCheckChangedListener(listener: OnCheckChangedListener) {
        this.onCheckedChangeListener = listener
    }
}
