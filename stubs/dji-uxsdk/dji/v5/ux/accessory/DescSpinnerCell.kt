// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.accessory

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import dji.v5.ux.core.base.titleText

/**
 * A settings row with a title (android:text, or the summary text, which its callers set to the
 * row's label) and the selected entry. Clicking it lists the entries; the user's choice is reported to the
 * listeners, a choice made through select() is not.
 */
class DescSpinnerCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    private val selectedText = TextView(context)
    private val title = TextView(context)
    private val listeners = mutableListOf<OnItemSelectedListener>()
    private var entries = listOf<String>()

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(title.apply { text = context.titleText(attrs) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(selectedText)
        })
        setOnClickListener { if (isEnabled) showEntries() }
    }

    private fun showEntries() = PopupMenu(context, selectedText).apply {
        entries.forEachIndexed { index, entry -> menu.add(0, index, index, entry) }
        setOnMenuItemClickListener { item ->
            select(item.itemId)
            listeners.forEach { it.onItemSelected(item.itemId) }
            true
        }
    }.show()

    fun addOnItemSelectedListener(listener: OnItemSelectedListener) {
        listeners += listener
    }

    fun setEntries(entries: List<String>) {
        this.entries = entries
        selectedText.text = null
    }

    /** Shows entry [position]; a position with no entry (such as -1) shows none. */
    fun select(position: Int) {
        selectedText.text = entries.getOrNull(position)
    }

    fun setSummaryText(text: String) {
        title.text = text
    }
}
