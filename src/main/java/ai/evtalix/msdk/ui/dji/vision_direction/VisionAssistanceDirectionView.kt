/*
 * A compound view inflates a layout of four direction chevrons, a lock icon, two direction labels
 * and a minimize button, and forwards taps to a single VisionChangeListener. A tap on a chevron
 * becomes VisionAssistanceData with SELECT, and a long press gives SELECT_AND_LOCK. The view does
 * not change its own display on a tap, so the owner must call setSelectedDirection and
 * setLockDirection to show the resulting state. setRange hides chevrons that are not allowed.
 * setIsFullscreen switches the margins, lock icon size, label and minimize button between the
 * fullscreen and minimized looks.
 */
package ai.evtalix.msdk.ui.dji.vision_direction

import ai.evtalix.aircontrol2.ui.widgets.OutlineSpan
import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionAction
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionAssistanceData
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionChangeListener
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionDirection
import ai.evtalix.msdk.ui.dji.vision_direction.model.getString
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP

class VisionAssistanceDirectionView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    companion object {
        private const val TAG = "VisionAssistanceDirecti"
    }

    private lateinit var rootVisionLayout: ConstraintLayout
    private lateinit var visionAssistanceGroup: ConstraintLayout
    private lateinit var northImageView: ImageView
    private lateinit var southImageView: ImageView
    private lateinit var eastImageView: ImageView
    private lateinit var westImageView: ImageView
    private lateinit var lockImageView: ImageView
    private lateinit var minimizedDirectionTextView: TextView
    private lateinit var maximizedDirectionTextView: TextView
    private lateinit var minimizeStreamImageView: ImageView

    /**
     * Only one listener is kept and setVisionChangeListener replaces it. Taps that arrive before
     * any listener is set are dropped by the safe call.
     */
    private var listener: VisionChangeListener? = null

    init {
        // Inflating into this view must come first, because every findViewById below looks up
        // children of the inflated layout.
        inflate(context, R.layout.layout_vision_assistance, this)
        rootVisionLayout = findViewById(R.id.rootVisionLayout)
        visionAssistanceGroup = findViewById(R.id.visionAssistanceLayout)
        northImageView = findViewById(R.id.northChevron)
        southImageView = findViewById(R.id.southChevron)
        eastImageView = findViewById(R.id.eastChevron)
        westImageView = findViewById(R.id.westChevron)
        lockImageView = findViewById(R.id.lockIcon)
        minimizedDirectionTextView = findViewById(R.id.minimizedDirectionText)
        maximizedDirectionTextView = findViewById(R.id.maximizedDirectionText)
        minimizeStreamImageView = findViewById(R.id.minimizeStreamButton)

        minimizeStreamImageView.setOnClickListener {
            listener?.onMinimizeStream()
        }

        northImageView.setOnClickListener {
            handleClick(VisionDirection.Top, false)
        }
        // Returning true consumes the long press, so Android does not also deliver an ordinary
        // click when the finger lifts and the listener gets one event.
        northImageView.setOnLongClickListener {
            handleClick(VisionDirection.Top, true)
            true
        }

        southImageView.setOnClickListener {
            handleClick(VisionDirection.Bottom, false)
        }
        southImageView.setOnLongClickListener {
            handleClick(VisionDirection.Bottom, true)
            true
        }

        eastImageView.setOnClickListener {
            handleClick(VisionDirection.Right, false)
        }
        eastImageView.setOnLongClickListener {
            handleClick(VisionDirection.Right, true)
            true
        }

        westImageView.setOnClickListener {
            handleClick(VisionDirection.Left, false)
        }
        westImageView.setOnLongClickListener {
            handleClick(VisionDirection.Left, true)
            true
        }
    }

    /**
     * Maps the kind of press to an action. For example, a long press on the west chevron sends
     * (Left, SELECT_AND_LOCK) and a short tap on it sends (Left, SELECT).
     */
    private fun handleClick(direction: VisionDirection, isLongClick: Boolean) {
        listener?.onVisionChange(
            VisionAssistanceData(
                direction,
                if (isLongClick) VisionAction.SELECT_AND_LOCK else VisionAction.SELECT
            )
        )
    }

    fun setVisionChangeListener(listener: VisionChangeListener) {
        this.listener = listener
    }

    /**
     * Each chevron is set explicitly to its selected or unselected image, so an earlier selection
     * is always cleared. Passing None leaves all four unselected.
     */
    fun setSelectedDirection(direction: VisionDirection) {
        if (direction == VisionDirection.Top) {
            northImageView.setImageResource(R.drawable.vision_assist_up_selected)
        } else {
            northImageView.setImageResource(R.drawable.vision_assist_up_unselected)
        }
        if (direction == VisionDirection.Bottom) {
            southImageView.setImageResource(R.drawable.vision_assist_down_selected)
        } else {
            southImageView.setImageResource(R.drawable.vision_assist_down_unselected)
        }
        if (direction == VisionDirection.Right) {
            eastImageView.setImageResource(R.drawable.vision_assist_right_selected)
        } else {
            eastImageView.setImageResource(R.drawable.vision_assist_right_unselected)
        }
        if (direction == VisionDirection.Left) {
            westImageView.setImageResource(R.drawable.vision_assist_left_selected)
        } else {
            westImageView.setImageResource(R.drawable.vision_assist_left_unselected)
        }
    }

    /**
     * The lock icon is hidden first, so null or None leaves it hidden and keeps its old
     * constraints. Any other direction moves the icon next to that chevron and shows it again.
     */
    fun setLockDirection(direction: VisionDirection?) {
        val set = ConstraintSet()
        // The set is cloned from the group that applyTo later rewrites, so the constraints of the
        // other children survive. An empty ConstraintSet would wipe them.
        set.clone(visionAssistanceGroup)

        lockImageView.visibility = View.GONE
        if (direction != VisionDirection.None && direction != null) {
            // All four anchors are cleared so that the anchors of an earlier lock position cannot
            // conflict with the new ones. For example, a leftover TOP from Top combined with a new
            // BOTTOM from Bottom would stretch the icon between the two chevrons.
            set.clear(lockImageView.id, TOP)
            set.clear(lockImageView.id, BOTTOM)
            set.clear(lockImageView.id, START)
            set.clear(lockImageView.id, END)

            // Place the lock icon just inside the chevron of the locked direction
            when (direction) {
                VisionDirection.Top -> {
                    set.connect(lockImageView.id, TOP, northImageView.id, BOTTOM)
                    set.connect(lockImageView.id, START, northImageView.id, START)
                    set.connect(lockImageView.id, END, northImageView.id, END)
                }
                VisionDirection.Bottom -> {
                    set.connect(lockImageView.id, BOTTOM, southImageView.id, TOP)
                    set.connect(lockImageView.id, START, southImageView.id, START)
                    set.connect(lockImageView.id, END, southImageView.id, END)
                }
                VisionDirection.Right -> {
                    set.connect(lockImageView.id, END, eastImageView.id, START)
                    set.connect(lockImageView.id, TOP, eastImageView.id, TOP)
                    set.connect(lockImageView.id, BOTTOM, eastImageView.id, BOTTOM)
                }
                VisionDirection.Left -> {
                    set.connect(lockImageView.id, START, westImageView.id, END)
                    set.connect(lockImageView.id, TOP, westImageView.id, TOP)
                    set.connect(lockImageView.id, BOTTOM, westImageView.id, BOTTOM)
                }
                // Not reached because the check above excludes None.
                VisionDirection.None -> {}
            }
            set.applyTo(visionAssistanceGroup)
            // The icon is shown only after the new constraints are applied, so it never appears at
            // its previous position.
            lockImageView.visibility = View.VISIBLE

        }
    }

    /**
     * Every one of the four fixed directions gets a state on each call, so an earlier range never
     * lingers. For example, [Top, Left] shows north and west and hides south and east. An empty
     * list hides all four, and None or duplicates in the list change nothing.
     */
    fun setRange(directions: List<VisionDirection>) {
        val allDirections = listOf(
            VisionDirection.Top,
            VisionDirection.Bottom,
            VisionDirection.Right,
            VisionDirection.Left
        )
        val availableDirections = allDirections.filter { directions.contains(it) }
        val unavailableDirections = allDirections.filterNot { directions.contains(it) }

        for (dir in availableDirections) {
            setDirectionAvailable(dir, true)
        }
        for (dir in unavailableDirections) {
            setDirectionAvailable(dir, false)
        }
    }

    /**
     * GONE rather than INVISIBLE removes a hidden chevron from the layout so it takes no space.
     * Directions other than the four chevrons are ignored.
     */
    private fun setDirectionAvailable(direction: VisionDirection, visible: Boolean) {
        when (direction) {
            VisionDirection.Top -> northImageView.visibility = if (visible) View.VISIBLE else View.GONE
            VisionDirection.Bottom -> southImageView.visibility = if (visible) View.VISIBLE else View.GONE
            VisionDirection.Right -> eastImageView.visibility = if (visible) View.VISIBLE else View.GONE
            VisionDirection.Left -> westImageView.visibility = if (visible) View.VISIBLE else View.GONE
            else -> {}
        }
    }

    /**
     * The four steps are independent of each other. A null direction is passed on as None.
     */
    fun setIsFullscreen(fullscreen: Boolean, direction: VisionDirection?) {
        setVisionMargins(fullscreen)
        setLockIconSize(fullscreen)
        updateDirectionText(fullscreen, direction ?: VisionDirection.None)
        setMinimizeButtonVisibility(fullscreen)
    }

    private fun setMinimizeButtonVisibility(fullscreen: Boolean) {
        minimizeStreamImageView.visibility = if (fullscreen) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun setLockIconSize(fullscreen: Boolean) {
        // The size is converted from dp to pixels: 24dp in fullscreen and 12dp otherwise.
        val iconSize = UIUtils.convertDpToPixel(if (fullscreen) 24f else 12f)
        lockImageView.layoutParams.height = iconSize
        lockImageView.layoutParams.width = iconSize
    }

    private fun setVisionMargins(fullscreen: Boolean) {
        // Inside a ConstraintLayout subclass, LayoutParams means ConstraintLayout.LayoutParams.
        // The cast throws ClassCastException if the group's parent uses another params type.
        val params = visionAssistanceGroup.layoutParams as LayoutParams
        // Fullscreen insets the group by 132dp at the top and bottom and by 104dp at the start and
        // end. The minimized look uses zero on every side.
        val margin = UIUtils.convertDpToPixel(if (fullscreen) 132f else 0f)
        val horizontal = UIUtils.convertDpToPixel(if (fullscreen) 104f else 0f)
        params.setMargins(horizontal, margin, horizontal, margin)
        // The params are assigned back so the view lays itself out again with the new margins.
        visionAssistanceGroup.layoutParams = params
        visionAssistanceGroup.invalidate()
    }

    /**
     * The label text comes from direction.getString. A null result hides both labels, whatever the
     * fullscreen mode. Otherwise both labels get the same text and only the one that matches the
     * mode is shown, so toggling fullscreen through setIsFullscreen swaps which label is visible.
     */
    private fun updateDirectionText(fullscreen: Boolean, direction: VisionDirection) {
        val directionText = direction.getString(context)
        if (directionText == null) {
            minimizedDirectionTextView.visibility = View.GONE
            maximizedDirectionTextView.visibility = View.GONE
        } else {
            // A black outline of width 2f covers the whole text. The exclusive-exclusive flags
            // keep the span from growing to text inserted at either end.
            val outlineSpan = OutlineSpan(Color.BLACK, 2f)
            val visibleSpannableString = SpannableString(directionText)
            visibleSpannableString.setSpan(outlineSpan, 0, directionText.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            minimizedDirectionTextView.text = visibleSpannableString

            maximizedDirectionTextView.text = visibleSpannableString

            if (fullscreen) {
                minimizedDirectionTextView.visibility = View.GONE
                maximizedDirectionTextView.visibility = View.VISIBLE
            } else {
                maximizedDirectionTextView.visibility = View.GONE
                minimizedDirectionTextView.visibility = View.VISIBLE
            }

        }

    }

}
