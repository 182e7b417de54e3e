package ai.evtalix.msdk.ui.dji.segmented_button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row of segments (its child views), one of them selected. Clicking a segment, or [check] with its
 * id, selects it and tells the listener the segment's id.
 */
class SegmentedButtonGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnCheckedChangedListener {
        fun onCheckedChanged(checkedId: Int)
    }

    private var listener: OnCheckedChangedListener? = null

    fun setOnCheckedChangedListener(listener: OnCheckedChangedListener?) {
        this.listener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { check(it.id) }
    }

    fun check(id: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i).id == id
        listener?.onCheckedChanged(id)
    }
}
