/*
 * Draws thermal-measurement overlays on this view group's canvas: a selection rectangle with
 * L-shaped corner handles, min and max temperature spots with value labels, and a crosshair with a
 * label for a single point. Subclasses set boxRect and the temperature models, then call drawBox,
 * drawMinMaxSpots or drawPointIcon from their own drawing code; the drawing methods only read that
 * state and never change the models. drawBox records whether the rectangle is inverted before it
 * draws the handles, so each handle arm points toward the rectangle's interior either way. Every
 * label is drawn twice, a black outline and then a white fill, and shows the model's value in its
 * desiredUnit with a localized unit suffix.
 */
package ai.evtalix.msdk.ui.dji.thermal_region.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.ext.trim
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalControlMode
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalSpotModel
import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalTemperatureModel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import dji.v5.ux.core.extension.getString

/**
 * Holds the overlay state and paints shared by concrete thermal widgets; it declares no abstract
 * members, and drawing happens only when a subclass calls the public draw methods.
 */
abstract class BaseThermalSpotControlWidget(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     *  Start point of the rect box
     */
    open var startX = 0f
    open var startY = 0f

    /**
     * The rect box
     */
    var boxRect: RectF? = null
    /**
     * Written by drawBox on every call and read only by drawHandle; true when left > right, for
     * example left 300 and right 100.
     */
    private var isHorizontallyInverted = false
    private var isVerticallyInverted = false

    /**
     * Each model is optional: when it is null, drawMinMaxSpots skips that spot entirely.
     */
    var maxTemperatureModel: ThermalTemperatureModel? = null
    var minTemperatureModel: ThermalTemperatureModel? = null
    /**
     * When null, drawPointIcon still draws the crosshair but draws no label.
     */
    var pointTemperatureModel: ThermalSpotModel? = null

    /**
     * A public var, unlike the other paints, so subclasses can swap or recolor the rectangle
     * stroke.
     */
    var baseRectPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = RECT_STROKE_WIDTH
    }
    private var rectHandlePaint = Paint().apply {
        color = ResourcesCompat.getColor(resources, R.color.bluish_gray, null)
        style = Paint.Style.STROKE
        strokeWidth = HANDLE_STROKE_SIZE
        isAntiAlias = true
    }
    private val spotOuterPainter = Paint().apply {
        color = ResourcesCompat.getColor(resources, ai.evtalix.common.R.color.white, null)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val minSpotInnerPainter = Paint().apply {
        color = ResourcesCompat.getColor(resources, R.color.blue, null)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val maxSpotInnerPainter = Paint().apply {
        color = ResourcesCompat.getColor(resources, R.color.red, null)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    /**
     * Width 5 + 2 * 2 = 9, so the 5-wide white stroke drawn over it leaves a 2-unit black border
     * on each side.
     */
    private val outlineSpotTempPainter = Paint().apply {
        strokeWidth = CROSSHAIR_INNER_WIDTH + 2 * CROSSHAIR_OUTLINE_WIDTH
        color = ResourcesCompat.getColor(resources, ai.evtalix.common.R.color.black, null)
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    private val spotTempPainter = Paint().apply {
        strokeWidth = CROSSHAIR_INNER_WIDTH
        color = ResourcesCompat.getColor(resources, ai.evtalix.common.R.color.white, null)
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    private val textOutlinePaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = TEXT_OUTLINE_WIDTH
        textSize = TEXT_SIZE
        isAntiAlias = true
    }
    private val textFillPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        textSize = TEXT_SIZE
        isAntiAlias = true
    }

    /**
     * The outline is drawn first so the fill covers the inner half of the stroke, leaving a dark
     * halo that keeps the text readable on any thermal colors.
     */
    private fun drawText(canvas: Canvas, text: String, x: Float, y: Float) {
        canvas.drawText(text, x, y, textOutlinePaint)
        canvas.drawText(text, x, y, textFillPaint)
    }

    private fun drawRect(canvas: Canvas, rectF: RectF) {
        canvas.drawRect(rectF, baseRectPaint)
    }

    /**
     * After this, drawBox draws nothing until boxRect is set again; open so subclasses can reset
     * their own state as well.
     */
    open fun clearBox() {
        boxRect = null
    }

    /**
     * Draw a crosshair at the point, labelled with its temperature
     * @param canvas Canvas
     * @param pointMode pointMode model
     */
    fun drawPointIcon(canvas: Canvas, pointMode: ThermalControlMode.Point) {
        // The crosshair is drawn before the model check, so it appears even without a temperature.
        drawCrosshair(canvas, pointMode.pointF.x, pointMode.pointF.y)
        pointTemperatureModel?.let {
            val unit = getTemperatureUnit(it.desiredUnit)
            val pointTempText =
                "${it.temperature.getValue(it.desiredUnit).trim(1)}$unit"
            val textWidth: Float = textFillPaint.measureText(pointTempText)
            // The label is centered on x by subtracting half its measured width; its baseline sits
            // 15 + 25 + 5 = 45 below the point, which clears the crosshair arm that ends 17.5
            // below it.
            drawText(
                canvas,
                pointTempText,
                pointMode.pointF.x - textWidth / 2,
                pointMode.pointF.y + TEMPERATURE_ICON_RADIUS + (TEXT_SIZE + TEMPERATURE_ICON_OUTLINE_OFFSET)
            )
        }
    }

    /**
     * The when is used as an expression and so must cover every Temperature unit; adding a unit
     * requires a branch here, and the string is resolved through the view's resources.
     */
    private fun getTemperatureUnit(tempUnit: MeasurementUnit.Temperature): String {
        val stRes = when (tempUnit) {
            MeasurementUnit.Temperature.Celsius -> {
                R.string.unit_temperature_degrees_display_celsius
            }
            MeasurementUnit.Temperature.Fahrenheit -> {
                R.string.unit_temperature_degrees_display_fahrenheit
            }
        }
        return getString(stRes)
    }

    /**
     * Draws a ring and four short arms, without filling the center, so the measured pixel stays
     * visible.
     */
    private fun drawCrosshair(canvas: Canvas, xPos: Float, yPos: Float) {
        drawCrosshairCircle(canvas, xPos, yPos)
        drawCrosshairLine(canvas, xPos, yPos, TEMPERATURE_ICON_RADIUS, Location.TOP)
        drawCrosshairLine(canvas, xPos, yPos, TEMPERATURE_ICON_RADIUS, Location.BOTTOM)
        drawCrosshairLine(canvas, xPos, yPos, TEMPERATURE_ICON_RADIUS, Location.LEFT)
        drawCrosshairLine(canvas, xPos, yPos, TEMPERATURE_ICON_RADIUS, Location.RIGHT)
    }

    /**
     * Only the white stroke paint is used here, so the ring has no black outline, unlike the arms.
     */
    private fun drawCrosshairCircle(canvas: Canvas, xPos: Float, yPos: Float) {
        canvas.drawCircle(xPos, yPos, TEMPERATURE_ICON_INNER_RADIUS, spotTempPainter)
    }

    private fun drawCrosshairLine(
        canvas: Canvas,
        xPos: Float,
        yPos: Float,
        circleRadius: Float,
        location: Location
    ) {
        // These locals shadow the startX and startY properties; the properties are not changed.
        var startX = xPos
        var stopX = xPos
        var stopY = yPos
        var startY = yPos
        // Each arm starts circleRadius / 2 = 7.5 from the center, inside the 10-radius ring, and
        // runs 10 further out; for TOP, it runs from y - 7.5 to y - 17.5.
        when (location) {
            Location.TOP -> {
                startY -= circleRadius / 2
                stopY = startY - CROSSHAIR_LENGTH
            }
            Location.LEFT -> {
                startX -= circleRadius / 2
                stopX = startX - CROSSHAIR_LENGTH
            }
            Location.RIGHT -> {
                startX += circleRadius / 2
                stopX = startX + CROSSHAIR_LENGTH
            }
            Location.BOTTOM -> {
                startY += circleRadius / 2
                stopY = startY + CROSSHAIR_LENGTH
            }
        }
        // The outline goes first so the white stroke lands on top.
        canvas.drawLine(startX, startY, stopX, stopY, outlineSpotTempPainter)
        canvas.drawLine(startX, startY, stopX, stopY, spotTempPainter)
    }

    fun drawBox(canvas: Canvas) {
        boxRect?.let {
            // Recomputed on each draw so handle directions follow the current rectangle, which may
            // be inverted.
            isHorizontallyInverted = it.left > it.right
            isVerticallyInverted = it.top > it.bottom
            drawRect(canvas, it)
            drawHandle(canvas, it, Corner.TOP_LEFT)
            drawHandle(canvas, it, Corner.TOP_RIGHT)
            drawHandle(canvas, it, Corner.BOTTOM_LEFT)
            drawHandle(canvas, it, Corner.BOTTOM_RIGHT)
        }
    }

    /**
     * Min is drawn before max, so max is on top where the two overlap.
     */
    fun drawMinMaxSpots(canvas: Canvas) {
        drawTemperatureIcon(canvas, minTemperatureModel, minSpotInnerPainter)
        drawTemperatureIcon(canvas, maxTemperatureModel, maxSpotInnerPainter)
    }

    private fun drawTemperatureIcon(
        canvas: Canvas,
        temperatureModel: ThermalTemperatureModel?,
        innerIconPainter: Paint
    ) {
        // A 15-radius white disc under a 10-radius colored disc leaves a 5-wide white ring around
        // the spot.
        temperatureModel?.let { model ->
            canvas.drawCircle(
                model.xPosition,
                model.yPosition,
                TEMPERATURE_ICON_RADIUS,
                spotOuterPainter
            )
            canvas.drawCircle(
                model.xPosition,
                model.yPosition,
                TEMPERATURE_ICON_INNER_RADIUS,
                innerIconPainter
            )
            // Adding a quarter of the text height to the baseline moves the text down to roughly
            // center it on the icon; the text starts 15 + 10 = 25 to the right of the center.
            val fontMetrics = textFillPaint.fontMetrics
            val textHeight = fontMetrics.descent - fontMetrics.ascent
            val temperatureUnit = getTemperatureUnit(model.desiredUnit)
            val text = "${model.temperature.getValue(model.desiredUnit).trim(1)}$temperatureUnit"
            drawText(
                canvas,
                text,
                model.xPosition + TEMPERATURE_ICON_RADIUS + HORIZONTAL_TEXT_OFFSET,
                model.yPosition + textHeight / 4
            )
        }
    }

    private fun drawHandle(canvas: Canvas, rectF: RectF, corner: Corner) {
        // Stroke overlap is half the stroke width so the handle corners join cleanly
        val strokeModifierX = if (isHorizontallyInverted) -HANDLE_STROKE_SIZE / 2 else HANDLE_STROKE_SIZE / 2
        // Signs flip on inverted axes so the overlap still points away from the interior and the
        // arms toward it.
        val strokeModifierY = if (isVerticallyInverted) -HANDLE_STROKE_SIZE / 2 else HANDLE_STROKE_SIZE / 2
        // Arm length 40 toward the interior; for TOP_LEFT with left 100, the horizontal arm runs
        // from 95 to 140, and with left 300, right 100 it runs from 305 to 260.
        val modifierX = if (isHorizontallyInverted) -HANDLE_SIZE else HANDLE_SIZE
        val modifierY = if (isVerticallyInverted) -HANDLE_SIZE else HANDLE_SIZE
        when (corner) {
            Corner.TOP_LEFT -> {
                val x = rectF.left
                val y = rectF.top
                canvas.drawLine(x - strokeModifierX, y, x + modifierX, y, rectHandlePaint)
                canvas.drawLine(x, y - strokeModifierY, x, y + modifierY, rectHandlePaint)
            }
            Corner.TOP_RIGHT -> {
                val x = rectF.right
                val y = rectF.top
                // Right corners mirror the left ones: the arm runs toward decreasing x, or
                // increasing x when inverted.
                canvas.drawLine(x + strokeModifierX, y, x - modifierX, y, rectHandlePaint)
                canvas.drawLine(x, y - strokeModifierY, x, y + modifierY, rectHandlePaint)
            }
            Corner.BOTTOM_LEFT -> {
                val x = rectF.left
                val y = rectF.bottom
                canvas.drawLine(x - strokeModifierX, y, x + modifierX, y, rectHandlePaint)
                // Bottom corners run their vertical arm upward, from y + overlap to y - modifierY.
                canvas.drawLine(x, y + strokeModifierY, x, y - modifierY, rectHandlePaint)
            }
            Corner.BOTTOM_RIGHT -> {
                val x = rectF.right
                val y = rectF.bottom
                canvas.drawLine(x + strokeModifierX, y, x - modifierX, y, rectHandlePaint)
                canvas.drawLine(x, y + strokeModifierY, x, y - modifierY, rectHandlePaint)
            }
        }
    }

    /**
     * Names the RectF fields a handle is anchored to, not its position on screen; on an inverted
     * rectangle, TOP_LEFT uses left and top, which may appear at another corner.
     */
    enum class Corner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * The side of the crosshair ring that an arm extends from.
     */
    enum class Location {
        TOP, LEFT, RIGHT, BOTTOM
    }

    companion object {
        /**
         * All sizes are in canvas pixels and are used without any density scaling.
         */
        const val RECT_STROKE_WIDTH = 3f
        const val HANDLE_SIZE = 40f
        const val HANDLE_STROKE_SIZE = 10f
        const val CORNER_TOUCH_RADIUS = 30f
        const val TEMPERATURE_ICON_RADIUS = 15f
        const val TEMPERATURE_ICON_INNER_RADIUS = 10f
        const val HORIZONTAL_TEXT_OFFSET = 10f
        const val TEMPERATURE_ICON_OUTLINE_OFFSET = 5f
        const val TEXT_SIZE = 25f
        const val TEXT_OUTLINE_WIDTH = 2f
        const val CROSSHAIR_OUTLINE_WIDTH = 2f
        const val CROSSHAIR_INNER_WIDTH = 5f
        const val CROSSHAIR_LENGTH = 10f
    }

}
