/*
 * A RelativeLayout whose height is measured from its width.
 */
package com.selnevia.reposta.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
  public SquareLayout(final Context context) {
    super(context);
  }

  public SquareLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareLayout(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public SquareLayout(final Context context, final AttributeSet attrs,
      final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * A width spec of EXACTLY 1080 px also becomes the height spec, giving a 1080×1080 layout. An
   * AT_MOST width only caps the height at the same bound, so in that case the final shape depends
   * on the children.
   */
  @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // The width spec is used for both dimensions so the layout stays square.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
