// Stand-in for the com.willy.ratingbar library (not served by Maven Central): the rating bar view
// class the layouts name; all behaviour is in BaseRatingBar (five tappable stars).
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No scale animation on change, unlike the library's.
 */
public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
