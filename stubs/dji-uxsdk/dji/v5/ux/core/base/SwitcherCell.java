// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/** A settings row: title (android:text), optional summary, and a switch. */
public class SwitcherCell extends LinearLayout {
    public interface OnCheckedChangedListener {
        void onCheckedChanged(SwitcherCell cell, boolean isChecked);
    }

    private final TextView summary;
    private final Switch switcher;
    private OnCheckedChangedListener listener;

    public SwitcherCell(Context context) {
        this(context, null);
    }

    public SwitcherCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        summary = new TextView(context);
        summary.setVisibility(GONE);
        texts.addView(title);
        texts.addView(summary);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switcher = new Switch(context);
        switcher.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) listener.onCheckedChanged(this, checked);
        });
        addView(switcher);
        // A click anywhere on the row, the knob included, flips the switch.
        setOnClickListener(v -> switcher.toggle());
    }

    /** The row takes every touch, one on the knob too, so its touch listener hears each tap. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /** The listener hears every change of the checked state, from the user or from setChecked. */
    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return switcher.isChecked();
    }

    public void setChecked(boolean checked) {
        switcher.setChecked(checked);
    }

    public void updateSummaryText(String text) {
        summary.setText(text);
        summary.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switcher.setEnabled(enabled);
    }
}
