// Stand-in for wunderlist's SlidingLayer (com.wunderlist:sliding-layer, not served): a plain FrameLayout
// that opens (shows its content) and closes (hides it), without the slide. It starts opened.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
  public SlidingLayer(Context context) {
    super(context);
  }

  public SlidingLayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SlidingLayer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public boolean isOpened() {
    return getVisibility() == View.VISIBLE;
  }

  public void openLayer(boolean smoothAnimation) {
    setVisibility(View.VISIBLE);
  }

  public void closeLayer(boolean smoothAnimation) {
    setVisibility(View.GONE);
  }
}
