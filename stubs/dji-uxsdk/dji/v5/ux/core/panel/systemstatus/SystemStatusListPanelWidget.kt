// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.panel.systemstatus

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import dji.v5.ux.core.widget.systemstatus.SystemStatusWidget
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.PublishProcessor

/** The system status panel: a title row with a close button, then the status. */
class SystemStatusListPanelWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val closePresses = PublishProcessor.create<Any>()

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
        addView(LinearLayout(context).apply {
            addView(TextView(context).apply { text = "System status"; setTextColor(Color.WHITE) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context).apply {
                text = "✕"
                setTextColor(Color.WHITE)
                setPadding(16, 8, 16, 8)
                setOnClickListener { closePresses.onNext(Unit) }
            })
        })
        addView(SystemStatusWidget(context))
    }

    fun closeButtonPressed(): Flowable<Any> = closePresses.onBackpressureBuffer()
}
