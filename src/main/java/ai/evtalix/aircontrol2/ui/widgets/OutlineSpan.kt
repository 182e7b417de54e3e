package ai.evtalix.aircontrol2.ui.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Draws text with an outline: the stroke in strokeColor first, then the text's own fill over it,
 * so it stays readable on any background.
 */
class OutlineSpan(
    private val strokeColor: Int,
    private val strokeWidth: Float
) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        return (paint.measureText(text, start, end) + strokeWidth).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val fillColor = paint.color
        val style = paint.style
        val width = paint.strokeWidth
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = strokeColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        paint.style = Paint.Style.FILL
        paint.color = fillColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        paint.style = style
        paint.strokeWidth = width
    }
}
