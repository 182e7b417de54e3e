package ai.evtalix.msdk.ui.dji.thermal_region.components

import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalControlListener
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalControlMode
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalSpotModel
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalTemperatureModel

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * A widget for positioning and resizing a rectangular region, as well as setting temperature spots
 * on a thermal image view. The widget handles user touch input for interaction with a rectangular
 * "box" that delineates the control area, and draws the box or points where required.
 *
 * This widget extends `BaseThermalSpotControlWidget`, and it adds functionalities such as resizing
 * and moving a rectangle, as well as placing points based on user interaction.
 *
 * @param context The context in which the widget is initialized.
 * @param attrs The attribute set passed in from the XML layout.
 * @param defStyleAttr The default style attribute.
 */
class RegionSpotControlWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseThermalSpotControlWidget(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The minimum length of each leg of the box.
         *
         * No leg of the box may become shorter than this value while resizing.
         */
        private const val MAX_LEG_SIZE = 200

        /**
         * Log tag for differentiating debug output in logcat.
         */
        private const val TAG = "RegionSpotControlWidget"
    }

    /**
     * Listens for changes to the current thermal control mode.
     */
    private var listener: ThermalControlListener? = null

    /**
     * Stores the bounds of this view, updated whenever its size changes.
     */
    private var deviceBounds = RectF(0f, 0f, 0f, 0f)

    /**
     * Custom bounds if set by the user, used instead of the device's bounds for checking if the
     * touch is within their allowed range.
     */
    private var userBounds: RectF? = null

    /**
     * The Android-provided scaled touch slop value for the current device.
     *
     * It is used to disregard minor movements as a jitter, not gestures.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Per-gesture state, set on down or move and cleared on up or cancel.
     */
    private var activeCorner: Corner? = null
    private var inBox = false
    private var resizing = false
    private var createBox = false
    private var isPointSpot = false
    private var currentMode: ThermalControlMode = ThermalControlMode.None

    private var isFullscreen = false
    private var fullScreenBoxState: RectF? = null

    /**
     * The padding/bounds for the control buttons which are displayed above and below the thermal
     * control.
     *
     * This will ensure that the buttons are always fully visible on the screen.  They are absolute
     * sizes (e.g., the bottom padding is the number of pixels before the bottom edge of the view).
     */
    private var controlsPaddingTop: Int? = null
    private var controlsPaddingBottom: Int? = null

    /**
     * Calculates the `RectF` structure to use when drawing the box or points.
     *
     * If the user has specified custom thermal control bounds, then it returns these.  Otherwise,
     * it evaluates the device's bounds.
     */
    private fun getThermalControlBounds(): RectF {
        // userBounds always takes precedence. Unlike deviceBounds, it is not updated on size
        // changes and stays until setBounds or reset.
        return userBounds ?: deviceBounds
    }

    /**
     * Sets a listener for thermal control mode changes.
     *
     * Automatically notifies the listener of the current value of [currentMode].
     */
    fun setListener(listener: ThermalControlListener) {
        // Pushes the current state immediately, so a new listener does not wait for the next
        // gesture.
        this.listener = listener
        this.listener?.onThermalModeChanged(currentMode)
        this.listener?.onFullscreenChanged(isFullscreen)
    }

    /**
     * Draws the box, points, and any min or max temperature spots for the currently active thermal
     * control mode.
     *
     * This function delegates the drawing logic based on the current thermal control mode
     * ([currentMode]).  If the mode is set to [ThermalControlMode.None], no drawing is performed.
     * If the mode is [ThermalControlMode.Point], it propagates processing to
     * [BaseThermalSpotControlWidget.drawPointIcon], and if the mode is [ThermalControlMode.Region],
     * the rectangular region, the min-temperature spot, and the max-temperature spot are drawn.
     * @param canvas The canvas on which the view will draw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // currentMode is a mutable property, so Kotlin cannot smart-cast it; the Point branch
        // casts explicitly.
        when (currentMode) {
            is ThermalControlMode.None -> return
            is ThermalControlMode.Point -> drawPointIcon(canvas, currentMode as ThermalControlMode.Point)

            is ThermalControlMode.Region -> {
                drawBox(canvas)
                drawMinMaxSpots(canvas)
            }
        }
    }

    /**
     * Updates the [deviceBounds] field when the size of this view changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        deviceBounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
    }

    /**
     * Measures all child views based on the given width and height specifications.
     *
     * It calls `measureChild` for each child view, then sets its own measured dimensions to match
     * the entire size of the widget.
     * @param widthMeasureSpec The horizontal space requirements as imposed by the parent view.
     * @param heightMeasureSpec The vertical space requirements as imposed by the parent view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
        }
        // The view always takes the full size given by the specs, whatever their mode.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    /**
     * Positions the single child view next to the currently active region.
     *
     * The child is aligned with the left edge of the box and placed below it, or above it when
     * there is not enough room below. If there is no room on either side, it is placed inside the
     * bottom of the box.
     *
     * If no box is defined, or the box is being resized, the child view is hidden.
     * @param changed TRUE if the bounds of this view have changed since its last layout.
     * @param left The left position, relative to the parent.
     * @param top The top position, relative to the parent.
     * @param right The right position, relative to the parent.
     * @param bottom The bottom position, relative to the parent.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val rect = boxRect
        if (childCount > 1) {
            // At most one child is allowed; it is the only view positioned next to the box.
            throw IllegalStateException("ResizableBoxView can only have one child")
        }

        val child: View = getChildAt(0)
        val measuredWidth = child.measuredWidth
        val measuredHeight = child.measuredHeight

        // resizing is true only between the first resize move and ACTION_UP, so the child is
        // hidden while a corner is dragged. It reappears on the requestLayout in handleActionUp.
        if (rect != null && !resizing) {
            child.visibility = VISIBLE
            // These limits shrink the bounds by the control-button padding. With bounds bottom
            // 1000 and paddingBottom 100, the child fits below the box only if rect.bottom + its
            // height <= 900.
            val topBounds: Float = getThermalControlBounds().top + (controlsPaddingTop ?: 0)
            val bottomBounds: Float = getThermalControlBounds().bottom - (controlsPaddingBottom ?: 0)

            val childTop: Float
            var childBottom: Float

            val childLeftX: Int = rect.left.toInt()
            val childRightX: Int

            // No room below or above the box, so align the child inside the bottom of the box
            if (rect.bottom + measuredHeight.toFloat() > bottomBounds &&
                rect.top - measuredHeight.toFloat() < topBounds
            ) {
                // Both neighbours are blocked, so the child is placed inside the box, ending the
                // control padding above its bottom edge, at its measured height.
                val pixelFromBottom = rect.bottom - measuredHeight.toFloat()
                childTop = pixelFromBottom - (controlsPaddingBottom ?: 0)
                childBottom = rect.bottom - (controlsPaddingBottom ?: 0)
            } else if (rect.bottom + measuredHeight.toFloat() > bottomBounds) {
                // No room below, so we use the top of the box
                childTop = rect.top - measuredHeight.toFloat()
                childBottom = rect.top
            } else {
                // Otherwise, we place it below the box.
                childTop = rect.bottom
                childBottom = rect.bottom + measuredHeight.toFloat()
            }

            // The child is left-aligned with the box at its measured width; it is not clamped
            // horizontally.
            childRightX = measuredWidth + childLeftX

            child.layout(childLeftX, childTop.toInt(), childRightX, childBottom.toInt())
        } else {
            child.visibility = GONE
        }
    }

    /**
     * Determines which touch action should be performed for the widget based on the touch event
     * object.
     *
     * This method delegates the appropriate action to Down, Move, or Up handlers
     * based on the touch event type. If the touch event is not one of
     * UP, DOWN, or MOVE, `false` is returned, indicating that the touch event is not
     * handled by this view.
     * @param event The touch event to handle.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Other actions return false and leave the gesture flags as they are. They are cleared
        // in handleActionUp or on cancel.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> handleActionDown(event)
            MotionEvent.ACTION_MOVE -> handleActionMove(event)
            MotionEvent.ACTION_UP -> handleActionUp(event)
            MotionEvent.ACTION_CANCEL -> {
                inBox = false
                resizing = false
                activeCorner = null
                createBox = false
                isPointSpot = false
                validateBoxRect()
                listener?.onThermalModeChanged(currentMode)
                invalidate()
                requestLayout()
                true
            }
            else -> false
        }
    }

    /**
     * Handles the `ACTION_DOWN` touch event to initialize touch interactions.
     * @param event The touch event to handle.
     */
    private fun handleActionDown(event: MotionEvent): Boolean {
        startX = event.x
        startY = event.y
        // Check which corner we've selected...
        activeCorner = getActiveCorner(event.x, event.y)

        if (activeCorner != null) {
            // Consuming ACTION_DOWN is required for the view to receive the following MOVE and UP
            // events. Corners are checked first, so a touch near a corner resizes rather than
            // moves.
            return true
        }
        // If not, we check if the user selected the body of the box...
        if (boxRect?.contains(event.x, event.y) == true) {
            inBox = true
        }
        // Returns true even outside the box, so a drag can create a box or a tap can set a point.
        return true
    }

    /**
     * Handles the `ACTION_MOVE` touch event.
     *
     * Movements within the touch slop that started inside the bounds while no box exists are
     * consumed without any action. Otherwise, the touch position is clamped to the thermal
     * control bounds and:
     *  * If [activeCorner] is not null, the box is resized with [resizeRect].
     *  * If [inBox] is true, the box is moved with [moveRect].
     *  * If no box exists and the gesture started within the bounds, a new box is created and
     *  further move events will adjust its size.
     *
     * If none of these apply, `false` is returned.
     * @param event The touch event to handle.
     */
    private fun handleActionMove(event: MotionEvent): Boolean {
        val deltaX = abs(event.x - startX)
        val deltaY = abs(event.y - startY)
        val startedInView = getThermalControlBounds().contains(startX, startY)

        // Have we moved far enough to indicate an intentional action?
        if (deltaX < touchSlop && deltaY < touchSlop && startedInView && boxRect == null) {
            // Small jitter is ignored only while no box exists and the touch started inside the
            // bounds. handleActionUp treats that same case as a tap. Moves on an existing box are
            // not slop-gated.
            return true
        }

        // All actions are clamped to the view bounds of the control.
        val clampedX = event.x.coerceIn(
            getThermalControlBounds().left,
            getThermalControlBounds().right
        )
        val clampedY = event.y.coerceIn(
            getThermalControlBounds().top,
            getThermalControlBounds().bottom
        )
        val corner = activeCorner
        if (corner != null) {
            resizeRect(corner, clampedX, clampedY, boxRect)
            return true
        }
        if (inBox) {
            moveRect(clampedX, clampedY)
            return true
        }
        if (boxRect == null && startedInView) {
            createBox = true
        }
        // Once set, createBox stays true for the whole gesture, even after boxRect exists. Each
        // move therefore rebuilds the box from the touch-down point instead of from the previous
        // box. Dragging up or left of the start gives the minimum-size box below and to the right
        // of it.
        if (createBox) {
            resizeRect(Corner.BOTTOM_RIGHT, clampedX, clampedY, null)
            return true
        }
        return false
    }

    /**
     * Handles the `ACTION_UP` touch event to complete an action based on the action or the current
     * state of the widget.
     *  * If the touch started within the thermal control bounds, moved less than the touch slop,
     *  and no box exists, [setPoint] is called.
     *  * [inBox], [resizing] and [createBox] are reset to false.
     *  * [activeCorner] is cleared.
     *  * The [isPointSpot] flag is reset.
     *  * [validateBoxRect] is called to verify box bounds.
     *  * Once complete, the view is redrawn and re-laid-out.
     * @param event The touch event to handle.
     */
    private fun handleActionUp(event: MotionEvent): Boolean {
        val deltaX = abs(event.x - startX)
        val deltaY = abs(event.y - startY)
        val startedInView = getThermalControlBounds().contains(startX, startY)
        // A tap places the point at the raw event position. startedInView already guarantees the
        // start lies inside the bounds.
        if (deltaX < touchSlop && deltaY < touchSlop && startedInView && boxRect == null) {
            setPoint(event.x, event.y)
        }
        inBox = false
        resizing = false
        activeCorner = null
        createBox = false
        isPointSpot = false
        validateBoxRect()

        // Notify of the change
        listener?.onThermalModeChanged(currentMode)

        invalidate()
        // Layout must rerun so onLayout shows the child again now that resizing is false.
        requestLayout()
        return true
    }

    /**
     * Validates the current bounds of the box rectangle.
     *
     * If the box rectangle is present, this method ensures the left and right edges are in
     * ascending order by swapping them if necessary.  Similarly, it ensures the top and bottom
     * edges are in ascending order.
     */
    private fun validateBoxRect() {
        boxRect?.let { rect ->
            val left = rect.left
            val right = rect.right
            val top = rect.top
            val bottom = rect.bottom

            // RectF.contains and width/height assume left <= right and top <= bottom. An inverted
            // box would never register a touch in handleActionDown.
            if (right < left) {
                rect.left = right
                rect.right = left
            }
            if (bottom < top) {
                rect.top = bottom
                rect.bottom = top
            }
        }
    }

    /**
     * Returns the corner of the box that the user has selected, based on the coordinates when the
     * touch gesture starts.
     */
    private fun getActiveCorner(x: Float, y: Float): Corner? {
        val rect = boxRect ?: return null
        return when {
            isInsideCorner(x, y, rect.left, rect.top) -> Corner.TOP_LEFT
            isInsideCorner(x, y, rect.right, rect.top) -> Corner.TOP_RIGHT
            isInsideCorner(x, y, rect.left, rect.bottom) -> Corner.BOTTOM_LEFT
            isInsideCorner(x, y, rect.right, rect.bottom) -> Corner.BOTTOM_RIGHT
            else -> null
        }
    }

    /** Checks if the provided X and Y coordinates are near the given corner. */
    private fun isInsideCorner(x: Float, y: Float, cornerX: Float, cornerY: Float): Boolean {
        // Gives a 60x60 px hit square centred on each corner, in raw pixels. When squares overlap,
        // the first match in getActiveCorner wins.
        val threshold = 30f
        return abs(x - cornerX) < threshold && abs(y - cornerY) < threshold
    }

    /** Sets a point spot at the provided X and Y coordinates. */
    private fun setPoint(cx: Float, cy: Float) {
        val point = PointF(cx, cy)
        currentMode = ThermalControlMode.Point(point)
        invalidate()
        requestLayout()
    }

    /**
     * Moves the rectangular region by the distance the touch has travelled since the last event,
     * ensuring that the region stays within the thermal control bounds. This method handles
     * horizontal and vertical boundary clamping and updates the thermal control mode to reflect
     * the new position.
     * @param cx The current X-coordinate of the touch.
     * @param cy The current Y-coordinate of the touch.
     */
    private fun moveRect(cx: Float, cy: Float) {
        val rect = boxRect ?: return

        var adjustX = cx - startX
        var adjustY = cy - startY

        val newLeft = rect.left + adjustX
        val newRight = rect.right + adjustX
        val newTop = rect.top + adjustY
        val newBottom = rect.bottom + adjustY

        val boundsLeft = getThermalControlBounds().left
        val boundsRight = getThermalControlBounds().right
        val boundsTop = getThermalControlBounds().top
        val boundsBottom = getThermalControlBounds().bottom

        // Move the box horizontally, but clamp to screen bounds
        when {
            // This snaps the edge exactly onto the bound rather than rejecting the move. With left
            // 10, bounds left 0 and a delta of -30, newLeft is -20, adjustX becomes -10 and the
            // box lands at 0.
            newLeft < boundsLeft -> adjustX = boundsLeft - rect.left // Clamp left edge
            newRight > boundsRight -> adjustX = boundsRight - rect.right // Clamp right edge
        }

        // Move the box vertically, but clamp to screen bounds
        when {
            newTop < boundsTop -> adjustY = boundsTop - rect.top // Clamp top edge
            newBottom > boundsBottom -> adjustY = boundsBottom - rect.bottom // Clamp bottom edge
        }

        rect.offset(adjustX, adjustY)
        // Advancing the anchor makes the next move apply only the new delta. cx and cy are already
        // clamped, so a finger that leaves the bounds resumes from the clamped point when it comes
        // back.
        startX = cx
        startY = cy
        currentMode = ThermalControlMode.Region(rect)
        invalidate()
        requestLayout()
    }

    /**
     * Resizes a rectangular region based on the provided corner, coordinates, and conditions. This
     * method modifies the bounds of the rectangle while maintaining the rules and constraints of
     * the thermal control bounds and minimum size requirements.
     *
     * A new box will not be created while its width or height is less than [MAX_LEG_SIZE].
     *
     * @param corner The corner of the rectangle being resized, represented by the [Corner] enum.
     * @param x The X-coordinate of the current position as part of the resize operation.
     * @param y The Y-coordinate of the current position as part of the resize operation.
     * @param currentBox The current rectangular region being resized; if null, a new rectangle will
     * be created based on the starting position.
     */
    private fun resizeRect(corner: Corner, x: Float, y: Float, currentBox: RectF?) {
        resizing = true
        // Any resize leaves fullscreen and discards the saved pre-fullscreen box.
        clearFullscreen()

        // Work on a copy so boxRect is untouched until the new bounds pass the size check below. A
        // new box starts at the touch-down point with right and bottom at 0; the corner rules
        // below replace both.
        val rect = currentBox?.let {
            RectF(it)
        } ?: RectF(startX, startY, 0f, 0f)

        when (corner) {
            Corner.TOP_LEFT -> {
                // The minimum leg length is applied first and the bounds clamp last, so the bounds
                // win. Near an edge a leg can end up shorter than MAX_LEG_SIZE.
                rect.left = x.coerceAtMost(rect.right - MAX_LEG_SIZE)
                    .coerceAtLeast(getThermalControlBounds().left)
                rect.top = y.coerceAtMost(rect.bottom - MAX_LEG_SIZE)
                    .coerceAtLeast(getThermalControlBounds().top)
            }

            Corner.TOP_RIGHT -> {
                rect.right = x.coerceAtLeast(rect.left + MAX_LEG_SIZE)
                    .coerceAtMost(getThermalControlBounds().right)
                rect.top = y.coerceAtMost(rect.bottom - MAX_LEG_SIZE)
                    .coerceAtLeast(getThermalControlBounds().top)
            }

            Corner.BOTTOM_LEFT -> {
                rect.left = x.coerceAtMost(rect.right - MAX_LEG_SIZE)
                    .coerceAtLeast(getThermalControlBounds().left)
                rect.bottom = y.coerceAtLeast(rect.top + MAX_LEG_SIZE)
                    .coerceAtMost(getThermalControlBounds().bottom)
            }

            // For a new box this forces the size to at least MAX_LEG_SIZE. Touch down at (100,100)
            // and drag to (150,160): right = max(150, 300) = 300 and bottom = 300, giving a
            // 200x200 box. The "too small" check below only rejects a new box when a bounds edge
            // clamps it, e.g. when the gesture starts less than 200 px from the right edge.
            Corner.BOTTOM_RIGHT -> {
                rect.right = x.coerceAtLeast(rect.left + MAX_LEG_SIZE)
                    .coerceAtMost(getThermalControlBounds().right)
                rect.bottom = y.coerceAtLeast(rect.top + MAX_LEG_SIZE)
                    .coerceAtMost(getThermalControlBounds().bottom)
            }
        }

        // Check if it is a new box...
        if (currentBox == null && (rect.width() < MAX_LEG_SIZE || rect.height() < MAX_LEG_SIZE)) {
            // It is too small, so we don't do anything.
            return
        }

        boxRect = rect
        currentMode = ThermalControlMode.Region(rect)
        invalidate()
        requestLayout()
    }

    /** Sets the min-temperature point in the user's selected region. */
    fun setMinTemperature(tempModel: ThermalTemperatureModel) {
        minTemperatureModel = tempModel
        invalidate()
        requestLayout()
    }

    /** Sets the max-temperature point in the user's selected region. */
    fun setMaxTemperature(tempModel: ThermalTemperatureModel) {
        maxTemperatureModel = tempModel
        invalidate()
        requestLayout()
    }

    /**
     * Sets a spot gauge temperature point.
     */
    fun setPointTemperature(tempModel: ThermalSpotModel) {
        pointTemperatureModel = tempModel
        invalidate()
        requestLayout()
    }

    /**
     * Sets the bounds in which this view should allow the user to interact within its own
     * coordinate space.
     */
    fun setBounds(boundingBox: RectF) {
        // The caller's RectF is stored as is. Later changes to that object affect hit tests and
        // clamping here.
        userBounds = boundingBox
        Log.d(TAG, "setBounds: Setting bounds: $userBounds")
        invalidate()
        requestLayout()
    }

    /**
     * Clears any region or point spots.
     */
    override fun clearBox() {
        super.clearBox()
        currentMode = ThermalControlMode.None
        val mode = currentMode
        // Listeners are told of the cleared mode before fullscreen is cleared, which sends its own
        // onFullscreenChanged(false).
        listener?.onThermalModeChanged(mode)
        clearFullscreen()
        invalidate()
        requestLayout()
    }

    /**
     * Clears any region tracking as well as any points and resets the thermal control mode.
     */
    fun reset() {
        clearBox()
        // The box is cleared first, while the old bounds are still in place; then the custom
        // bounds are dropped, returning to the view's own size.
        userBounds = null
        minTemperatureModel = null
        maxTemperatureModel = null
        pointTemperatureModel = null
        invalidate()
        requestLayout()
    }

    /**
     * Sets the top and bottom vertical control bounds.
     *
     * This ensures that control buttons are still always visible on the screen.
     */
    fun setVerticalControlBounds(paddingTop: Int, paddingBottom: Int) {
        controlsPaddingTop = paddingTop
        controlsPaddingBottom = paddingBottom
    }

    /** Toggles whether the current spot is fullscreen. */
    fun toggleFullScreen() {
        isFullscreen = !isFullscreen
        if (isFullscreen) {
            // This keeps the same RectF object the box used. The fullscreen box below is a new
            // object, so moves made while fullscreen leave the saved box as it was.
            fullScreenBoxState = boxRect
            // A new RectF is built rather than reusing the bounds object, so moving or reordering
            // the box never mutates userBounds or deviceBounds.
            boxRect = RectF(
                getThermalControlBounds().left,
                getThermalControlBounds().top,
                getThermalControlBounds().right,
                getThermalControlBounds().bottom
            )
        } else {
            boxRect = fullScreenBoxState
            fullScreenBoxState = null
        }
        currentMode = boxRect?.let { rect ->
            ThermalControlMode.Region(rect)
        } ?: ThermalControlMode.None
        listener?.onThermalModeChanged(currentMode)
        listener?.onFullscreenChanged(isFullscreen)
        invalidate()
        requestLayout()
    }

    private fun clearFullscreen() {
        isFullscreen = false
        fullScreenBoxState = null
        listener?.onFullscreenChanged(false)
    }
}
