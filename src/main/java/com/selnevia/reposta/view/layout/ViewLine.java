/*
 * A plain View that slides horizontally to a page's position. It uses the same page-width
 * arithmetic and 150 ms animation as TabLayoutLine but has no indicator child. Call setPageMetrics
 * before moveToPage: with 4 pages over 800 px, moveToPage(3) animates translationX to 600.
 */
package com.selnevia.reposta.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.florent37.viewanimator.ViewAnimator;

public class ViewLine extends View {

  private int pageCount;
  private float totalWidth, pageWidth;

  public ViewLine(final Context context) {
    super(context);
  }

  public ViewLine(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public ViewLine(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setPageMetrics(int pageCount, float totalWidth) {
    this.pageCount = pageCount;
    this.totalWidth = totalWidth;
    pageWidth = totalWidth / pageCount;
  }

  public void moveToPage(int index) {
    float toX = pageWidth * index;
    ViewAnimator.animate(this).translationX(getX(), toX).duration(150).start();
  }
}
