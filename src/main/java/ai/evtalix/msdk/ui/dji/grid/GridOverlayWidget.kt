/*
 * Draws a rule-of-thirds guide over the views beneath it. Two vertical and two horizontal lines
 * sit at one and two thirds of the view's size, and Diagonals mode adds both corner-to-corner
 * lines. The mode starts as Lines, and setMode stores a new mode and triggers a redraw.
 */
package ai.evtalix.msdk.ui.dji.grid

import ai.evtalix.aircontrol2.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class GridOverlayWidget(context: Context,attrs: AttributeSet?):View(context,attrs)
{
    enum class Mode
    {
        None,
        Lines,
        Diagonals
    }

    companion object
    {
        private const val TAG = "GridOverlayWidget"
    }

    /**
     * Defaults to Lines, so the grid shows before setMode is ever called.
     */
    private var mode:Mode = Mode.Lines
    var paint:Paint = Paint()

    init
    {
        paint.color = context.getColor(R.color.overlay_grid_color)
        paint.style= Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 3f
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        // Size is read on every draw, so the grid follows resizes; a 900×600 view gets vertical
        // lines at x=300 and x=600 and horizontal ones at y=200 and y=400.
        val sizeX = this.width.toFloat()
        val sizeY = this.height.toFloat()

        // Rule-of-thirds grid, optionally with both diagonals
        if (mode != Mode.None) {
            canvas.drawLine(sizeX/3f, 0f, sizeX/3f, sizeY, paint)
            canvas.drawLine(sizeX * 2f/3f, 0f, sizeX * 2f/3f, sizeY, paint)
            canvas.drawLine(0f, sizeY/3f, sizeX, sizeY/3f, paint)
            canvas.drawLine(0f, sizeY * 2f/3f, sizeX, sizeY * 2f/3f, paint)

            if (mode == Mode.Diagonals)
            {
                canvas.drawLine(0f, 0f, sizeX, sizeY, paint)
                canvas.drawLine(sizeX, 0f, 0f, sizeY, paint)
            }
        }
    }

    fun setMode(mode:Mode) {
        this.mode = mode
        // Without invalidate, the old mode would stay on screen until something else forced a
        // redraw.
        invalidate()
    }
}
