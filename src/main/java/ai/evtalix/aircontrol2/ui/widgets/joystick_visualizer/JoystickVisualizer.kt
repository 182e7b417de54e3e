package ai.evtalix.aircontrol2.ui.widgets.joystick_visualizer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.min

/**
 * Draws one control stick seen from above: the stick's travel circle and, at each edge, the icon
 * and label of what pushing the stick that way does, in the item's colour.
 */
class JoystickVisualizer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val iconSize = (24 * density).toInt()
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.GRAY
    }
    private val stickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }
    private var items: List<JoystickItem> = emptyList()

    fun setDirections(items: List<JoystickItem>) {
        this.items = items
        contentDescription = items.joinToString { "${it.direction}: ${context.getString(it.dirText)}" }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // Room for an icon and a text line outside the circle on every side.
        val margin = iconSize + textPaint.textSize * 2
        val radius = (min(width, height) / 2f - margin).coerceAtLeast(iconSize / 2f)
        canvas.drawCircle(cx, cy, radius, circlePaint)
        canvas.drawCircle(cx, cy, radius / 4, stickPaint)
        items.forEach { item ->
            val color = ContextCompat.getColor(context, item.color)
            val distance = radius + iconSize / 2f
            val (x, y) = when (item.direction) {
                JoystickDirection.NORTH -> cx to cy - distance
                JoystickDirection.SOUTH -> cx to cy + distance
                JoystickDirection.EAST -> cx + distance to cy
                JoystickDirection.WEST -> cx - distance to cy
            }
            ContextCompat.getDrawable(context, item.iconId)?.mutate()?.let { icon ->
                icon.setTint(color)
                val half = iconSize / 2
                icon.setBounds(x.toInt() - half, y.toInt() - half, x.toInt() + half, y.toInt() + half)
                icon.draw(canvas)
            }
            textPaint.color = color
            // Labels go outside the icon: above it in the north, below it elsewhere.
            val textY = if (item.direction == JoystickDirection.NORTH) y - iconSize / 2f - textPaint.descent()
            else y + iconSize / 2f + textPaint.textSize
            canvas.drawText(context.getString(item.dirText), x, textY, textPaint)
        }
    }
}
