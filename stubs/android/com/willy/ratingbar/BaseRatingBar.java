// Stand-in for the com.willy.ratingbar library (not served by Maven Central): a horizontal row of
// five tappable "★" stars. A tap sets the rating to the star's number and reports it with
// fromUser = true; setRating reports with fromUser = false.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;
    private static final int FILLED_COLOR = 0xFFFFC107;
    private static final int EMPTY_COLOR = 0xFFBDBDBD;

    private final TextView[] stars = new TextView[NUM_STARS];
    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    /**
     * Star count, size and images are fixed here, and attrs only reach LinearLayout, while the
     * library reads them from its layout attributes.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < NUM_STARS; i++) {
            final float starRating = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            star.setGravity(Gravity.CENTER);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeRating(starRating, true);
                }
            });
            stars[i] = star;
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        updateStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setRating(float rating) {
        changeRating(rating, false);
    }

    public float getRating() {
        return rating;
    }

    private void changeRating(float newRating, boolean fromUser) {
        rating = newRating;
        updateStars();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    private void updateStars() {
        for (int i = 0; i < NUM_STARS; i++) {
            // Colours whole stars only: a rating of 2.5 fills three (i = 0, 1, 2 are below 2.5),
            // where the library draws a partly filled star.
            stars[i].setTextColor(i < rating ? FILLED_COLOR : EMPTY_COLOR);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }
}
