// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

/** A row of segments (its child views); clicking one selects it and reports its id. */
class SegmentedButtonGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnCheckedChangedListener {
        fun onCheckedChanged(checkedId: Int)
    }

    private var listener: OnCheckedChangedListener? = null

    fun setOnCheckedChangedListener(listener: OnCheckedChangedListener?) {
        this.listener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (childCount == 1) child.isSelected = true
        child.setOnClickListener { check(it) }
    }

    private fun check(segment: View) {
        for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i) === segment
        listener?.onCheckedChanged(segment.id)
    }
}

/** Text with a dark outline so it reads over video. */
class StrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        setShadowLayer(3f, 0f, 0f, Color.BLACK)
    }
}
