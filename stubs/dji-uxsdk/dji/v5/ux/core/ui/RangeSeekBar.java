// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bar with two thumbs choosing a range [leftValue, rightValue] within [min, max]. */
public class RangeSeekBar extends View {
    public interface OnChangedListener {
        void onValueChanged(RangeSeekBar seekBar, int leftValue, int rightValue, boolean fromUser);

        void onSeekStart(RangeSeekBar seekBar);

        void onSeekEnd(RangeSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangedListener onChangedListener;
    private Drawable progressDrawable;
    private String suffix = "";
    private int min = 0;
    private int max = 100;
    private int leftValue = 0;
    private int rightValue = 100;
    private boolean draggingLeft;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(28f);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        onChangedListener = listener;
    }

    public OnChangedListener getOnChangedListener() {
        return onChangedListener;
    }

    public int getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(int value) {
        leftValue = value;
        changed(false);
    }

    public int getRightValue() {
        return rightValue;
    }

    public void setRightValue(int value) {
        rightValue = value;
        changed(false);
    }

    public void setMin(int value) {
        min = value;
        invalidate();
    }

    public void setMax(int value) {
        max = value;
        invalidate();
    }

    public void setSuffix(String value) {
        suffix = value;
        invalidate();
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (onChangedListener != null) onChangedListener.onValueChanged(this, leftValue, rightValue, fromUser);
    }

    private float xOf(int value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float fraction = max > min ? (Math.min(Math.max(value, min), max) - min) / (float) (max - min) : 0f;
        return getPaddingLeft() + fraction * width;
    }

    private int valueAt(float x) {
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float fraction = Math.min(Math.max((x - getPaddingLeft()) / width, 0f), 1f);
        return Math.round(min + fraction * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(96, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getHeight() / 3, bottom = 2 * getHeight() / 3;
        if (progressDrawable != null) {
            progressDrawable.setBounds(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom);
            progressDrawable.draw(canvas);
        } else {
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom, paint);
        }
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        float l = xOf(leftValue), r = xOf(rightValue);
        canvas.drawRect(l - 4, top - 8, l + 4, bottom + 8, paint);
        canvas.drawRect(r - 4, top - 8, r + 4, bottom + 8, paint);
        canvas.drawText(leftValue + suffix, l, top - 12, paint);
        canvas.drawText(rightValue + suffix, r, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(event.getX() - xOf(leftValue)) <= Math.abs(event.getX() - xOf(rightValue));
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onChangedListener != null) onChangedListener.onSeekStart(this);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) leftValue = Math.min(value, rightValue);
                else rightValue = Math.max(value, leftValue);
                changed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onChangedListener != null) onChangedListener.onSeekEnd(this);
                return true;
            default:
                return true;
        }
    }
}
