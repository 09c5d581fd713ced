/*
 * A RelativeLayout that holds one indicator child, inset 32 dp on the left and right, and slides
 * itself horizontally to mark a page. Call setPageMetrics before moveToPage; until then pageWidth
 * is 0 and every move targets x 0.
 */
package com.selnevia.reposta.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.ViewAnimator;
import com.selnevia.reposta.R;

import unnamed.FileUtils;

public class TabLayoutLine extends RelativeLayout {
  private int pageCount;
  private float totalWidth, pageWidth;

  public TabLayoutLine(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    addIndicator();
  }

  private void addIndicator() {
    View view = new View(getContext());
    view.setBackground(getResources().getDrawable(R.drawable.b5));
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    params.setMargins(FileUtils.dpToPx(32), 0, FileUtils.dpToPx(32), 0);
    addView(view, params);
  }

  public void setPageMetrics(int pageCount, float totalWidth) {
    this.pageCount = pageCount;
    this.totalWidth = totalWidth;
    // This is float division: 1080 px over 3 pages gives 360, so moveToPage(2) animates to 720. A
    // pageCount of 0 gives an infinite or NaN width instead of an exception.
    pageWidth = totalWidth / pageCount;
  }

  public void moveToPage(int index) {
    float toX = pageWidth * index;
    ViewAnimator.animate(this).translationX(getX(), toX).duration(150).start();
  }
}
