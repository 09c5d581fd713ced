/*
 * Shows a rating prompt with a star bar and submit and later buttons. Submit stays disabled and
 * half transparent until the bar reports a rating above zero, and callers can read or preset the
 * rating. Both buttons wait 150 ms before notifying the RateListener given to setListener. Later
 * also dismisses the dialog, while submit leaves dismissal to the listener, and the back key
 * dismisses without notifying anyone.
 */
package com.selnevia.reposta.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

public class RateDialog extends Dialog {

    /**
     * Holds whole stars only, because onRatingChanged truncates: 3.5 becomes 3, and anything below
     * 1 becomes 0.
     */
    private int rating = 0;

    public interface RateListener {
        void onSubmit();

        void onLater();
    }

    @BindView(R.id.bm)
    TextView btnSubmit;

    @BindView(R.id.b4)
    TextView btnLater;

    @BindView(R.id.eo)
    ImageView imvBg;

    @BindView(R.id.ey)
    ImageView imvLogo;

    @BindView(R.id.h9)
    ScaleRatingBar ratingBar;

    private RateListener listener;

    public RateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        Window window = getWindow();

        // Without a window nothing is inflated or bound, so every view field stays null.
        if (null == window) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, because the feature can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b3);
        ButterKnife.bind(this);
        Glide.with(getContext()).load(R.drawable.b7).into(imvBg);
        Glide.with(getContext()).load(R.drawable.ck).into(imvLogo);
        // Starts disabled because no rating is chosen yet, and onRatingChanged enables it later.
        setSubmitEnabled(false);
        bindActions();
        // The key listener consumes the back release itself, so onBackPressed and any cancel
        // listener are bypassed for it.
        setOnKeyListener((dialogInterface, keyCode, event) -> handleBackKey(dialogInterface, keyCode, event));
    }

    // Dismisses the dialog when the back key is released.
    private static boolean handleBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the release of an uncanceled back press counts. The press itself returns false and
        // passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            dialogInterface.dismiss();
            return true;
        }

        return false;
    }

    private void onSubmitClicked(View view) {
        // Notifies 150 ms after the tap. Each tap posts its own callback, so repeated taps notify
        // more than once.
        new Handler().postDelayed(
                this::notifySubmit, 150);
    }

    private void bindActions() {
        btnSubmit.setOnClickListener(this::onSubmitClicked);
        btnLater.setOnClickListener(this::onLaterClicked);
        ratingBar.setOnRatingChangeListener(this::onRatingChanged);
    }

    private void notifySubmit() {
        // listener is not null-checked, so setListener must be called before either button can be
        // tapped.
        listener.onSubmit();
    }

    private void onLaterClicked(View view) {
        new Handler().postDelayed(
                this::notifyLater, 150);
    }

    private void notifyLater() {
        listener.onLater();
        // The listener is notified before the dialog is dismissed.
        dismiss();
    }

    private void onRatingChanged(BaseRatingBar changedBar, float newRating, boolean fromUser) {
        rating = (int) newRating;

        // Example: a rating of 1.0 or more enables submit, while 0.5 truncates to 0 and keeps it
        // disabled.
        if (rating > 0) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }

    }

    public void setLaterVisibility(int visibility) {
        btnLater.setVisibility(visibility);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
        // Sets the field first. If the bar reports this change through onRatingChanged, the same
        // value is recomputed and submit's state updated.
        ratingBar.setRating(rating);
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    private void setSubmitEnabled(boolean enabled) {
        btnSubmit.setEnabled(enabled);

        if (enabled) {
            btnSubmit.setAlpha(1F);
        } else {
            // Half opacity marks the disabled state visually.
            btnSubmit.setAlpha(0.5F);
        }

    }

}
